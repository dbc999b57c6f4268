package com.monkeyttf;

import android.app.Dialog;
import android.view.View;

import com.ralmevio.dialog.Agreement;

/**
 * Closes the dialog and reports that the user agreed.
 */
public final class AgreeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Agreement.AgreementListener ltr;

    public AgreeClickListener(final Dialog dialog, final Agreement.AgreementListener ltr) {
        this.dialog = dialog;
        this.ltr = ltr;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        ltr.onAgree();
    }
}
