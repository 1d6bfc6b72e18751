/*
 * Turns a JSON array of VOD entries into ReleaseNameParser nodes under the captured parent $ch and
 * appends them to $chs. An entry with a non-empty series array becomes a Group node holding one
 * Show child per episode number, and other entries become a single Show node. Titles come from the
 * first non-blank of several name fields, and entries without one are dropped. Each kept top-level
 * node's title goes to VodSyncManager's status log, and StbSource.fillVodInfo copies entry
 * metadata onto the nodes.
 */
package app.iptv.provider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.browse.model.NodeKind;
import app.channels.VodSyncManager;
import app.dlna.browse.ReleaseNameParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.util.TextUtils2;

public final class GroupShowParser extends Lambda implements Function1 {
    public final ReleaseNameParser $ch;
    public final ArrayList $chs;
    public final StbSource this$0;

    public GroupShowParser(StbSource stbSource, ReleaseNameParser releaseNameParser, ArrayList arrayList) {
        super(1);
        this.this$0 = stbSource;
        this.$ch = releaseNameParser;
        this.$chs = arrayList;
    }

    @Override
    public Object invoke(Object obj) {
        try {
            JSONArray jSONArray = (JSONArray) obj;
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String optString = jSONObject.optString("cmd");
                    if (optString != null) {
                        // When the StringsKt.contains test against "redirect/vodcached" passes, cmd is
                        // rebuilt from "ffmpeg /media/", the element id and ".mpg". The
                        // rebuilt value then goes to every node made from this element.
                        if (StringsKt.contains((CharSequence) optString, (CharSequence) "redirect/vodcached", false)) {
                            StringBuilder cmdBuilder = new StringBuilder().append("ffmpeg /media/");
                            cmdBuilder.append(jSONObject.optString("id"));
                            cmdBuilder.append(".mpg");
                            optString = cmdBuilder.toString();
                        }
                        JSONArray optJSONArray = jSONObject.optJSONArray("series");
                        String optString2 = jSONObject.optString("is_series");
                        // An absent or empty series array means a single show, but only when
                        // is_series is not "1". An entry flagged is_series "1" that has no series
                        // items is skipped entirely.
                        if (optJSONArray == null || optJSONArray.length() < 1) {
                            if (!Intrinsics.areEqual((Object) optString2, (Object) "1")) {
                                ReleaseNameParser releaseNameParser = new ReleaseNameParser(this.$ch, NodeKind.Show);
                                // A show's title is name, or o_name when name trims to nothing. If
                                // both are blank, the entry adds nothing.
                                String nullIfBlank = TextUtils2.trimToNull(jSONObject.optString("name"));
                                if (nullIfBlank == null) {
                                    nullIfBlank = TextUtils2.trimToNull(jSONObject.optString("o_name"));
                                }
                                if (nullIfBlank != null) {
                                    releaseNameParser.setTitle(nullIfBlank);
                                    VodSyncManager.Companion vodSyncManager = VodSyncManager.Companion;
                                    StringBuilder logLine = new StringBuilder().append(". ");
                                    logLine.append(releaseNameParser.data.title);
                                    // The logged line is the node's title prefixed with a dot and
                                    // a space.
                                    VodSyncManager.getStatusLog().add(logLine.toString());
                                    releaseNameParser.rawName = optString;
                                    StbSource stbSource = this.this$0;
                                    Intrinsics.checkExpressionValueIsNotNull(jSONObject, "el");
                                    stbSource.fillVodInfo(releaseNameParser, jSONObject);
                                    // sourceName is assigned after fillVodInfo, so the entry id
                                    // wins over anything fillVodInfo stores there. rawName is set
                                    // before fillVodInfo.
                                    releaseNameParser.sourceName = jSONObject.optString("id");
                                    this.$chs.add(releaseNameParser);
                                }
                            }
                        } else {
                            ReleaseNameParser releaseNameParser2 = new ReleaseNameParser(this.$ch, NodeKind.Group);
                            // A group also falls back to path when both name and o_name are blank.
                            String nullIfBlank2 = TextUtils2.trimToNull(jSONObject.optString("name"));
                            if (nullIfBlank2 == null) {
                                nullIfBlank2 = TextUtils2.trimToNull(jSONObject.optString("o_name"));
                            }
                            if (nullIfBlank2 == null) {
                                nullIfBlank2 = TextUtils2.trimToNull(jSONObject.optString("path"));
                            }
                            if (nullIfBlank2 != null) {
                                releaseNameParser2.setTitle(nullIfBlank2);
                                // A censored value of "1" switches the group to GroupAdult, while
                                // its children are still created as Show.
                                if (Intrinsics.areEqual((Object) jSONObject.optString("censored"), (Object) "1")) {
                                    releaseNameParser2.setKind(NodeKind.GroupAdult);
                                }
                                VodSyncManager.Companion vodSyncManager2 = VodSyncManager.Companion;
                                StringBuilder logLine2 = new StringBuilder().append(". ");
                                logLine2.append(releaseNameParser2.data.title);
                                VodSyncManager.getStatusLog().add(logLine2.toString());
                                int length2 = optJSONArray.length();
                                for (int i2 = 0; i2 < length2; i2++) {
                                    // optInt gives 0 for non-numeric items, and zeros are skipped.
                                    // Series [1, 0, "x", 3] therefore yields episode children 1
                                    // and 3, each titled like the group and sharing its cmd and
                                    // id.
                                    int optInt = optJSONArray.optInt(i2);
                                    if (optInt != 0) {
                                        ReleaseNameParser releaseNameParser3 = new ReleaseNameParser(releaseNameParser2, NodeKind.Show);
                                        releaseNameParser3.setTitle(releaseNameParser2.data.title);
                                        StbSource stbSource2 = this.this$0;
                                        Intrinsics.checkExpressionValueIsNotNull(jSONObject, "el");
                                        stbSource2.fillVodInfo(releaseNameParser3, jSONObject);
                                        releaseNameParser3.data.episode = optInt;
                                        releaseNameParser3.rawName = optString;
                                        releaseNameParser3.sourceName = jSONObject.optString("id");
                                        releaseNameParser2.children.add(releaseNameParser3);
                                    }
                                }
                                StbSource stbSource3 = this.this$0;
                                Intrinsics.checkExpressionValueIsNotNull(jSONObject, "el");
                                // The group gets fillVodInfo only after its children are built. It
                                // is added to $chs even when every series item was 0 and it has no
                                // children.
                                stbSource3.fillVodInfo(releaseNameParser2, jSONObject);
                                this.$chs.add(releaseNameParser2);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // A null array throws through the Kotlin null check.
            Intrinsics.checkParameterIsNotNull(jSONArray, "d");
            throw null;
        } catch (Throwable t) {
            // Any error, such as a non-object element, escapes unwrapped, and nodes from earlier
            // elements stay in $chs.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
