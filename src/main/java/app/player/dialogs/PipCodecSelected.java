/*
 * Saves a chosen picture-in-picture codec under the PictureInPictureCodec setting key, then tells
 * the PlayerMenuDialog that opened the list that its PiP menu is closed.
 */
package app.player.dialogs;

import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PipCodecSelected extends Lambda implements Function0 {
    public final String codec;
    public final PipCodecListAction owner;

    public PipCodecSelected(String codec, PipCodecListAction owner, OptionSheet optionSheet) {
        super(0);
        this.codec = codec;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        AppSettings.prefs.edit().putString(AppSettings.PictureInPictureCodec.key, this.codec).apply();
        // Reached through the list action's owner, which is the dialog that opened the codec
        // sheet.
        PlayerMenuDialog.setPipMenuOpen(this.owner.owner, false);
        return Unit.INSTANCE;
    }
}
