/*
 * Scans an array of archive entries for the first one whose start and stop timestamps enclose
 * $archiveTimestamp. It then asks the owning StbSource for a playback link to that entry and
 * stores the returned cmd in $resultRef. Timestamps are parsed from strings with a default of 0,
 * and both bounds are inclusive. The link request runs through buildRootUri, loadUrl and getJsObj
 * on the same StbSource, inside invoke, once for each matching entry until a result is stored.
 */
package app.iptv.provider;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import app.util.TextUtils2;

public final class ArchiveLinkFinder extends Lambda implements Function1 {
    public final long $archiveTimestamp;
    public final Ref.ObjectRef $resultRef;
    public final StbSource this$0;

    public ArchiveLinkFinder(StbSource stbSource, long j, Ref.ObjectRef objectRef) {
        super(1);
        this.this$0 = stbSource;
        this.$archiveTimestamp = j;
        this.$resultRef = objectRef;
    }

    @Override
    public Object invoke(Object obj) {
        try {
            JSONArray jSONArray = (JSONArray) obj;
            // A null array fails here because the Kotlin null check throws before the throw null
            // after it is reached.
            if (jSONArray == null) {
                Intrinsics.checkParameterIsNotNull(jSONArray, "arr");
                throw null;
            }
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String optString = jSONObject.optString("start_timestamp");
                jSONObject.toString();
                // Missing or unparseable values become 0. An entry with no start_timestamp
                // therefore starts at 0, and one with no stop_timestamp matches only when
                // $archiveTimestamp is 0 or less.
                long parseLongOrDefault = TextUtils2.parseLongOrDefault(optString, 0L);
                String optString2 = jSONObject.optString("stop_timestamp");
                jSONObject.toString();
                long parseLongOrDefault2 = TextUtils2.parseLongOrDefault(optString2, 0L);
                long j = this.$archiveTimestamp;
                // Inclusive range test: with $archiveTimestamp 1000, an entry spanning 900 to 1000
                // matches and one spanning 1001 to 2000 does not.
                if (parseLongOrDefault <= j && parseLongOrDefault2 >= j) {
                    String str = jSONObject.optString("id");
                    if (str != null) {
                        StbSource stbSource = this.this$0;
                        // The entry is named by its id inside the cmd parameter as auto
                        // /media/<id>.mpg, and every other parameter is fixed.
                        Uri.Builder appendQueryParameter = stbSource.buildRootUri().appendQueryParameter("type", "tv_archive").appendQueryParameter("action", "create_link").appendQueryParameter("cmd", "auto /media/" + str + ".mpg").appendQueryParameter("series", "").appendQueryParameter("forced_storage", "").appendQueryParameter("disable_ad", "0").appendQueryParameter("download", "0").appendQueryParameter("force_ch_link_check", "0");
                        Intrinsics.checkExpressionValueIsNotNull(appendQueryParameter, "rootUri.appendQueryParam…orce_ch_link_check\", \"0\")");
                        // CmdAbsentFilter.instance is the filter handed to loadUrl, and it is true
                        // for text that lacks "cmd". A null result from getJsObj skips this entry
                        // and moves on to the next.
                        JSONObject jsObj = stbSource.getJsObj(stbSource.loadUrl(appendQueryParameter, true, 0, CmdAbsentFilter.instance), null);
                        if (jsObj != null) {
                            String cmd = jsObj.optString("cmd");
                            if (cmd != null) {
                                // A cmd that passes the StringsKt.contains test for ' ' is cut down
                                // through StringsKt.substringAfter, and any other cmd is kept whole. The scan
                                // stops at the first stored result, and a matching entry with no
                                // response lets it continue.
                                this.$resultRef.element = StringsKt.contains((CharSequence) cmd, ' ', false) ? StringsKt.substringAfter(cmd, ' ', cmd) : cmd;
                                break;
                            }
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable t) {
            // Any failure escapes invoke unwrapped and undeclared, including a JSONException from
            // getJSONObject on an element that is not an object.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
