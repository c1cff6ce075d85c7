/*
 * Builds the retry panel in init, which both constructors share: a vertical, centred layout
 * inflated into this view, with the retry button wired to onClick. Two listener types are accepted
 * through overloaded setListener methods. After init the panel never changes its own visibility.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.R;

/**
 * Network error panel: a message and a retry button. It starts hidden; the screen shows it when a load
 * fails. The button only tells the listener, which reloads and hides the panel itself.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

    /**
     * Retry listener of the screens that implement it.
     */
    public interface IErrorViewListener {
        void clickRefresh();
    }

    /**
     * Retry listener for a reload passed in place.
     */
    public interface ErrorListener {
        void onError();
    }

    /**
     * Only the listener set last is told, whichever of the two types it is.
     */
    private IErrorViewListener listener;
    /**
     * At most one of errorListener and listener is non-null at any time.
     */
    private ErrorListener errorListener;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // so the findViewById below finds the button.
        LayoutInflater.from(context).inflate(R.layout.view_error_content, this, true);
        findViewById(R.id.btn_error_view_refresh).setOnClickListener(this);
        // Stays hidden until the screen makes it visible. A retry click does not change this.
        setVisibility(GONE);
    }

    public void setListener(IErrorViewListener listener) {
        this.listener = listener;
        // Clearing the other field is what makes the last call win. A null argument leaves no
        // listener at all.
        this.errorListener = null;
    }

    public void setListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        this.listener = null;
    }

    @Override
    public void onClick(View v) {
        // With neither listener set, the click is ignored.
        if (listener != null) {
            listener.clickRefresh();
        } else if (errorListener != null) {
            errorListener.onError();
        }
    }
}
