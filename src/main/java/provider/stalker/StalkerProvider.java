/*
 * Talks to a portal's v2 API through Retrofit and Gson. It logs in with the username and password
 * fields, which must be set before the first call, caches the token with the time it was obtained,
 * and uses it to list channels and resolve stream URLs. Requests go through ensureLoggedIn first
 * and use execute(), which blocks, so they belong off the main thread. Network and HTTP failures
 * are swallowed and end as null, an empty list or a fallback URL.
 */
package provider.stalker;

import android.util.Pair;

import app.browse.model.Channel;
import app.browse.model.Genre;
import app.browse.model.MediaItem;
import app.browse.model.Tag;
import app.playback.ChannelCategory;
import app.playback.ProviderBase;

import app.util.TextUtils2;

import converter.gson.GsonConverterFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import studio.daldefen.ottnavigatou.integration.providers.stalker.StalkerPortalV2Service;

public class StalkerProvider {
    public final StalkerPortalV2Service service;
    public String username;
    public String password;
    /**
     * The token, paired with the wall-clock milliseconds at which it was obtained, used to work
     * out expiry.
     */
    public Pair<StalkerPortalV2Service.TokenResult, Long> token;
    /**
     * Maps genre id to Tag; null until a genre request returns a list, then never refreshed.
     */
    public volatile Map<String, Tag> genreCache;

    /**
     * baseUrl must meet Retrofit's rules, including a trailing slash when it has a path.
     */
    public StalkerProvider(String baseUrl) {
        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        GsonConverterFactory converterFactory = GsonConverterFactory.createDefault();
        builder.addConverterFactory(converterFactory);
        builder.client(httpClient);
        service = builder.build().create(StalkerPortalV2Service.class);
    }

    public String resolveUrlWithEpg(Channel epgChannel, MediaItem programme, int timeshift, ProviderBase provider) {
        // Uses the programme's midpoint as both bounds of the EPG query, e.g. start 1000 and end
        // 5000 give 3000, so the query pins a single instant.
        long middleOfProgramme = programme.startTime + (programme.endTime - programme.startTime) / 2;
        if (ensureLoggedIn()) {
            try {
                final Response epgObj =
                        service.getChannelEpg(token.first.authHeader(), token.first.user_id, epgChannel.getId(), middleOfProgramme, middleOfProgramme)
                                .execute();
                if (epgObj.isSuccessful()) {
                    final StalkerPortalV2Service.RespWithEpg epgBody = (StalkerPortalV2Service.RespWithEpg) epgObj.body();
                    if (epgBody != null && epgBody.results != null && !epgBody.results.isEmpty()) {
                        // Only the first matching entry is used; its id fetches the programme
                        // link.
                        final StalkerPortalV2Service.Epg epg = epgBody.results.get(0);
                        final Response epgLinkObj =
                                service.getEpgLink(token.first.authHeader(), epg.id).execute();
                        if (epgLinkObj.isSuccessful()) {
                            final StalkerPortalV2Service.RespWithUrl linkBody = (StalkerPortalV2Service.RespWithUrl) epgLinkObj.body();
                            if (linkBody != null && linkBody.results != null) {
                                return linkBody.results;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                TextUtils2.noOpThrowable(e);
            }
        }
        // Any login failure, HTTP error, empty result or IOException falls back to the channel's
        // live URL.
        return resolveUrl(epgChannel, provider);
    }

    public String resolveUrl(Channel channel, ProviderBase provider) {
        // A URL already on the channel, which fetchChannels fills from item.url, is returned
        // without a network call.
        if (channel.epgUrl != null) return channel.epgUrl;
        if (ensureLoggedIn()) {
            try {
                final Response epgObj =
                        service.getChannelLink(token.first.authHeader(), token.first.user_id, channel.getId())
                                .execute();
                if (epgObj.isSuccessful()) {
                    final StalkerPortalV2Service.RespWithUrl linkBody = (StalkerPortalV2Service.RespWithUrl) epgObj.body();
                    if (linkBody != null && linkBody.results != null) {
                        return linkBody.results;
                    }
                }
            } catch (IOException e) {
                TextUtils2.noOpThrowable(e);
            }
        }
        // Returns null when login fails, the request fails or the body has no URL.
        return null;
    }

    /**
     * Synchronized, so concurrent callers never request tokens in parallel. The token is reused
     * while its issue time plus expires_in seconds lies ahead: obtained at 1000000 ms with
     * expires_in 3600, it lasts until 4600000.
     */
    public final synchronized boolean ensureLoggedIn() {
        if (token != null &&
                token.second + token.first.expires_in * 1000L > System.currentTimeMillis())
            return true;
        try {
            final Response result = service.requestToken("password", username, password).execute();
            if (result.isSuccessful()) {
                final StalkerPortalV2Service.TokenResult tokenResult = (StalkerPortalV2Service.TokenResult) result.body();
                // A body without access_token counts as failure, and the expired token stays in
                // place.
                if (tokenResult != null && tokenResult.access_token != null) {
                    token = new Pair<>(tokenResult, System.currentTimeMillis());
                    return true;
                }
            }
        } catch (IOException e) {
            TextUtils2.noOpThrowable(e);
        }
        return false;
    }

    /**
     * Holds the instance lock for the whole fetch, network calls included, so it serializes with
     * ensureLoggedIn and other fetches.
     */
    public synchronized List<Channel> fetchChannels() {
        if (!ensureLoggedIn()) {
            return Collections.emptyList();
        }
        try {
            if (genreCache == null) {
                Map<String, Tag> genreMap = new HashMap<>();
                Response result = service.getTvGenres(token.first.authHeader()).execute();
                if (result.isSuccessful()) {
                    StalkerPortalV2Service.RespWGenres genresBody = (StalkerPortalV2Service.RespWGenres) result.body();
                    if (genresBody != null && genresBody.results != null) {
                        for (StalkerPortalV2Service.TvGenre genre : genresBody.results) {
                            // Duplicate genre ids keep their first mapping.
                            Tag tag = genreMap.get(genre.id);
                            if (tag != null) continue;
                            // A known genre name gives a typed, localized Tag; an unknown one
                            // becomes Generic with the portal's title.
                            Genre genreObj = Genre.finder.findByName(genre.title);
                            if (genreObj != null) {
                                tag = new Tag(genreObj.type, genre.id, genreObj.getLocalizedName());
                            } else {
                                String msg = "not matched category " + genre.id + " named " + genre.title;
                                tag = new Tag(ChannelCategory.Generic, genre.id, genre.title);
                            }
                            genreMap.put(genre.id, tag);
                        }
                        // Published only after the map is complete, so the volatile field never
                        // exposes a partial map.
                        genreCache = genreMap;
                    }
                }
                // Kept only when the genre request returned a list; otherwise this fetch returns
                // nothing and the next one repeats the request.
                if (genreCache == null) return Collections.emptyList();
            }
            final Response result =
                    service.getUserChannels(token.first.authHeader(), token.first.user_id).execute();
            if (result.isSuccessful()) {
                StalkerPortalV2Service.RespWChannels channelsBody = (StalkerPortalV2Service.RespWChannels) result.body();
                if (channelsBody != null && channelsBody.results != null) {
                    // Reused across channels as the output buffer for splitWords.
                    List<String> splitCache = new ArrayList<>(10);
                    List<Channel> results = new ArrayList<>();
                    for (StalkerPortalV2Service.TvChannel item : channelsBody.results) {
                        // Channels with monitoring_status 0 are skipped.
                        if (item.monitoring_status == 0) continue;
                        Tag category = genreCache.get(item.genre_id);
                        // Channels whose genre_id has no Tag are dropped.
                        if (category == null) {
                            String msg = "No category matched " + item.genre_id + " of list " + genreCache;
                            continue;
                        }
                        Channel channelObj = new Channel();
                        channelObj.setIdFromName(Integer.toString(item.id), item.name);
                        channelObj.setName(item.name);
                        if (item.name.endsWith("]")) {
                            // bracketed suffix: the first split part becomes the alias
                            TextUtils2.splitWords(item.name, splitCache);
                            channelObj.setAlias(splitCache.get(0));
                        }
                        channelObj.tag = category;
                        // Stored so resolveUrl can return it without asking the portal.
                        channelObj.epgUrl = item.url;
                        channelObj.imageUrl = item.logo;
                        // Any archive value above zero marks the channel hidden.
                        channelObj.hidden = item.archive > 0;
                        results.add(channelObj);
                    }
                    return results;
                }
            }
        } catch (IOException e) {
            TextUtils2.noOpThrowable(e);
        }
        // Returns an empty list on HTTP error, empty body or IOException.
        return Collections.emptyList();
    }
}
