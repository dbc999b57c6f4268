package com.example.host;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.monkeyttf.SdkInstance;

/**
 * The example app's SDK service, started with the app key once the user agrees.
 */
public class ExampleService extends Service {
    String appKey;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        appKey = intent.getStringExtra(SdkInstance.EXTRA_APP_KEY);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
