package com.monkeyttf;

import android.content.DialogInterface;

import com.ralmevio.dialog.Agreement;

/**
 * Reports a cancelled dialog (back key, touch outside). With a disagree button, cancelling
 * counts as disagreeing; without one, the user gave no answer and it is reported as ignored.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final Agreement.AgreementListener listener;
    private final boolean agree;

    /**
     * @param agree true when the dialog has no disagree button
     */
    public DialogCancelListener(final Agreement.AgreementListener listener, final boolean agree) {
        this.listener = listener;
        this.agree = agree;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (agree) listener.onIgnore();
        else listener.onDisagree();
    }
}
