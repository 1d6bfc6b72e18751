/*
 * Kotlin no-argument function that calls the settings fragment's static accessor to show the
 * restricted code dialog, then returns Unit.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshSettingsAction extends Lambda implements Function0 {
    public final SettingsFragment owner;

    public RefreshSettingsAction(SettingsFragment settingsFragment) {
        super(0);
        this.owner = settingsFragment;
    }

    @Override
    public Object invoke() {
        SettingsFragment.access$showRestrictedCodeDialog(this.owner);
        return Unit.INSTANCE;
    }
}
