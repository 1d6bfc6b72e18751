package player.vlc;

import f.j_2;

/**
 * Wraps a callback so it can be scheduled as a task; the callback's own result is discarded.
 */
public final class InvokeCallbackAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final f.d.a.a_2 callback;

    public InvokeCallbackAction(f.d.a.a_2 function0) {
        super(0);
        this.callback = function0;
    }

    @Override
    public Object a() {
        this.callback.a();
        return j_2.a;
    }
}
