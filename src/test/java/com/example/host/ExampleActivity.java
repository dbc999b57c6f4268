package com.example.host;

import android.app.Activity;
import android.os.Bundle;

import com.monkeyttf.AgreementTexts;
import com.monkeyttf.SdkSettings;
import com.ralmevio.dialog.Agreement;

/**
 * An example app's Activity: it asks for agreement on start and starts its SDK service once the
 * user agrees.
 */
public class ExampleActivity extends Activity {
    public static final String KEY = "example-key";
    public static final AgreementTexts TEXTS = new AgreementTexts(
            "Tap %s to accept the <a href=\"https://example.org/terms\">terms</a>.",
            "By tapping %s you also accept the <a href=\"https://example.org/privacy\">privacy policy</a>.");

    /** How many times the agreement flow completed. */
    public int completed;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Agreement.agreement(this, ExampleService.class, new SdkSettings(), TEXTS, KEY, () -> completed++);
    }
}
