/*
 * Feeds each object of a JSON array, in order, to StbSource.parseChannel together with the two
 * lists captured at construction. Whatever parseChannel adds therefore accumulates in those lists.
 */
package app.iptv.provider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelArrayIterator extends Lambda implements Function1 {
    public final List $channels;
    public final ArrayList $collected;
    public final StbSource this$0;

    public ChannelArrayIterator(StbSource stbSource, List list, ArrayList arrayList) {
        super(1);
        this.this$0 = stbSource;
        this.$channels = list;
        this.$collected = arrayList;
    }

    @Override
    public Object invoke(Object obj) {
        try {
            JSONArray jSONArray = (JSONArray) obj;
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    StbSource stbSource = this.this$0;
                    Intrinsics.checkExpressionValueIsNotNull(jSONObject, "obj");
                    // Both captured lists go to every call, and what ends up in them is decided by
                    // parseChannel.
                    stbSource.parseChannel(jSONObject, this.$channels, this.$collected);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.checkParameterIsNotNull(jSONArray, "arr");
            throw null;
        } catch (Throwable t) {
            // A non-object element makes getJSONObject throw, and that error or any from
            // parseChannel stops the loop there. Elements before it have already been processed.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
