package app.channels;

import f.j_2;
import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaNumReset extends g_2 implements b_2 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final MetaNumReset INSTANCE = new MetaNumReset();

    public MetaNumReset() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        Meta meta = (Meta) obj;
        if (meta == null) {
            f_2.a("it");
            throw null;
        }
        // Clears the number to null rather than zero.
        meta.setNum(null);
        return j_2.a;
    }
}
