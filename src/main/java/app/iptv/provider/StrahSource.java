/*
 * Fetches this provider's channel list as one JSON array keyed by the provider token. Each enabled
 * entry becomes a Channel whose stream URL is kept in epgUrl, which getStreamUrl returns. Channels
 * in the same category share one Tag instance.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.browse.model.Channel;
import app.browse.model.Genre;
import app.browse.model.Tag;
import app.http.HttpFetcher;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;
import app.util.TextUtils2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StrahSource extends ProviderBase {
    @Override
    public String getStreamUrl(Channel channel) {
        if (channel != null) {
            return channel.epgUrl;
        }
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        throw null;
    }

    @Override
    public List<Channel> fetchChannels() {
        // Missing credentials or a null token return an empty list without any network request.
        if (!hasCredentials()) {
            return CollectionsKt.emptyList();
        }
        String token = getProvider().getToken();
        if (token == null) {
            return CollectionsKt.emptyList();
        }
        Uri build = Uri.parse("http://api.strah.tv/").buildUpon().appendQueryParameter("key", token).appendQueryParameter("json", "").build();
        try {
            ArrayList arrayList = new ArrayList(500);
            HashMap hashMap = new HashMap();
            String readHttpData = HttpFetcher.readHttpData(build.toString(), null);
            Intrinsics.checkExpressionValueIsNotNull(readHttpData, "HttpReader.readHttpData(uri.toString(), null)");
            JSONArray jSONArray = new JSONArray(readHttpData);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // id may be null, but channel, name, category and url are required. A missing one
                // throws, and the catch below then discards every channel parsed so far.
                String optString = jSONObject.optString("id", null);
                JSONObject jSONObject2 = jSONObject.getJSONObject("channel");
                String string = jSONObject2.getString("name");
                String string2 = jSONObject2.getString("category");
                String string3 = jSONObject2.getString("url");
                // Entries whose off flag is "1" are left out, and a missing flag counts as "0".
                if (!Intrinsics.areEqual((Object) jSONObject2.optString("off", "0"), (Object) "1")) {
                    String str = "CTPAX HD";
                    if (string2 != null) {
                        str = string2;
                    }
                    // hashMap caches one Tag per category name, so the Genre lookup runs once for
                    // each distinct category.
                    Tag tag = (Tag) hashMap.get(str);
                    if (tag == null) {
                        // A known genre supplies its type, and an unknown name falls back to the
                        // generic category.
                        Genre find = Genre.finder.findByName(str);
                        if (find != null) {
                            tag = new Tag(find.type, str, str);
                        } else {
                            tag = new Tag(ChannelCategory.Generic, str, str);
                        }
                        hashMap.put(str, tag);
                    }
                    Channel channel = new Channel();
                    Intrinsics.checkExpressionValueIsNotNull(string, "name");
                    // setIdFromName receives the possibly null id together with the name.
                    channel.setIdFromName(optString, string);
                    channel.name = string;
                    channel.tag = tag;
                    channel.epgUrl = string3;
                    arrayList.add(channel);
                }
            }
            return arrayList;
        } catch (Exception e) {
            // Any network or parse failure is swallowed and reported as an empty list.
            TextUtils2.noOpThrowable(e);
            return CollectionsKt.emptyList();
        }
    }
}
