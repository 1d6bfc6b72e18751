/*
 * Hands a stored Intent to the player activity's keyboard as a voice result when invoked.
 */
package app.browse;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.PlayerActivity;

public final class PlayerIntentAction extends Lambda implements Function0 {
    public final PlayerActivity $activity;
    public final Intent $intent;

    public PlayerIntentAction(PlayerActivity playerActivity, Intent intent) {
        super(0);
        this.$activity = playerActivity;
        this.$intent = intent;
    }

    @Override
    public Object invoke() {
        // The intent captured at construction is used. Both it and the activity are held strongly
        // until this action is released.
        this.$activity.getKeyboard().handleVoiceResult(this.$intent);
        return Unit.INSTANCE;
    }
}
