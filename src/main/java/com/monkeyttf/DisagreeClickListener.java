package com.monkeyttf;

import android.app.Dialog;
import android.view.View;

import com.ralmevio.dialog.Agreement;

/**
 * Closes the dialog and reports that the user disagreed.
 */
public final class DisagreeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Agreement.AgreementListener ltr;

    public DisagreeClickListener(final Dialog dialog, final Agreement.AgreementListener ltr) {
        this.dialog = dialog;
        this.ltr = ltr;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        ltr.onDisagree();
    }
}
