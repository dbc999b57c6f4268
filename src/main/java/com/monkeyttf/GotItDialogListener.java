package com.monkeyttf;

import android.app.Activity;

import com.ralmevio.dialog.Agreement;

/**
 * The listener of the "I agree" / "Got it" dialog; it answers as {@link AgreementDialogListener}.
 */
public final class GotItDialogListener extends AgreementDialogListener {
    public GotItDialogListener(final Activity act,
                               final Class serviceClass,
                               final SdkConfig config,
                               final SdkSettings sdk,
                               final String appKey,
                               final Agreement.Callback callback) {
        super(config, act, serviceClass, sdk, appKey, callback);
    }
}
