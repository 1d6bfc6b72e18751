/*
 * Adapts the portal client held in the stalker field to the ProviderBase contract. Channel lists,
 * stream URLs and archive URLs are delegated to that client, and setProvider copies login and
 * password into it. requestChannels fetches each channel's guide for a window from one day ago to
 * one day ahead. isEnabled always reports false.
 */
package app.iptv.provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.epg.loader.EpgLoader;
import app.epg.loader.EpgShowsLoader;
import app.playback.ProviderBase;
import provider.stalker.StalkerProvider;
import app.util.TextUtils2;
import retrofit2.Response;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.integration.providers.stalker.StalkerPortalV2Service;

public final class StalkerSource extends ProviderBase {
    /**
     * Created with a fixed portal base URL; credentials arrive later through setProvider.
     */
    public final StalkerProvider stalker = new StalkerProvider("http://stb.shara-tv.org/");

    @Override
    public String getStreamUrl(Channel channel) {
        return this.stalker.resolveUrl(channel, this);
    }

    @Override
    public String getShowUrl(Channel channel, MediaItem mediaItem, int i) {
        return this.stalker.resolveUrlWithEpg(channel, mediaItem, i, this);
    }

    @Override
    public void requestChannels(Collection<Channel> collection, EpgLoader.EpgCallback epgCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        // day is 86,400,000 ms; both window bounds are turned into Unix seconds and cast to int
        // for the request.
        long day = (long) ((double) 86400000L * (double) 1);
        long currentTimeMillis2 = System.currentTimeMillis() + day;
        int i = (int) ((currentTimeMillis - day) / 1000L);
        int i2 = (int) (currentTimeMillis2 / 1000L);
        // The loop returns early once the provider is inactive; every channel reached gets one
        // addShows call, with an empty list when login, the request or the response yields no
        // data.
        for (Channel channel : collection) {
            if (!getProvider().getActive()) {
                return;
            }
            StalkerProvider stalkerProvider = this.stalker;
            List list = null;
            if (stalkerProvider.ensureLoggedIn()) {
                try {
                    // The first element of the client's token pair supplies both the auth header
                    // and the user id.
                    Response epg = stalkerProvider.service.getChannelEpg(stalkerProvider.token.first.authHeader(), stalkerProvider.token.first.user_id, channel.getId(), i, i2).execute();
                    if (epg.isSuccessful()) {
                        StalkerPortalV2Service.RespWithEpg body = (StalkerPortalV2Service.RespWithEpg) epg.body();
                        if (body != null && body.results != null) {
                            list = new ArrayList<>();
                            for (StalkerPortalV2Service.Epg entry : body.results) {
                                // Unnamed entries are dropped; start and end arrive in seconds and
                                // are scaled to milliseconds.
                                if (entry.name != null && !entry.name.isEmpty()) {
                                    EpgRecord epgRecord = new EpgRecord(entry.start * 1000L, entry.end * 1000L, channel.getId());
                                    epgRecord.title = entry.name;
                                    list.add(epgRecord);
                                }
                            }
                        }
                    }
                } catch (IOException e2) {
                    TextUtils2.noOpThrowable(e2);
                }
            }
            if (list == null) {
                list = Collections.emptyList();
            }
            ((EpgShowsLoader) epgCallback).addShows(channel, list);
        }
    }

    @Override
    public void setProvider(Providers.Provider config) {
        // The config is stored in the inherited provider field before its credentials are copied
        // into the client.
        provider = config;
        this.stalker.username = config.getLogin();
        this.stalker.password = config.getPass();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public double getArchiveHours() {
        return 72.0;
    }

    @Override
    public String getReferer() {
        return "http://stb.shara-tv.org/epg/epgtv.xml.gz";
    }

    @Override
    public boolean isProtected() {
        return true;
    }

    public boolean isEditable() {
        return false;
    }

    @Override
    public List<Channel> fetchChannels() {
        return this.stalker.fetchChannels();
    }
}
