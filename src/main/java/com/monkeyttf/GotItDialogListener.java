package com.monkeyttf;

import android.app.Activity;

import com.ralmevio.dialog.Agreement;

/**
 * The listener of the "I agree" / "Got it" dialog; it answers as {@link AgreementDialogListener}.
 */
public final class GotItDialogListener extends AgreementDialogListener {
    public GotItDialogListener(final Activity act,
                               final Class tim,
                               final SdkConfig config,
                               final SdkSettings sdk,
                               final String mnc,
                               final Agreement.Callback callback) {
        super(config, act, tim, sdk, mnc, callback);
    }
}
