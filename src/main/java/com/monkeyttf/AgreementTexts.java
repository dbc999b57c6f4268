package com.monkeyttf;

/**
 * Texts of the agreement dialog. The message and footer are the app's own HTML format strings,
 * whose one %s receives the agree button's label; the rest are the dialog's fixed labels.
 */
public class AgreementTexts {
    private final String message;
    private final String footer;

    /**
     * @param message HTML format string of the message, with one %s for the button label
     * @param footer  HTML format string of the footer, with one %s for the button label
     */
    public AgreementTexts(final String message, final String footer) {
        this.message = message;
        this.footer = footer;
    }

    public String messageText() {
        return message;
    }

    public String footerText() {
        return footer;
    }

    public static String headerText() {
        return "Before you continue";
    }

    public static String titleText() {
        return "Terms of use";
    }

    public static String agreeText() {
        return "Agree";
    }

    public static String iAgreeText() {
        return "I agree";
    }

    public static String gotItText() {
        return "Got it";
    }

    public static String disagreeText() {
        return "Disagree";
    }

    public static String noticeText() {
        return "Please read the terms above";
    }

    public static String hintText() {
        return "Scroll the message to read it all";
    }
}
