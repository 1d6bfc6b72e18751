package ott.navigator.app.billing.license;

/** The app's licence keys. No key is held here: encodedKey is empty, so nothing verifies against it. */
public final class LicenseKeys {
    public static final String encodedKey = "";

    private LicenseKeys() {
    }
}
