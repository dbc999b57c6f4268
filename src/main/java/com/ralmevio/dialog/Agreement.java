/*
 * Decides when to show a consent dialog and builds that dialog entirely in code. The agreement,
 * iagree and gotit entry points get an SdkConfig for the activity and record a mode string. Each
 * then does one of three things: calls SdkInstance.start when the config reports agreement, skips
 * the dialog and fires the Callback, or marks the dialog shown and calls show. show builds a
 * DialogView, fills its button, message and footer texts, and hands one AgreementListener to the
 * agree, disagree and cancel listeners. DialogView builds the view tree, changes its layout for
 * landscape, and scales sizes and bundled images to the screen density.
 */
package com.ralmevio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.monkeyttf.AgreementDialogListener;
import com.monkeyttf.ScrollTouchListener;
import com.monkeyttf.AgreeClickListener;
import com.monkeyttf.DialogCancelListener;
import com.monkeyttf.SdkInstance;
import com.monkeyttf.GotItDialogListener;
import com.monkeyttf.MessageTouchListener;
import com.monkeyttf.SdkConfig;
import com.monkeyttf.DisagreeClickListener;
import com.monkeyttf.AgreementTexts;
import com.monkeyttf.SdkSettings;
import com.monkeyttf.AgreementImages;

/**
 * Entry points that show the agreement dialog and start the SDK once it has been agreed to.
 */
public abstract class Agreement {
    /**
     * Same as {@link #agreement(Activity, Class, SdkSettings, AgreementTexts, String)}.
     */
    public static void agreementDefault(final Activity act,
                                        final Class serviceClass,
                                        final SdkSettings sdk,
                                        final AgreementTexts texts,
                                        final String appKey) {
        // A bare null matches only the Callback overload, because an int cannot be null, so this
        // call reaches the once-only path with no completion callback.
        agreement(act, serviceClass, sdk, texts, appKey, null);
    }

    /**
     * Shows the agreement dialog only once, unless it was already agreed to.
     */
    public static void agreement(final Activity act,
                                 final Class serviceClass,
                                 final SdkSettings sdk,
                                 final AgreementTexts texts,
                                 final String appKey) {
        // As above, null selects the Callback overload rather than the interval one, so the dialog
        // is limited to one showing and not to an interval.
        agreement(act, serviceClass, sdk, texts, appKey, null);
    }

    /**
     * Shows the agreement dialog only once, unless it was already agreed to.
     *
     * @param callback complete callback
     */
    public static void agreement(final Activity act,
                                 final Class serviceClass,
                                 final SdkSettings sdk,
                                 final AgreementTexts texts,
                                 final String appKey,
                                 final Callback callback) {
        // Passing ever = false means a dialog that was marked shown earlier is not shown again,
        // even if the user never agreed.
        agreement(act, serviceClass, sdk, texts, appKey, false, callback);
    }

    /**
     * Shows the agreement dialog at most once per interval.
     *
     * @param interval interval in seconds
     */
    public static void agreement(final Activity act,
                                 final Class serviceClass,
                                 final SdkSettings sdk,
                                 final AgreementTexts texts,
                                 final String appKey,
                                 final int interval) {
        // The int argument selects the interval overload; a null callback means nothing is
        // notified when it finishes.
        agreement(act, serviceClass, sdk, texts, appKey, interval, null);
    }

    /**
     * Shows the agreement dialog at most once per interval.
     *
     * @param interval interval in seconds
     * @param callback complete callback
     */
    public static void agreement(final Activity act,
                                 final Class serviceClass,
                                 final SdkSettings sdk,
                                 final AgreementTexts texts,
                                 final String appKey,
                                 final int interval,
                                 final Callback callback) {
        // The config is looked up from the activity; the last-shown time and the agreed flag below
        // both come from it.
        final SdkConfig config = SdkConfig.getInstance(act);
        // The mode is written before the time check, but the nested call on the show path writes
        // "agreement-force" over it, so this value only remains on the skip path.
        config.setMode("agreement-interval");
        // A stored time of 0 is read as "never shown", so the first call after install always
        // takes the show path.
        final long lastTry = config.getLastShownTime();
        // The interval is in seconds and becomes milliseconds; the 1000L literal makes the product
        // a long, so large intervals do not overflow int. For example, with interval 3600 and a
        // last attempt at time T, the dialog can appear again only once the clock passes T +
        // 3,600,000 ms.
        if (lastTry == 0 || lastTry + interval * 1000L < System.currentTimeMillis()) {
            // The time is stored before the dialog opens. The interval therefore counts from the
            // attempt, whatever the user answers or if the dialog is dismissed.
            config.setLastShownTime(System.currentTimeMillis());
            // ever = true skips the shown-flag check, so the interval is the only limit. If the
            // user already agreed, the nested call still starts the SDK without a dialog.
            Agreement.agreement(act, serviceClass, sdk, texts, appKey, true, callback);
        } else {
            // Inside the interval no dialog is shown; an earlier agreement still starts the SDK.
            if (config.isAgreed()) SdkInstance.start(act, serviceClass, config, sdk, appKey);
            // On the skip path the callback fires at once, whether or not the SDK was started.
            if (callback != null) callback.onComplete();
        }
    }

    /**
     * Starts the SDK if already agreed, otherwise shows the agreement dialog
     * (every call when {@code ever} is set, else only if it was not shown before).
     *
     * @param ever show on every call
     */
    public static void agreement(final Activity act,
                                 final Class serviceClass,
                                 final SdkSettings sdk,
                                 final AgreementTexts texts,
                                 final String appKey,
                                 final boolean ever,
                                 final Callback callback) {

        // The same per-activity config that the interval variant uses.
        final SdkConfig config = SdkConfig.getInstance(act);
        // The mode records which variant ran: "agreement-force" when called with ever set,
        // "agreement-once" otherwise.
        config.setMode(ever ? "agreement-force" : "agreement-once");

        // Agreement is checked first, so a user who agreed never sees the dialog from this method,
        // whatever ever is.
        if (config.isAgreed()) {
            SdkInstance.start(act, serviceClass, config, sdk, appKey);
            // Here completion is reported directly, because no dialog will be shown.
            if (callback != null) callback.onComplete();
        } else {
            // Once-only case: the dialog was already shown and not agreed to, so neither the
            // dialog nor the SDK start happens, but the caller is still told it is complete.
            if (config.isShown() && !ever) {
                if (callback != null) callback.onComplete();
            } else {
                // The shown flag is set before the dialog opens, so a dismissed or interrupted
                // dialog still counts as shown for later once-only calls.
                config.markShown();
                // The callback goes to the listener instead of being fired here, so completion in
                // this branch depends on the dialog's outcome. agree = false keeps the disagree
                // button visible and uppercases the button text.
                Agreement.show(act, texts, new AgreementDialogListener(config, act, serviceClass, sdk, appKey, callback), false, AgreementTexts.agreeText());
            }
        }
    }

    /**
     * Shows the dialog without a disagree button, labelled "I agree".
     */
    public static void iagree(final Activity act,
                              final Class serviceClass,
                              final SdkSettings sdk,
                              final AgreementTexts texts,
                              final String appKey) {
        iagree(act, serviceClass, sdk, texts, appKey, null);
    }

    /**
     * Shows the dialog without a disagree button, labelled "I agree".
     *
     * @param callback complete callback
     */
    public static void iagree(final Activity act,
                              final Class serviceClass,
                              final SdkSettings sdk,
                              final AgreementTexts texts,
                              final String appKey,
                              final Callback callback) {
        // Only the button label differs between iagree and gotit; both share the same flow.
        handleAgreement(act, serviceClass, sdk, texts, appKey, callback, AgreementTexts.iAgreeText());
    }

    /**
     * Shows the dialog without a disagree button, labelled "Got it".
     */
    public static void gotit(final Activity act,
                             final Class serviceClass,
                             final SdkSettings sdk,
                             final AgreementTexts texts,
                             final String appKey) {
        // null resolves to the Callback overload, as with iagree.
        gotit(act, serviceClass, sdk, texts, appKey, null);
    }

    /**
     * Shows the dialog without a disagree button, labelled "Got it".
     *
     * @param callback complete callback
     */
    public static void gotit(final Activity act,
                             final Class serviceClass,
                             final SdkSettings sdk,
                             final AgreementTexts texts,
                             final String appKey,
                             final Callback callback) {
        // Same flow as iagree, with the "Got it" label.
        handleAgreement(act, serviceClass, sdk, texts, appKey, callback, AgreementTexts.gotItText());
    }

    /**
     * Shared path for the single-button dialogs. Unlike agreement, it has no shown-flag or
     * interval check, so the dialog appears on every call until the user agrees.
     */
    private static void handleAgreement(final Activity act,
                                        final Class serviceClass,
                                        final SdkSettings sdk,
                                        final AgreementTexts texts,
                                        final String appKey,
                                        final Callback callback,
                                        final String text) {
        final SdkConfig config = SdkConfig.getInstance(act);
        // Both single-button labels record the same "gotit" mode.
        config.setMode("gotit");
        if (config.isAgreed()) {
            // Already agreed: start the SDK and finish without a dialog.
            SdkInstance.start(act, serviceClass, config, sdk, appKey);
            if (callback != null) callback.onComplete();
        } else {
            // The got-it flag and shown mark are stored before show, so they are already set if
            // the dialog is later dismissed.
            config.setGotIt(true);
            config.markShown();
            // agree = true hides the disagree button and keeps the label exactly as given; the
            // GotItDialogListener receives the config and callback.
            Agreement.show(act,
                    texts,
                    new GotItDialogListener(act, serviceClass, config, sdk, appKey, callback),
                    true,
                    text);
        }
    }

    /**
     * Show agreement dialog
     *
     * @param listener   agreement result callback
     * @param agree      hides the disagree button and keeps the button text as given
     * @param buttonText agree button text, also inserted into the message texts
     */
    public static void show(final Activity act,
                            final AgreementTexts texts,
                            final AgreementListener listener,
                            final boolean agree,
                            final String buttonText) {
        // A plain Dialog on the activity; the title feature is removed so the custom root view
        // takes the whole window.
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The constructor builds every view with default texts; the code below replaces the
        // button, message and footer texts.
        final DialogView dialogView = new DialogView(act, texts);
        // The disagree listener is attached even when the button is hidden just after, so it is in
        // place for the two-button case.
        dialogView.disagreeButton.setOnClickListener(new DisagreeClickListener(dialog, listener));
        if (agree) {
            dialogView.disagreeButton.setVisibility(View.GONE);
            dialogView.agreeButton.setText(buttonText);
        } else {
            // toUpperCase uses the default locale; the uppercased text is what the message and
            // footer formats receive below.
            dialogView.agreeButton.setText(buttonText.toUpperCase());
        }

        // Links need LinkMovementMethod; this replaces the ScrollingMovementMethod the constructor
        // set on the message view.
        DialogView.getMessageView(dialogView).setMovementMethod(LinkMovementMethod.getInstance());
        // messageText is a format string, and %s receives the final button label. With agreeText
        // and agree = false, the message shows the uppercased label the user sees. A literal
        // percent sign in the text must be written %% or String.format throws.
        String link_text = String.format(texts.messageText(), dialogView.agreeButton.getText());
        // The formatted string is parsed as HTML, so anchor tags in it become the clickable links
        // enabled above.
        DialogView.getMessageView(dialogView).setText(Html.fromHtml(link_text));

        dialogView.footerView.setMovementMethod(LinkMovementMethod.getInstance());
        // The footer is formatted the same way, with the same button label.
        link_text = String.format(texts.footerText(), dialogView.agreeButton.getText());
        dialogView.footerView.setText(Html.fromHtml(link_text));

        // The agree listener gets the same dialog and listener as the disagree one, so either
        // button can close the dialog and report the answer.
        dialogView.agreeButton.setOnClickListener(new AgreeClickListener(dialog, listener));
        // Back-key or outside-touch cancellation goes to DialogCancelListener, which also receives
        // the agree flag.
        dialog.setOnCancelListener(new DialogCancelListener(listener, agree));

        dialog.setContentView(dialogView.root);

        // The app icon is loaded from the package manager here, not in the constructor, which only
        // creates the empty view.
        dialogView.appIconView.setImageDrawable(act.getApplicationInfo().loadIcon(act.getPackageManager()));

        // Both dimensions are MATCH_PARENT, so the dialog window fills the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Interface definition for a callback to receive complete after agreement
     */
    public interface Callback {
        /**
         * Called once the entry point's work is done: directly when no dialog is shown, otherwise
         * through the dialog listener that receives it.
         */
        void onComplete();
    }

    /**
     * Interface for callback after agreement
     */
    public interface AgreementListener {
        /**
         * Receives the user's answer; show hands one instance to the agree, disagree and cancel
         * listeners.
         */
        void onAgree();

        void onDisagree();

        void onIgnore();
    }

    /**
     * Builds the whole dialog layout in its constructor and keeps references to the views, so
     * Agreement.show can set texts, listeners and the app icon afterwards.
     */
    public static final class DialogView {
        Context context;
        /**
         * Read once in the constructor; dpToPx and decodeImage both use it, so it must be set
         * before the first size is computed.
         */
        private final DisplayMetrics metrics;
        private LinearLayout root;
        private ScrollView scrollView;
        private LinearLayout content;
        private TextView headerView;
        private RelativeLayout logoContainer;
        private ImageView bannerView;
        private ImageView appIconView;
        private TextView titleView;
        private TextView messageView;
        private LinearLayout buttonBar;
        private Button disagreeButton;
        private Button agreeButton;
        private TextView footerView;
        private LinearLayout noticeRow;
        private ImageView noticeIconView;
        private TextView noticeView;
        private LinearLayout hintRow;
        private ImageView hintIconView;
        private TextView hintView;
        AgreementTexts texts;
        /**
         * Static and shared by every DialogView, so each new banner gets the next id; it wraps
         * back to 1 instead of growing without bound.
         */
        private static int idCounter = 0;

        /**
         * Static accessor that show uses to reach the private message view.
         */
        public static TextView getMessageView(DialogView dialogView) {
            return dialogView.messageView;
        }

        DialogView(final Context context, final AgreementTexts texts) {
            this.context = context;
            this.texts = texts;
            // Metrics are read before any view is sized, since every dpToPx call below depends on
            // them.
            this.metrics = context.getResources().getDisplayMetrics();
            boolean isLandscape = false;
            // Orientation is sampled once here; rotating later does not rebuild the layout.
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
            this.root = new LinearLayout(this.context);
            this.root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.root.setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.scrollView = new ScrollView(this.context);
            this.scrollView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // With fading disabled, the scrollbar stays visible, showing that more content lies
            // below.
            this.scrollView.setScrollbarFadingEnabled(false);
            // The touch listener receives this DialogView, so it can reach the views built below.
            this.scrollView.setOnTouchListener(new ScrollTouchListener(DialogView.this));
            this.root.addView(this.scrollView);
            this.content = new LinearLayout(this.context);
            this.content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.content.setOrientation(LinearLayout.VERTICAL);
            // Padding is given in dp and converted; at 320 dpi, 31 dp becomes 62 px and 10 dp
            // becomes 20 px.
            this.content.setPadding(dpToPx(31f), dpToPx(20f), dpToPx(31f), dpToPx(10f));
            this.content.setVerticalScrollBarEnabled(true);
            this.scrollView.addView(this.content);
            this.headerView = new TextView(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, dpToPx(9f));
            this.headerView.setLayoutParams(layoutParams);
            this.headerView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.headerView.setTextColor(Color.parseColor("#7d7d7d"));
            this.headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            this.headerView.setText(AgreementTexts.headerText());
            content.addView(headerView);
            // A horizontal row: in landscape it holds the logo and the text column side by side,
            // in portrait only the logo.
            LinearLayout logoRow = new LinearLayout(context);
            logoRow.setOrientation(LinearLayout.HORIZONTAL);
            logoRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            content.addView(logoRow);

            logoContainer = new RelativeLayout(context);
            // In landscape the logo block is fixed at 200 dp wide with a 20 dp top margin so the
            // text column fits beside it; in portrait it spans the full width.
            if (isLandscape) {
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx(200f), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(0, dpToPx(20f), 0, 0);
                logoContainer.setLayoutParams(layoutParams2);
            } else logoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            logoRow.addView(logoContainer);

                bannerView = new ImageView(context);
                // The banner is 100 dp tall and pinned to the bottom-left of its container, which
                // the app icon aligns against.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(100f));
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bannerView.setLayoutParams(layoutParams3);
                bannerView.setPadding(0, 0, dpToPx(2f), 0);

                // the app icon below is aligned to this view, so it needs an id
                idCounter++;
                // Resets to 1, not 0, so ids stay positive and below 0x1000000. After 0xFFFFFF
                // (16,777,215) is used, the next banner gets id 1 again.
                if (idCounter > 0xFFFFFF) idCounter = 1;
                bannerView.setId(idCounter);

            // The banner comes from a Base64 string and is decoded at screen density.
            bannerView.setImageBitmap(decodeImage(AgreementImages.bannerImage));
            logoContainer.addView(bannerView);

                // A 36 dp square, centred and bottom-aligned to the banner with a 9 dp gap, so it
                // sits over the banner's lower part; show sets its drawable later.
                appIconView = new ImageView(context);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dpToPx(36f), dpToPx(36f));
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, bannerView.getId());
                imageParams.setMargins(0, 0, 0, dpToPx(9f));
                appIconView.setLayoutParams(imageParams);
                logoContainer.addView(appIconView);

                // Declared here but first assigned for the title below.
                LinearLayout.LayoutParams titleParams;

            LinearLayout textColumn = new LinearLayout(context);
            textColumn.setOrientation(LinearLayout.VERTICAL);

            // Both branches use the same params. In landscape the column goes into logoRow beside
            // the logo; in portrait it goes into content below the logo row.
            if (isLandscape) {
                textColumn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                logoRow.addView(textColumn);
            } else {
                textColumn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                content.addView(textColumn);
            }

            this.titleView = new TextView(this.context);
            // titleParams is declared earlier and first assigned here for the title.
            titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(0, dpToPx(20f), 0, 0);
            this.titleView.setLayoutParams(titleParams);
            this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.titleView.setTextColor(Color.parseColor("#bababa"));
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.titleView.setText(AgreementTexts.titleText());

            // The title goes first in the text column, above the message.
            textColumn.addView(titleView);

            LinearLayout.LayoutParams textViewParams;

                // The text set here is raw and is replaced by show with the formatted HTML
                // version.
                this.messageView = new TextView(this.context);
                textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams.setMargins(0, dpToPx(6f), 0, 0);
                messageView.setLayoutParams(textViewParams);
                messageView.setTextColor(Color.parseColor("#bababa"));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                messageView.setText(texts.messageText());
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                messageView.setVerticalScrollBarEnabled(true);
                messageView.setLinksClickable(true);
                messageView.setLinkTextColor(Color.parseColor("#bababa"));
                // Capped at six lines; the scrolling movement method and the touch listener let
                // the text scroll inside the outer ScrollView.
                messageView.setMaxLines(6);
                messageView.setOnTouchListener(new MessageTouchListener(DialogView.this));
                textColumn.addView(messageView);

            this.buttonBar = new LinearLayout(this.context);
            // The button bar is fixed at 45 dp high, matching the buttons, with a 25 dp gap above.
            LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(45f));
            linearLayoutParams3.setMargins(0, dpToPx(25f), 0, 0);
            buttonBar.setLayoutParams(linearLayoutParams3);
            buttonBar.setGravity(Gravity.CENTER);
            content.addView(buttonBar);

            this.disagreeButton = new Button(context);
            // A 120 x 45 dp button with a 4 dp right margin that separates it from the agree
            // button.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dpToPx(120f), dpToPx(45f));
            buttonParams.setMargins(0, 0, dpToPx(4f), 0);
            disagreeButton.setLayoutParams(buttonParams);
            disagreeButton.setGravity(Gravity.CENTER);
            // Removing the state-list animator drops the press elevation effect, which exists only
            // from Lollipop on, hence the version guard.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) disagreeButton.setStateListAnimator(null);
            // setAllCaps needs Ice Cream Sandwich; turning it off keeps the label's case as set.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) disagreeButton.setAllCaps(false);
            disagreeButton.setTextColor(Color.parseColor("#aeaeae"));
            disagreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            disagreeButton.setTypeface(Typeface.DEFAULT);
            // Stroke style with width 0 draws a one-pixel hairline, so the background is only a
            // grey rectangular outline.
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.setShape(new RectShape());
            Paint paintNeutral = drawable.getPaint();
            paintNeutral.setColor(Color.parseColor("#cecece"));
            paintNeutral.setStrokeWidth(0f);
            paintNeutral.setStyle(Paint.Style.STROKE);
            disagreeButton.setBackgroundDrawable(drawable);
            // The default label; show hides this button for the single-button dialogs.
            disagreeButton.setText(AgreementTexts.disagreeText());
            buttonBar.addView(disagreeButton);

            this.agreeButton = new Button(context);
            // Same 120 x 45 dp size as the disagree button, with no margin.
            LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(dpToPx(120f), dpToPx(45f));
            agreeButton.setBackgroundColor(Color.parseColor("#58ba53"));
            agreeButton.setLayoutParams(buttonParams2);
            agreeButton.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) agreeButton.setStateListAnimator(null);
            // setTextAlignment exists only from API 17, so older devices rely on the gravity set
            // just above.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) agreeButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) agreeButton.setAllCaps(false);
            agreeButton.setTextColor(Color.parseColor("#ffffff"));
            agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            agreeButton.setTypeface(Typeface.DEFAULT_BOLD);
            // A placeholder; show always sets the final label.
            agreeButton.setText(AgreementTexts.agreeText());
            buttonBar.addView(agreeButton);

            // The footer text is replaced in show with a formatted HTML version, and it receives
            // its movement method there.
            this.footerView = new TextView(this.context);
            LinearLayout.LayoutParams textViewParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams3.setMargins(dpToPx(10f), dpToPx(10f), dpToPx(10f), 0);
            footerView.setLayoutParams(textViewParams3);
            footerView.setGravity(Gravity.CENTER_HORIZONTAL);
            footerView.setLinksClickable(true);
            footerView.setLinkTextColor(Color.parseColor("#bababa"));
            footerView.setTextColor(Color.parseColor("#bababa"));
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            footerView.setText(texts.footerText());
            content.addView(footerView);

            this.noticeRow = new LinearLayout(this.context);
            LinearLayout.LayoutParams linearLayoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The notice row sits 10 dp below the footer in landscape and 40 dp in portrait, where
            // there is more vertical room.
            if (isLandscape) linearLayoutParams11.setMargins(0, dpToPx(10f), 0, 0);
            else linearLayoutParams11.setMargins(0, dpToPx(40f), 0, 0);
            noticeRow.setLayoutParams(linearLayoutParams11);
            noticeRow.setGravity(Gravity.CENTER_HORIZONTAL);
            content.addView(noticeRow);

            this.noticeIconView = new ImageView(this.context);
            // A 28 dp square icon decoded from Base64 at screen density.
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(dpToPx(28f), dpToPx(28f));
            noticeIconView.setLayoutParams(imageViewParams);
            noticeIconView.setImageBitmap(decodeImage(AgreementImages.noticeIcon));
            noticeRow.addView(noticeIconView);

            this.noticeView = new TextView(this.context);
            // In landscape the notice text wraps its content; in portrait it is fixed at 233 dp
            // wide, so longer text wraps onto more lines.
            if (isLandscape) {
                LinearLayout.LayoutParams textViewParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams4.setMargins(dpToPx(4f), dpToPx(3f), 0, 0);
                noticeView.setLayoutParams(textViewParams4);
            } else {
                LinearLayout.LayoutParams textViewParams5 = new LinearLayout.LayoutParams(dpToPx(233f), LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams5.setMargins(dpToPx(4f), dpToPx(8f), 0, 0);
                noticeView.setLayoutParams(textViewParams5);
            }
            noticeView.setGravity(Gravity.CENTER_HORIZONTAL);
            noticeView.setTextColor(Color.parseColor("#58ba53"));
            noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            noticeView.setText(AgreementTexts.noticeText());

            noticeRow.addView(noticeView);

            this.hintRow = new LinearLayout(this.context);
            LinearLayout.LayoutParams defaultLayoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The hint row follows the notice with 6 dp in landscape or 12 dp in portrait.
            if (isLandscape) defaultLayoutParams5.setMargins(0, dpToPx(6f), 0, 0);
            else defaultLayoutParams5.setMargins(0, dpToPx(12f), 0, 0);
            hintRow.setLayoutParams(defaultLayoutParams5);
            hintRow.setGravity(Gravity.CENTER_HORIZONTAL);
            content.addView(hintRow);

            this.hintIconView = new ImageView(this.context);
            LinearLayout.LayoutParams imageViewParams2 = new LinearLayout.LayoutParams(dpToPx(22f), dpToPx(22f));
            // A 22 dp icon indented 21 dp from the left.
            imageViewParams2.setMargins(dpToPx(21f), 0, 0, 0);
            hintIconView.setLayoutParams(imageViewParams2);

            hintIconView.setImageBitmap(decodeImage(AgreementImages.hintIcon));
            hintRow.addView(hintIconView);

            this.hintView = new TextView(this.context);
            LinearLayout.LayoutParams textViewParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5 dp gap separates the hint text from its icon.
            textViewParams6.setMargins(dpToPx(5f), 0, 0, 0);
            hintView.setLayoutParams(textViewParams6);
            hintView.setTextColor(Color.parseColor("#afafaf"));
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            hintView.setText(AgreementTexts.hintText());
            hintRow.addView(hintView);

        }

        /** Decodes a Base64 encoded image scaled for the screen density. */
        private Bitmap decodeImage(String encodedImage) {
            // With inDensity at the default 160 and inTarget at the device dpi, BitmapFactory
            // scales the decoded image. At 480 dpi, a 100 px wide source decodes to 300 px.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScreenDensity = this.metrics.densityDpi;
            options.inTargetDensity = this.metrics.densityDpi;
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null if the bytes are not an image.
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        }

        private int dpToPx(float dp) {
            // The cast truncates instead of rounding. At 240 dpi, 31 dp gives 46.5 and becomes 46
            // px; at 160 dpi, 0.5 dp becomes 0.
            return (int) (dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        }

    }

}
