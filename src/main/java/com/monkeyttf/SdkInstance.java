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
     * Starts the service class {@code serviceClass} from the Activity with the app key
     * {@code appKey}.
     */
    public static void start(final Activity act,
                             final Class serviceClass,
                             final SdkConfig config,
                             final SdkSettings sdk,
                             final String appKey) {
        final Intent intent = new Intent(act, serviceClass);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        act.startService(intent);
    }
}
