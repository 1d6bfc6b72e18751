/*
 * Hands a JSON array of programme entries to StbSource.parseEpgItems along with the captured
 * channel and output list, so the parsed items land in that list.
 */
package app.iptv.provider;

import java.util.ArrayList;

import org.json.JSONArray;

import app.browse.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelGroupLoader extends Lambda implements Function1 {
    public final Channel $c;
    public final ArrayList $program;
    public final StbSource this$0;

    public ChannelGroupLoader(StbSource stbSource, Channel channel, ArrayList arrayList) {
        super(1);
        this.this$0 = stbSource;
        this.$c = channel;
        this.$program = arrayList;
    }

    @Override
    public Object invoke(Object obj) {
        JSONArray jSONArray = (JSONArray) obj;
        if (jSONArray != null) {
            this.this$0.parseEpgItems(jSONArray, this.$c, this.$program);
            return Unit.INSTANCE;
        }
        // A null array throws through the Kotlin null check before throw null is reached.
        Intrinsics.checkParameterIsNotNull(jSONArray, "arr");
        throw null;
    }
}
