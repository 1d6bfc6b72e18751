/*
 * Function1 that ChannelDescToggle's sibling ChoiceClickListener hands to the player factory. It
 * ignores its argument and calls play on the activity's video player.
 */
package app.player.dialogs;

public final class ResultCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ChoiceClickListener owner;

    public ResultCallback(ChoiceClickListener owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        this.owner.owner.playbackState.activity.getVideoPlayer().play();
        return kotlin.Unit.INSTANCE;
    }
}
