package com.monkeyttf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's consent state, kept in its SharedPreferences so the once-only and interval gates
 * outlive the Activity and a restart of the app.
 */
public final class SdkConfig {
    private static final String PREFS = "com.monkeyttf.sdk";
    private static final String MODE = "mode";
    private static final String LAST_SHOWN_TIME = "last_shown_time";
    private static final String AGREED = "agreed";
    private static final String SHOWN = "shown";
    private static final String GOT_IT = "got_it";

    private final SharedPreferences prefs;

    private SdkConfig(final Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the given app's stored state on every call.
     */
    public static SdkConfig getInstance(final Context context) {
        return new SdkConfig(context);
    }

    public void setMode(final String mode) {
        prefs.edit().putString(MODE, mode).apply();
    }

    /**
     * @return when the dialog was last shown through the interval gate, 0 if never
     */
    public long getLastShownTime() {
        return prefs.getLong(LAST_SHOWN_TIME, 0L);
    }

    public void setLastShownTime(final long time) {
        prefs.edit().putLong(LAST_SHOWN_TIME, time).apply();
    }

    public boolean isAgreed() {
        return prefs.getBoolean(AGREED, false);
    }

    /**
     * Records that the user agreed.
     */
    public void markAgreed() {
        prefs.edit().putBoolean(AGREED, true).apply();
    }

    public boolean isShown() {
        return prefs.getBoolean(SHOWN, false);
    }

    public void markShown() {
        prefs.edit().putBoolean(SHOWN, true).apply();
    }

    public void setGotIt(final boolean gotIt) {
        prefs.edit().putBoolean(GOT_IT, gotIt).apply();
    }
}
