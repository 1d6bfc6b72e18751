package app.player.dialogs;

/**
 * Resets the channel dialog's description view each time it is invoked.
 */
public final class ResetLambda extends f.d.b.g_2 implements f.d.a.a_2 {
    public final ChannelBrowseDialog dialog;

    public ResetLambda(ChannelBrowseDialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Object a() {
        ChannelBrowseDialog.getDescription(this.dialog).reset();
        return f.j_2.a;
    }
}
