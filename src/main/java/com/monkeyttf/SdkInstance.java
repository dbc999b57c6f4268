package com.monkeyttf;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's SDK service once consent is given.
 */
public final class SdkInstance {
    /**
     * Intent extra that carries the app key to the SDK service.
     */
    public static final String EXTRA_APP_KEY = "com.monkeyttf.APP_KEY";

    private SdkInstance() {
    }

    /**
     * Starts the service class {@code tim} from the Activity with the app key {@code mnc}.
     */
    public static void start(final Activity act,
                             final Class tim,
                             final SdkConfig config,
                             final SdkSettings sdk,
                             final String mnc) {
        final Intent intent = new Intent(act, tim);
        intent.putExtra(EXTRA_APP_KEY, mnc);
        act.startService(intent);
    }
}
