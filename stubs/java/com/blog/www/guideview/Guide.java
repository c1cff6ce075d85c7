// Stand-in for the GuideView library (binIoter, com.blog.www.guideview), not served by any registry.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A mask over the whole activity with the target left clear, and the components' views next to
 * it. A tap closes it.
 */
public class Guide {
    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /**
     * True: the target is highlighted only when it lies inside the window; a target that is not
     * laid out or is off the window gets no hole and the components are placed at the middle.
     */
    public void setShouldCheckLocInWindow(boolean set) {
        shouldCheckLocInWindow = set;
    }

    public void show(Activity activity) {
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        View target = config.targetView;
        if (target == null && config.targetViewId != View.NO_ID) {
            target = activity.findViewById(config.targetViewId);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity, target);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Component component : config.components) {
            View v = component.getView(inflater);
            if (v != null) {
                maskView.addComponent(v, component.getAnchor());
            }
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.onVisibilityChangedListener != null) {
            config.onVisibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (config.onVisibilityChangedListener != null) {
            config.onVisibilityChangedListener.onDismiss();
        }
    }

    /**
     * Each component is laid full-width directly above or below the hole. The library's mask also
     * honours a component's fit position and x and y offsets, which Component here does not carry.
     */
    private class MaskView extends FrameLayout {
        private final View target;
        private final RectF hole = new RectF();
        private boolean hasHole;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        MaskView(Context context, View target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            setClickable(true);
        }

        void addComponent(View v, int anchor) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = anchor == Component.ANCHOR_TOP ? Gravity.BOTTOM : Gravity.TOP;
            v.setTag(anchor);
            addView(v, lp);
        }

        private void findHole() {
            hasHole = false;
            if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
                return;
            }
            int[] targetLoc = new int[2];
            int[] selfLoc = new int[2];
            target.getLocationInWindow(targetLoc);
            getLocationInWindow(selfLoc);
            Rect rect = new Rect(targetLoc[0] - selfLoc[0], targetLoc[1] - selfLoc[1], 0, 0);
            rect.right = rect.left + target.getWidth();
            rect.bottom = rect.top + target.getHeight();
            if (shouldCheckLocInWindow && !Rect.intersects(rect, new Rect(0, 0, getWidth(), getHeight()))) {
                return;
            }
            int top = config.paddingTop != Integer.MIN_VALUE ? config.paddingTop : config.padding;
            int bottom = config.paddingBottom != Integer.MIN_VALUE ? config.paddingBottom : config.padding;
            hole.set(rect.left - config.padding, rect.top - top, rect.right + config.padding, rect.bottom + bottom);
            hasHole = true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            findHole();
            // Components go below (ANCHOR_BOTTOM) or above (ANCHOR_TOP) the highlight, or around
            // the middle when there is none.
            float holeTop = hasHole ? hole.top : getHeight() / 2f;
            float holeBottom = hasHole ? hole.bottom : getHeight() / 2f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (Integer.valueOf(Component.ANCHOR_TOP).equals(child.getTag())) {
                    lp.topMargin = 0;
                    lp.bottomMargin = Math.max(0, (int) (getHeight() - holeTop));
                } else {
                    lp.topMargin = Math.max(0, (int) holeBottom);
                    lp.bottomMargin = 0;
                }
            }
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            if (hasHole && !config.overlayTarget) {
                if (config.graphStyle == 1) {
                    float radius = Math.max(hole.width(), hole.height()) / 2f;
                    path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
                } else {
                    path.addRoundRect(hole, config.corner, config.corner, Path.Direction.CW);
                }
                path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                canvas.drawPath(path, paint);
            } else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && config.outsideTouchable && hasHole
                    && hole.contains(event.getX(), event.getY())) {
                // Let the touch through to the target and close.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (config.onMaskClickListener != null) {
                    config.onMaskClickListener.onMaskClick();
                }
                // Any tap on the mask closes the guide here, while in the library a builder with
                // auto-dismiss turned off keeps it open.
                dismiss();
            }
            return true;
        }
    }
}
