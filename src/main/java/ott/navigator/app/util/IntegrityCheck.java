package ott.navigator.app.util;

/**
 * The cached outcome of the runtime integrity check (SettingsFragment, premium status): a signature check
 * with LicenseKeys.encodedKey that must not verify a bogus signature. Null until the check has run.
 */
public final class IntegrityCheck {
    public static Boolean genuine;

    private IntegrityCheck() {
    }
}
