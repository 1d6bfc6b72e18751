package app.player.input;

import f.j_2;

public final class RewindAction extends f.d.b.g_2 implements f.d.a.b_2 {
    public final PlayerInputHandler session;

    public RewindAction(PlayerInputHandler session) {
        super(1);
        this.session = session;
    }

    @Override
    public Object a(Object o) {
        int targetPosition = ((Number) o).intValue();

        // Scales the incoming value by 60000/20000 before handing it to the activity, so 10
        // becomes 30.
        session.activity.setChannelSwitchState((int) (targetPosition * 60000 / 20000L));
        session.activity.setLastPosition(System.currentTimeMillis() - 1000L);
        session.activity.getOverlayLayer().show(4);
        return j_2.a;
    }
}
