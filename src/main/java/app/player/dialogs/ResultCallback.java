package app.player.dialogs;

public final class ResultCallback extends f.d.b.g_2 implements f.d.a.b_2 {
    public final ChoiceClickListener owner;

    public ResultCallback(ChoiceClickListener owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object a(Object o) {
        // Restarts the player host whatever result is passed in.
        this.owner.owner.playbackState.activity.getPlayerHost().restart();
        return f.j_2.a;
    }
}
