/*
 * Robolectric tests of the dialog itself, built with Agreement.show and answered into an Answers
 * log instead of the SDK flow. views walks the latest dialog's window depth first and returns
 * matching views in layout order, so tests pick the header, message, buttons and images by index.
 * Each test shows a new dialog on a new Activity. It checks the texts and images, the layout in
 * each orientation, the answer that each button or the back key reports, and how the message and
 * the page share scroll gestures.
 */
package com.ralmevio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.host.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /** Records the answers that the dialog reports. */
    static final class Answers implements Agreement.AgreementListener {
        /**
         * Answers are appended in order, so a single correct report reads as exactly one entry,
         * such as agree;.
         */
        final StringBuilder log = new StringBuilder();

        @Override
        public void onAgree() {
            log.append("agree;");
        }

        @Override
        public void onDisagree() {
            log.append("disagree;");
        }

        @Override
        public void onIgnore() {
            log.append("ignore;");
        }
    }

    /** The views of the latest dialog of the given type, in layout order. */
    static <T extends View> List<T> views(final Class<T> type) {
        final List<T> found = new ArrayList<>();
        // Searching from the decor view covers the whole dialog window, not just its content view.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(final View view, final Class<T> type, final List<T> found) {
        // A match is added before its children, and a matching ViewGroup is still searched, which
        // gives pre-order; since Button extends TextView, buttons also appear among TextViews.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * agree true asks for a dialog with no disagree button; buttonText is the agree button's label
     * and fills the %s of the message and footer.
     */
    private static Activity show(final Answers answers, final boolean agree, final String buttonText) {
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Agreement.show(act, ExampleActivity.TEXTS, answers, agree, buttonText);
        return act;
    }

    @Test
    public void showsTheWholeDialogAndReportsEachAnswer() {
        final Answers answers = new Answers();
        show(answers, false, "Agree");
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);

        // Buttons are TextViews too, so this list runs header 0, title 1, message 2, disagree 3,
        // agree 4, footer 5, notice 6, hint 7.
        final List<TextView> texts = views(TextView.class);
        assertEquals("Before you continue", texts.get(0).getText().toString());
        assertEquals("Terms of use", texts.get(1).getText().toString());
        final TextView message = texts.get(2);
        // With agree false the label Agree shows as AGREE in both message and button, while the
        // HTML link leaves only its text plus a URLSpan.
        assertEquals("Tap AGREE to accept the terms.", message.getText().toString());
        final URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("https://example.org/terms", links[0].getURL());
        final List<Button> buttons = views(Button.class);
        assertEquals("Disagree", buttons.get(0).getText().toString());
        assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
        assertEquals("AGREE", buttons.get(1).getText().toString());
        assertEquals("By tapping AGREE you also accept the privacy policy.", texts.get(5).getText().toString());
        assertEquals("Please read the terms above", texts.get(6).getText().toString());
        assertEquals("Scroll the message to read it all", texts.get(7).getText().toString());
        // portrait: the logo row holds only the logo, the text stacks below it
        assertEquals(1, logoRow().getChildCount());

        // banner, app icon, notice icon, hint icon
        final List<ImageView> images = views(ImageView.class);
        assertEquals(4, images.size());
        // The app icon only needs some drawable; the other three are checked for decoded bitmaps.
        assertNotNull(images.get(1).getDrawable());
        for (int i : new int[] {0, 2, 3}) {
            assertNotNull(((BitmapDrawable) images.get(i).getDrawable()).getBitmap());
        }

        buttons.get(1).performClick();
        // The click closes the dialog and reports exactly one answer.
        assertFalse(dialog.isShowing());
        assertEquals("agree;", answers.log.toString());

        // A fresh dialog and log keep the disagree check apart from the agree one.
        final Answers other = new Answers();
        show(other, false, "Agree");
        views(Button.class).get(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("disagree;", other.log.toString());
    }

    @Test
    public void backReportsDisagreeWithTheDisagreeButtonAndIgnoreWithout() {
        final Answers withButton = new Answers();
        show(withButton, false, "Agree");
        ShadowDialog.getLatestDialog().onBackPressed();
        // The cancel is reported from a posted message, so the main looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("disagree;", withButton.log.toString());

        final Answers without = new Answers();
        // Without a disagree button the back key still closes the dialog but reports ignore
        // instead.
        show(without, true, "Got it");
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ignore;", without.log.toString());
    }

    @Test
    public void agreeModeHidesDisagreeAndKeepsTheLabel() {
        show(new Answers(), true, "Got it");
        final List<Button> buttons = views(Button.class);
        assertEquals(View.GONE, buttons.get(0).getVisibility());
        assertEquals("Got it", buttons.get(1).getText().toString());
        // In agree mode the label goes into the message unchanged, not uppercased.
        assertEquals("Tap Got it to accept the terms.", views(TextView.class).get(2).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePutsLogoAndTextSideBySide() {
        show(new Answers(), false, "Agree");
        final ViewGroup row = logoRow();
        assertEquals(2, row.getChildCount());
        // In landscape the message's container is the row's second child, beside the logo.
        assertTrue(views(TextView.class).get(2).getParent() == row.getChildAt(1));
    }

    private static ViewGroup logoRow() {
        // The logo row is the grandparent of the first ImageView.
        return (ViewGroup) views(ImageView.class).get(0).getParent().getParent();
    }

    @Test
    public void messageTouchKeepsTheScrollAndPageTouchGivesItBack() throws Exception {
        show(new Answers(), false, "Agree");
        final ScrollView page = views(ScrollView.class).get(0);
        final TextView message = views(TextView.class).get(2);

        // A move on the message sets the disallow flag on the page ScrollView, since the request
        // climbs from the message's parent to its ancestors.
        message.dispatchTouchEvent(move());
        assertTrue(disallowsIntercept(page));
        // A move on the page clears the flag again.
        page.dispatchTouchEvent(move());
        assertFalse(disallowsIntercept(page));
    }

    private static MotionEvent move() {
        final long now = SystemClock.uptimeMillis();
        // ACTION_MOVE and not ACTION_DOWN, because a ViewGroup clears the disallow flag when it
        // dispatches a down event, which would hide the result.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1f, 1f, 0);
    }

    private static boolean disallowsIntercept(final ViewGroup group) throws Exception {
        // The flag has no public getter, so the private mGroupFlags field is read by reflection.
        final java.lang.reflect.Field flags = ViewGroup.class.getDeclaredField("mGroupFlags");
        flags.setAccessible(true);
        // ViewGroup.FLAG_DISALLOW_INTERCEPT
        return (flags.getInt(group) & 0x80000) != 0;
    }
}
