package com.solviro.reader.activity.setting;

import android.text.Layout;

/**
 * Appends the latest result line and keeps the last line visible.
 */
class NetTestActivity$1$1 implements Runnable {
    final NetTestActivity$1 owner;

    NetTestActivity$1$1(NetTestActivity$1 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        // Skipped once the activity is destroyed, since it may still be posted after the view is
        // gone.
        if (!this.owner.activity.onDestory) {
            this.owner.activity.textView.append(this.owner.activity.result + '\n');
            Layout layout = this.owner.activity.textView.getLayout();
            if (layout != null) {
                // Distance the text overflows the view; example: last line bottom 900, view height
                // 600, so scroll to 300 plus the bottom padding.
                int scrollHeight = layout.getLineTop(this.owner.activity.textView.getLineCount()) - this.owner.activity.textView.getHeight();
                if (scrollHeight > 0) {
                    this.owner.activity.textView.scrollTo(0, this.owner.activity.textView.getCompoundPaddingBottom() + scrollHeight);
                } else {
                    // Text that fits the view is kept scrolled to the top.
                    this.owner.activity.textView.scrollTo(0, 0);
                }
            }
        }
    }
}
