/*
 * Gathers the data a ShowDescriptionView shows for one selected object and hands it to a
 * DescriptionUpdater posted on the main looper. The target may be a CategoryEntry, Channel,
 * MediaItem or ReleaseNameParser; each is reduced to a media item, channel, EPG record, upcoming
 * list or release entry, and a found item then fills in its channel, display name, description and
 * EPG record. The token is compared with the view's request counter before any work and again
 * before posting, so a request overtaken by a newer one stops early.
 */
package app.playback.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import app.browse.model.CategoryEntry;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.channels.ChannelStore;
import app.channels.EpgRepository;
import app.channels.TaskScheduler2;
import app.dlna.browse.ReleaseNameParser;
import app.playback.ProviderBase;
import app.util2.UiHelper;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

public final class PlaybackLoader extends Lambda implements Function0
{
    public final ShowDescriptionView view;
    /**
     * Request number at creation; stale once the view's counter moves on.
     */
    public final int token;
    public final Object target;

    @Override
    public Object invoke()
    {
        if (token == ShowDescriptionView.getRequestCounter(view).get()) {
            WeakReference anchorRef = ShowDescriptionView.getAnchorRef(view);
            // Compared with equals; if the view already shows this target nothing is reloaded, and
            // since the anchor is set before loading, a repeat call for the same target exits
            // here.
            if (!Intrinsics.areEqual(anchorRef != null ? anchorRef.get() : null, target)) {
                ShowDescriptionView.setAnchorRef(view, new WeakReference(target));
                ObjectRef<Object> channelName = new ObjectRef<>();
                channelName.element = null;
                ObjectRef<EpgRecord> epgRecord = new ObjectRef<>();
                epgRecord.element = null;
                ObjectRef<String> displayName = new ObjectRef<>();
                displayName.element = null;
                ObjectRef<Channel> source = new ObjectRef<>();
                source.element = null;
                ObjectRef<MediaItem> item = new ObjectRef<>();
                item.element = null;
                ObjectRef<List> trackList = new ObjectRef<>();
                trackList.element = null;
                ObjectRef<ReleaseNameParser> release = new ObjectRef<>();
                release.element = null;
                Object target = this.target;
                if (target instanceof CategoryEntry) {
                    // Only the first element the set's iterator yields is used, and only if it is
                    // a MediaItem; an empty or null set leaves no item.
                    Set<Object> items = ((CategoryEntry) target).items;
                    Object firstItem;
                    if (items != null && !items.isEmpty() && (firstItem = ((CategoryEntry) target).items.iterator().next()) instanceof MediaItem)
                        item.element = (MediaItem)firstItem;
                    else
                        item.element = null;
                }
                else if (target instanceof Channel) {
                    source.element = (Channel)target;
                    // The channel's display name is kept as a fallback in case the channel lookup
                    // below finds nothing.
                    displayName.element = ((Channel) source.element).getDisplayName();
                    item.element = ChannelStore.getCurrentProgram(TaskScheduler2.INSTANCE.getCache(), (Channel) source.element, false, 2);
                    // The upcoming list is fetched only when the view has a next-shows list to
                    // fill.
                    if (ShowDescriptionView.getNextShowsList(view) != null) {
                        ObjectRef<List> listRef = trackList;
                        List list = EpgRepository.upcoming$default(TaskScheduler2.INSTANCE.getIoTasks(), (Channel)source.element, ShowDescriptionView.getNextShowsMode(view), 0L, 4);
                        listRef.element = list;
                    }
                }
                else if (target instanceof MediaItem) {
                    item.element = (MediaItem)target;
                }
                else if (target instanceof ReleaseNameParser) {
                    release.element = (ReleaseNameParser)target;
                    // The release's data becomes the EPG record; no item is set, so the item block
                    // below is skipped in this case.
                    epgRecord.element = ((ReleaseNameParser)release.element).data;
                    ProviderBase provider = Providers.INSTANCE.getInstanceForVod((ReleaseNameParser)target, true);
                    if (provider != null) {
                        // validateVod runs on the provider found for this release, if any; its
                        // result is not used here.
                        provider.validateVod((ReleaseNameParser)this.target);
                    }
                }
                
                if (item.element != null) {
                    ObjectRef<Channel> sourceRef = source;
                    // The channel is looked up again from the item's channelCode, replacing any
                    // Channel target; if the lookup returns null, source becomes null while the
                    // earlier display name is kept.
                    Channel channel = ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), ((MediaItem)item.element).channelCode, null, 2);
                    sourceRef.element = channel;
                    Channel foundChannel = source.element;
                    String name;
                    if (foundChannel == null || (name = foundChannel.getDisplayName()) == null) {
                        name = displayName.element;
                    }
                    displayName.element = name;
                    channelName.element = ((MediaItem)item.element).getDescription();
                    // Items of type 6 get no EPG record; others take the item's own source, or
                    // look one up by start and end time and store it back with setSource so a
                    // later pass finds it on the item.
                    if (epgRecord.element == null && ((MediaItem)item.element).type != 6) {
                        epgRecord.element = ((MediaItem)item.element).source;
                        if (epgRecord.element == null) {
                            ObjectRef<EpgRecord> recordRef = epgRecord;
                            EpgRecord record = TaskScheduler2.INSTANCE.getIoTasks().getProgram(source.element, ((MediaItem) item.element).getStartMillis(), ((MediaItem) item.element).getEndMillis());
                            recordRef.element = record;
                            ((MediaItem)item.element).setSource(epgRecord.element);
                        }
                    }
                }
                
                // Progress for the resolved EPG record, which may still be null here.
                Pair<Integer, Long> playback = TaskScheduler2.INSTANCE.getUiTasks().getWatchedProgress(epgRecord.element);
                if (token == ShowDescriptionView.getRequestCounter(view).get()) {
                    // The updater gets a null view reference, so it skips the attachment check and
                    // relies on the token and lock checks.
                    DescriptionUpdater runnable = new DescriptionUpdater(null, this, playback, channelName, epgRecord, displayName, item, trackList, source, release);
                    // The shared handler is created on first use and reused afterwards.
                    if (UiHelper.mainHandler == null) {
                        UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                    }
                    Handler handler = UiHelper.mainHandler;
                    (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(runnable);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public PlaybackLoader(ShowDescriptionView view, int n, Object target) {
        super(0);
        this.view = view;
        token = n;
        this.target = target;
    }
}
