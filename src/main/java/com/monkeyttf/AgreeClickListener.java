/*
 * Click handler for the agree button: it dismisses the dialog, then reports agreement to the
 * listener it was built with.
 */
package com.monkeyttf;

import android.app.Dialog;
import android.view.View;

import com.ralmevio.dialog.Agreement;

/**
 * Closes the dialog and reports that the user agreed.
 */
public final class AgreeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Agreement.AgreementListener listener;

    public AgreeClickListener(final Dialog dialog, final Agreement.AgreementListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Dismissing first means the dialog is already closed when onAgree runs.
        dialog.dismiss();
        listener.onAgree();
    }
}
