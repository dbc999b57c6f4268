package com.monkeyttf;

import android.content.DialogInterface;

import com.ralmevio.dialog.Agreement;

/**
 * Reports a cancelled dialog (back key, touch outside). With a disagree button, cancelling
 * counts as disagreeing; without one, the user gave no answer and it is reported as ignored.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final Agreement.AgreementListener ltr;
    private final boolean agree;

    /**
     * @param agree true when the dialog has no disagree button
     */
    public DialogCancelListener(final Agreement.AgreementListener ltr, final boolean agree) {
        this.ltr = ltr;
        this.agree = agree;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (agree) ltr.onIgnore();
        else ltr.onDisagree();
    }
}
