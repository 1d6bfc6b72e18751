/*
 * Function0 that writes the inverse of the enabled value captured at construction into the
 * ChannelShowDescInPlayer preference. It then has PlayerMenuDialog rebuild from the captured
 * channel list. Invoking it again writes the same value, because enabled never changes.
 */
package app.player.dialogs;

import java.util.List;

import app.config.AppSettings;

public final class ChannelDescToggle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog owner;

    public final boolean enabled;

    public final List channels;

    public ChannelDescToggle(PlayerMenuDialog owner, boolean enabled, List channels) {
        super(0);
        this.owner = owner;
        this.enabled = enabled;
        this.channels = channels;
    }

    @Override
    public Object invoke() {
        AppSettings.prefs.edit().putBoolean(AppSettings.ChannelShowDescInPlayer.key, !this.enabled).apply();
        PlayerMenuDialog.updateChannels(this.owner, this.channels);
        return kotlin.Unit.INSTANCE;
    }
}
