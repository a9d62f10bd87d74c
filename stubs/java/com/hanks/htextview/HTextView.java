// Stand-in for HTextView (com.hanks.htextview): a TextView whose animateText sets the text with
// a short fade-in (no fade while the view is detached).
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateText(CharSequence text) {
        setText(text);
        if (isAttachedToWindow()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
