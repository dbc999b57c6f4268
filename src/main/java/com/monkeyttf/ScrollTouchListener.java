package com.monkeyttf;

import android.view.MotionEvent;
import android.view.View;

import com.ralmevio.dialog.Agreement;

/**
 * A touch on the page gives the scroll gesture back to its ScrollView, which the message took.
 * The touch is not consumed.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    private final Agreement.DialogView dialogView;

    public ScrollTouchListener(final Agreement.DialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        Agreement.DialogView.getMessageView(dialogView).getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
