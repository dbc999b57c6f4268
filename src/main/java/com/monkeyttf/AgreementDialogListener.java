/*
 * Turns the dialog's three answers into actions: an agree stores consent in SdkConfig, starts the
 * SDK service through SdkInstance with the stored Activity, service class and app key, and then
 * completes; a disagree or an ignore only completes. Completing runs the optional callback once
 * per answer.
 */
package com.monkeyttf;

import android.app.Activity;

import com.ralmevio.dialog.Agreement;

/**
 * Records the user's answer to the agreement dialog: agreeing starts the SDK, any other answer
 * starts nothing. The callback runs after every answer.
 */
public class AgreementDialogListener implements Agreement.AgreementListener {
    private final SdkConfig config;
    private final Activity act;
    private final Class serviceClass;
    private final SdkSettings sdk;
    private final String appKey;
    private final Agreement.Callback callback;

    public AgreementDialogListener(final SdkConfig config,
                                   final Activity act,
                                   final Class serviceClass,
                                   final SdkSettings sdk,
                                   final String appKey,
                                   final Agreement.Callback callback) {
        this.config = config;
        this.act = act;
        this.serviceClass = serviceClass;
        this.sdk = sdk;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void onAgree() {
        // Consent is stored before the service starts, so it stays recorded even if starting the
        // service throws.
        config.markAgreed();
        SdkInstance.start(act, serviceClass, config, sdk, appKey);
        complete();
    }

    @Override
    public void onDisagree() {
        complete();
    }

    @Override
    public void onIgnore() {
        complete();
    }

    private void complete() {
        // A null callback is allowed; answers then complete with nothing to run.
        if (callback != null) callback.onComplete();
    }
}
