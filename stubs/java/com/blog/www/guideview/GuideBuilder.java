// Stand-in for the GuideView library (binIoter, com.blog.www.guideview), not served by any registry.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a Guide: the target to highlight, the mask, the components and the
 * listeners.
 */
public class GuideBuilder {
    View targetView;
    int targetViewId = View.NO_ID;
    int alpha = 255;
    int corner;
    int padding;
    int paddingTop = Integer.MIN_VALUE;
    int paddingBottom = Integer.MIN_VALUE;
    boolean overlayTarget;
    boolean outsideTouchable;
    int graphStyle;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener onVisibilityChangedListener;
    OnMaskClickListener onMaskClickListener;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public interface OnMaskClickListener {
        void onMaskClick();
    }

    public GuideBuilder setTargetView(View v) {
        targetView = v;
        return this;
    }

    /**
     * The target is looked up in the activity the guide is shown on.
     */
    public GuideBuilder setTargetViewId(int id) {
        targetViewId = id;
        return this;
    }

    /**
     * Mask opacity, 0 (clear) to 255 (opaque).
     */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * Corner radius of a rectangular highlight, in pixels.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /**
     * Grows (or, negative, shrinks) the highlight on every side, in pixels.
     */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * Overrides the padding of the top side.
     */
    public GuideBuilder setHighTargetPaddingTop(int padding) {
        paddingTop = padding;
        return this;
    }

    /**
     * Overrides the padding of the bottom side.
     */
    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    /**
     * True covers the target with the mask too, false leaves a clear hole over it.
     */
    public GuideBuilder setOverlayTarget(boolean b) {
        overlayTarget = b;
        return this;
    }

    /**
     * True lets a touch on the highlight reach the target below (and closes the guide); false
     * makes the guide take every touch.
     */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /**
     * 0: rectangle with rounded corners; 1: circle.
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        onVisibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder setOnMaskClickListener(OnMaskClickListener listener) {
        onMaskClickListener = listener;
        return this;
    }

    /**
     * There is no built flag here, so setters called after createGuide still change that guide,
     * because it reads this builder whenever it is shown and laid out. The library throws once the
     * guide has been built.
     */
    public Guide createGuide() {
        return new Guide(this);
    }
}
