/*
 * Click handler for the disagree button: it dismisses the dialog, then reports the disagreement to
 * the listener it was built with.
 */
package com.monkeyttf;

import android.app.Dialog;
import android.view.View;

import com.ralmevio.dialog.Agreement;

/**
 * Closes the dialog and reports that the user disagreed.
 */
public final class DisagreeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Agreement.AgreementListener listener;

    public DisagreeClickListener(final Dialog dialog, final Agreement.AgreementListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // The dialog closes before onDisagree runs, so the listener sees it already dismissed.
        dialog.dismiss();
        listener.onDisagree();
    }
}
