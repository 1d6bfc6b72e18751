package app.browse;

import app.browse.data.Core;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartBackupTask extends Lambda implements Function0 {
    public final SettingsFragment owner;

    public StartBackupTask(SettingsFragment settingsFragment) {
        super(0);
        this.owner = settingsFragment;
    }

    @Override
    public Object invoke() {
        Core.scheduleDelayedDefault$default(Core.instance, null, new UploadBackupTask(this), 1);
        return Unit.INSTANCE;
    }
}
