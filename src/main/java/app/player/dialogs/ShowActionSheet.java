/*
 * Builds the action sheet for one show and plays a recording chosen from it. showSheet always
 * offers adding the show to the watchlist. It offers an archive search by name when some provider
 * has catch-up enabled, and an external hdvb search when some app can open that URI. Each item's
 * action calls back into this object. play resolves the recording's channel and starts playback,
 * either in the current PlayerActivity or from the given activity.
 */
package app.player.dialogs;

import android.app.Activity;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.ui.Breadcrumbs;
import app.player.input.PlaybackState;
import app.util2.TimeUtils;
import app.util2.UiHelper;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ShowActionSheet {
    public final Activity activity;
    public final MediaItem show;

    public ShowActionSheet(MediaItem show, Activity activity) {
        if (show == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(show, "show");
            throw null;
        } else if (activity != null) {
            this.show = show;
            this.activity = activity;
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
    }

    /**
     * Static accessor that OpenHdvbSearchAction uses to get the activity that opens the external
     * search.
     */
    public static final Activity getActivity(ShowActionSheet sheet) {
        return sheet.activity;
    }

    public final void showSheet() {
        OptionSheet sheet = new OptionSheet(this.show.getFormattedTitle(), null);
        sheet.addHeader(TimeUtils.formatDateTime(this.show.getStartMillis()) + " " + TimeUtils.formatDate(this.show.getStartMillis()) + '-' + TimeUtils.formatDate(this.show.getEndMillis()), null);
        sheet.addItem(null, null, R.string.future_show_sheet_add_wl_title, null, 0, new AddToWatchlistAction(this), false, false, null, null, null);
        Providers providers = Providers.INSTANCE;
        // The search item needs some provider in this list with catch-up enabled; an empty list
        // leaves it out.
        List providerList = providers.getProviders(true);
        // searching is offered only if at least one provider supports it
        boolean canSearch = false;
        if (!providerList.isEmpty()) {
            Iterator it = providerList.iterator();
            while (it.hasNext()) {
                if (((Providers.Provider) it.next()).getInstance().isCatchupEnabled()) {
                    canSearch = true;
                    break;
                }
            }
        }
        if (canSearch) {
            sheet.addItem(null, null, R.string.future_show_sheet_search_title, null, 0, new SearchByNameAction(this), false, false, null, null, null);
        }
        // appendQueryParameter encodes the title, so spaces and symbols in it do not break the
        // URI.
        Uri hdvbUri = Uri.parse("hdvb://hd.vb/search/").buildUpon().appendQueryParameter("q", this.show.getDisplayTitle()).build();
        UiHelper uiHelper = UiHelper.INSTANCE;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hdvbUri, "hdvbUri");
        // The item appears only when an installed app can resolve the URI.
        if (UiHelper.canResolveViewDefault(uiHelper, hdvbUri, this.activity, null, 4)) {
            sheet.addItem(null, null, R.string.show_future_search_in_other, null, 0, new OpenHdvbSearchAction(this, hdvbUri), false, false, null, null, null);
        }
        sheet.show(this.activity);
    }

    public final void play(MediaItem candidate) {
        // A recording whose channel code the cache does not know is ignored without feedback.
        Channel channel = ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), candidate.channelCode, null, 2);
        if (channel != null) {
            Breadcrumbs breadcrumbs = Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, channel, null, candidate, 2);
            Activity activity = this.activity;
            // Outside the player, playback starts from the given activity; inside PlayerActivity,
            // the activity is touched first and then switched to the recording in place.
            if (!(activity instanceof PlayerActivity)) {
                PlaybackState.startPlayback(activity, 1, channel, candidate, breadcrumbs);
            } else {
                PlayerActivity.touchActivityDefault((PlayerActivity) activity, false, 1);
                PlayerActivity.startPlaybackDefault((PlayerActivity) this.activity, 1, candidate, channel, breadcrumbs, 0, 16);
            }
        }
    }
}
