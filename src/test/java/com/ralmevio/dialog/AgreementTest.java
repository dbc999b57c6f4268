/*
 * Robolectric tests of the public Agreement entry points, run end to end through the example
 * Activity and service. Each test calls an entry point, finds the dialog it shows with newDialog,
 * and answers it with tap or the back key. It then checks which services were started and how
 * often the callback ran. Consent state persists in SharedPreferences across the Activities of one
 * test, so later calls in a test see the answers given earlier.
 */
package com.ralmevio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.example.host.ExampleActivity;
import com.example.host.ExampleService;
import com.monkeyttf.SdkConfig;
import com.monkeyttf.SdkInstance;
import com.monkeyttf.SdkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /**
     * Counts how often the shared callback ran; tests that pass it compare this with their number
     * of calls.
     */
    private int completed;
    private final Agreement.Callback callback = () -> completed++;

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The latest dialog, if a new one is showing since {@code before}. */
    private static Dialog newDialog(final Dialog before) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Comparing with before keeps a dialog left from an earlier call from counting as new;
        // passing null accepts any showing dialog.
        return dialog != before && dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void tap(final int button) {
        // Buttons come in layout order, so 0 is the disagree button and 1 is the agree button.
        DialogTest.views(Button.class).get(button).performClick();
    }

    private static void assertStarted(final String key) {
        // getNextStartedService takes the intent off the queue, so each call checks one start, and
        // two starts need two calls.
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ExampleService.class.getName(), started.getComponent().getClassName());
        assertEquals(key, started.getStringExtra(SdkInstance.EXTRA_APP_KEY));
    }

    private static void assertNothingStarted() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void agreeOnceStartsTheSdkNowAndOnEveryLaterStart() {
        final ExampleActivity first = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        final Dialog dialog = newDialog(null);
        final List<Button> buttons = DialogTest.views(Button.class);
        // In the default agreement flow the disagree button is visible.
        assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
        assertNothingStarted();
        tap(1);
        assertStarted(ExampleActivity.KEY);
        assertEquals(1, first.completed);

        // A second launch after agreeing shows no dialog, starts the service again and still runs
        // its callback once.
        final ExampleActivity second = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertNull(newDialog(dialog));
        assertStarted(ExampleActivity.KEY);
        assertEquals(1, second.completed);
    }

    @Test
    public void disagreeStartsNothingAndTheDialogDoesNotReturn() {
        final ExampleActivity first = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        tap(0);
        assertEquals(1, first.completed);
        final Dialog dialog = ShadowDialog.getLatestDialog();

        // The default flow asks once: after a disagree, a later launch shows nothing and starts
        // nothing but still completes.
        final ExampleActivity second = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertNull(newDialog(dialog));
        assertEquals(1, second.completed);
        assertNothingStarted();
    }

    @Test
    public void backingOutActsAsDisagree() {
        final ExampleActivity first = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel listener runs from a message posted to the main looper, so the looper is
        // idled before the count is checked.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.completed);

        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertNull(newDialog(dialog));
        assertNothingStarted();
    }

    @Test
    public void everShowsOnEveryCallUntilAgreed() {
        // With true the dialog shows on every call until agreed, so after this disagree the second
        // call shows it again.
        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", true, callback);
        tap(0);
        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", true, callback);
        final Dialog dialog = newDialog(null);
        assertNotNull(dialog);
        tap(1);
        assertStarted("key-1");

        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", true, callback);
        assertNull(newDialog(dialog));
        assertStarted("key-1");
        // One completion per call: after a disagree, after an agree and after a call with no
        // dialog.
        assertEquals(3, completed);
    }

    @Test
    public void intervalShowsOncePerIntervalAndStartsAnAgreedSdkOnEveryCall() {
        final Activity act = newActivity();
        // SdkConfig reads the app's SharedPreferences, not the Activity's, so this instance from
        // the first Activity moves the time that the later calls see.
        final SdkConfig config = SdkConfig.getInstance(act);
        // 3600 is the interval in seconds, as the rewinds below show: setting the last shown time
        // 3601 * 1000 ms back puts it one second past the interval.
        Agreement.agreement(act, ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", 3600, callback);
        Dialog dialog = newDialog(null);
        tap(0);

        // shown but not agreed, inside the interval: only the callback runs
        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", 3600, callback);
        assertNull(newDialog(dialog));
        // Even when the interval gate shows nothing, the callback runs.
        assertEquals(2, completed);

        // past the interval it shows again
        config.setLastShownTime(System.currentTimeMillis() - 3601 * 1000L);
        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", 3600, callback);
        dialog = newDialog(dialog);
        assertNotNull(dialog);
        tap(1);
        assertStarted("key-1");

        // agreed, inside the interval: the SDK starts with no dialog
        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", 3600, callback);
        assertNull(newDialog(dialog));
        assertStarted("key-1");

        // agreed, past the interval: the SDK starts with no dialog
        config.setLastShownTime(System.currentTimeMillis() - 3601 * 1000L);
        Agreement.agreement(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", 3600, callback);
        assertNull(newDialog(dialog));
        assertStarted("key-1");
        // Five calls, five completions: two calls showed the dialog and three did not.
        assertEquals(5, completed);
    }

    @Test
    public void iagreeAndGotitShowOnEveryCallUntilAgreed() {
        Agreement.iagree(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", callback);
        List<Button> buttons = DialogTest.views(Button.class);
        assertEquals(View.GONE, buttons.get(0).getVisibility());
        assertEquals("I agree", buttons.get(1).getText().toString());
        // Backing out of iagree starts nothing, and the following gotit call still shows its
        // dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNothingStarted();

        Agreement.gotit(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1", callback);
        buttons = DialogTest.views(Button.class);
        assertEquals(View.GONE, buttons.get(0).getVisibility());
        assertEquals("Got it", buttons.get(1).getText().toString());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        tap(1);
        assertStarted("key-1");

        // These overloads take no callback, so completed stays at the 2 counted from the iagree
        // and gotit calls above.
        Agreement.gotit(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1");
        Agreement.iagree(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1");
        // The latest dialog is still the dismissed gotit one, so neither call showed a dialog.
        assertNull(newDialog(dialog));
        assertStarted("key-1");
        assertStarted("key-1");
        assertEquals(2, completed);
    }

    @Test
    public void agreementDefaultShowsTheDialogOnceWithNoCallback() {
        // agreementDefault takes no callback, so completed is not checked here.
        Agreement.agreementDefault(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1");
        final Dialog dialog = newDialog(null);
        assertNotNull(dialog);
        tap(1);
        assertStarted("key-1");

        Agreement.agreementDefault(newActivity(), ExampleService.class, new SdkSettings(), ExampleActivity.TEXTS, "key-1");
        // The same latest instance means the second call built no dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertStarted("key-1");
    }
}
