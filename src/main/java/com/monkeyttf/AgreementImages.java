package com.monkeyttf;

/**
 * Base64 PNG images of the agreement dialog. Each is a plain placeholder: a solid green banner,
 * an orange notice icon and a blue hint icon.
 */
public final class AgreementImages {
    public static final String bannerImage = "iVBORw0KGgoAAAANSUhEUgAAAHgAAAAoCAIAAAC6iKlyAAAAUUlEQVR42u3QMQ0AAAgDsHnkQSvqcEE4mlRB01MciALRohEtWrQF0aIRLVq0BdGiES1aNKJFI1q0aESLRrRo0YgWjWjRohEtGtGiRSNaNKL/WXlMJ0flqmhYAAAAAElFTkSuQmCC";
    public static final String noticeIcon = "iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAIAAAD9b0jDAAAAJElEQVR42mP4Oo+b6ohh1NBRQ0cNHTV01NBRQ0cNHTV0ZBgKANKz9B3CxHOGAAAAAElFTkSuQmCC";
    public static final String hintIcon = "iVBORw0KGgoAAAANSUhEUgAAABYAAAAWCAIAAABL1vtsAAAAHUlEQVR42mOwbvpGIWIYNWLUiFEjRo0YNWIgjAAA28Q2mj1k3y8AAAAASUVORK5CYII=";

    private AgreementImages() {
    }
}
