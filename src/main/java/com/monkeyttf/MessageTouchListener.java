package com.monkeyttf;

import android.view.MotionEvent;
import android.view.View;

import com.ralmevio.dialog.Agreement;

/**
 * A touch on the message keeps the page's ScrollView from taking the gesture, so the six-line
 * message scrolls itself. The touch is not consumed.
 */
public final class MessageTouchListener implements View.OnTouchListener {
    private final Agreement.DialogView dialogView;

    public MessageTouchListener(final Agreement.DialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        Agreement.DialogView.getMessageView(dialogView).getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
