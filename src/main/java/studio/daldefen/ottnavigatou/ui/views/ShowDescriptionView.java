/*
 * Displays the details of a selected show (poster, titles, year and age mark, rating, categories,
 * cast, description and upcoming shows) and can play a preview of the channel in a SurfaceView.
 * showItem takes a fresh number from requestCounter, decides once whether previews are on, and
 * schedules a PlaybackLoader. bindShow, reachable through the static bindShowTo, fills the views
 * and may schedule a PlayerSetup that carries that number. stopPlayback and each new showItem
 * advance the counter, so a number an older task holds no longer equals it. The static accessors
 * hand the lock, counter, player and weak references to those tasks, and detaching, hiding or
 * losing window focus stops playback.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppSettings;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.playback.ProviderBase;
import app.player.exo.ExoPlayerFactory;
import app.channels.TaskScheduler2;
import app.hints.HintProvider;
import app.dlna.browse.ReleaseNameParser;
import app.playback.view.HideDescriptionTask;
import app.playback.view.PlaybackLoader;
import app.playback.view.PlayerSetup;
import app.util2.TimeUtils;
import app.util2.UiHelper;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

public class ShowDescriptionView extends RelativeLayout {

    public final HintProvider textFormatter;
    public final ListView next_shows_list;
    public final TextView yearView;
    public final TextView episodeNameView;
    public final TextView showNameView;
    public final ImageView posterView;
    public final SurfaceView video_preview;
    public final TextView actorsView;
    public final TextView directorView;
    public final TextView categoriesView;
    /**
     * Read from the NextShowsInDesc setting once in the constructor; within this class it is only
     * exposed through getNextShowsMode.
     */
    public int nextShowsMode;

    /**
     * Cleared by refreshDescription; otherwise it is set and read only through the static
     * accessors.
     */
    public WeakReference<Object> anchorRef;

    public WeakReference<ExoPlayerFactory.PlayerEventListener> listenerRef;

    /**
     * Holds a single permit. refreshDescription uses tryAcquire, so a refresh that finds the
     * permit taken is skipped instead of waiting.
     */
    public final Semaphore updateLock = new Semaphore(1);
    /**
     * Generation number for preview work: showItem uses its incremented value as the request id,
     * and stopPlayback increments it without using the result.
     */
    public final AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Checked before every preview decision, layout and hide. When false, the SurfaceView is never
     * touched here.
     */
    public boolean videoPreviewAllowed = true;

    public SimpleExoPlayer videoPlayer;

    /**
     * Null means not yet decided. showItem computes it on the first call that finds it null and
     * then keeps it, so setting changes apply only after setShowVideoPreview resets it.
     */
    public Boolean showVideoPreview;

    public final TextView channelView;

    public final TextView dateView;

    public final TextView ratingView;

    public final TextView sectionHeading;

    /**
     * Both flags come from setPlaybackState and feed the preview decision in showItem; isPlaying
     * is also passed to the provider's isReady check.
     */
    public boolean isPlaying;
    public boolean previewSuppressed;

    public final TextView descriptionView;
    /**
     * Zero or less disables both the poster and the auto-hide of the description. A positive value
     * is the delay in seconds before HideDescriptionTask runs.
     */
    public int posterMode;
    public Handler handler;
    /**
     * The HideDescriptionTask posted by bindShow, kept so clearViews can cancel it before it acts
     * on the next item.
     */
    public Runnable pendingTask;

    public final Boolean getShowVideoPreview() {
        return showVideoPreview;
    }

    public final void setShowVideoPreview(Boolean set) {
        showVideoPreview = set;
    }

    public final boolean getVideoPreviewAllowed() {
        return videoPreviewAllowed;
    }

    public final void setVideoPreviewAllowed(boolean set) {
        videoPreviewAllowed = set;
    }

    /**
     * Called from the base constructor before a subclass's own fields are initialised, so
     * overrides should only return a layout id.
     */
    public int getLayoutId() {
        return R.layout.show_desc_view_v;
    }

    public final SurfaceView getVideo_preview() {
        return this.video_preview;
    }

    public ShowDescriptionView(Context context) {
        this(context, null, 0);
    }

    public ShowDescriptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void setPlaybackState(boolean z, boolean z2) {
        this.isPlaying = z;
        this.previewSuppressed = z2;
    }

    /**
     * Resets the detail views before new content arrives. Channel, date, rating and the next-shows
     * list are null-checked because findViewById returns null when the inflated layout lacks those
     * ids. Removing the pending HideDescriptionTask first keeps an earlier item's timer from
     * firing over the new one.
     */
    public final void clearViews() {
        this.posterView.setVisibility(View.GONE);
        Runnable runnable = this.pendingTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.pendingTask = null;
        }
        if (this.channelView != null) {
            this.channelView.setText("");
        }
        if (this.dateView != null) {
            this.dateView.setText("");
        }
        yearView.setText("");
        if (this.ratingView != null) {
            this.ratingView.setText("");
        }
        categoriesView.setText("");
        actorsView.setText("");
        directorView.setText("");
        showNameView.setVisibility(GONE);
        episodeNameView.setVisibility(GONE);
        descriptionView.setText("");
        ListView listView = this.next_shows_list;
        if (listView != null) {
            listView.setVisibility(GONE);
        }
    }

    /**
     * Stops playback in every case, but only makes the surface transparent when previews are
     * enabled, the same condition under which layoutPreview showed it.
     */
    public final void hidePreview() {
        stopPlayback();
        if (this.videoPreviewAllowed && Boolean.TRUE.equals(this.showVideoPreview)) {
            SurfaceView surfaceView = this.video_preview;
            if (surfaceView != null) {
                surfaceView.setAlpha(0.0f);
            }
        }
    }

    public void layoutPreview() {
        ViewGroup.LayoutParams layoutParams;
        if (videoPreviewAllowed && Boolean.TRUE.equals(showVideoPreview)) {
            SurfaceView surfaceView = video_preview;
            if (surfaceView != null && (layoutParams = surfaceView.getLayoutParams()) != null) {
                // Preview height is 45% of the usable width
                double d = (double) (getMeasuredWidth() - (getResources().getDimension(R.dimen.padding_large) * 2));
                // For a measured width of 1000 px and a padding_large of 20 px: (1000 - 40) * 0.45
                // = 432 px tall.
                int i = (int) (d * 0.45);
                layoutParams.height = i;
                SurfaceView surfaceView2 = video_preview;
                if (surfaceView2 != null) {
                    surfaceView2.setLayoutParams(layoutParams);
                }
                SurfaceView surfaceView3 = video_preview;
                if (surfaceView3 != null) {
                    // Puts the preview surface above other surfaces in the window while keeping it
                    // beneath the window itself.
                    surfaceView3.setZOrderMediaOverlay(true);
                }
                SurfaceView surfaceView4 = video_preview;
                if (surfaceView4 != null) {
                    // The surface becomes visible in the layout but shows nothing while its alpha
                    // stays at 0.
                    surfaceView4.setAlpha(0.0f);
                }
                SurfaceView surfaceView5 = video_preview;
                if (surfaceView5 != null) {
                    surfaceView5.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void stopPlayback() {
        // Invalidates any pending load
        requestCounter.incrementAndGet();
        // stop(false) keeps the player instance; only onDetachedFromWindow releases it.
        SimpleExoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.stop(false);
        }
    }

    public final void refreshDescription() {
        if (updateLock.tryAcquire()) {
            try {
                anchorRef = null;
                clearViews();
                // Replaces the show description with hint text and drops the anchor, since no show
                // is bound.
                descriptionView.setText(
                        HintProvider.buildHint(textFormatter, getContext(), isInTouchMode(), 0, 4));
                // Also stops playback and hides the preview surface.
                hidePreview();
            } finally {
                updateLock.release();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void showItem(Object obj) {
        // In touch mode the description gets a scrolling movement method so long text can be
        // dragged; it is set once and then kept.
        if (descriptionView.isInTouchMode() && descriptionView.getMovementMethod() == null) {
            descriptionView.setMovementMethod(new ScrollingMovementMethod());
        }
        // Fresh id for this request; any earlier PlaybackLoader or PlayerSetup now holds an older
        // value.
        int incrementAndGet = requestCounter.incrementAndGet();

        // Checks run in this order and the first failing one sets false: the profit manager's
        // isAllowed, playback in progress without the while-playing setting, the suppression flag,
        // then the general preview setting.
        if (videoPreviewAllowed && showVideoPreview == null) {
            Boolean bool;
            if (!MainApplication.AppAccessors.getProfitManager().isAllowed()) {
                bool = false;
            } else if (isPlaying && !AppSettings.ShowVideoPreviewWhilePlaying.isEnabled()) {
                bool = false;
            } else if (previewSuppressed) {
                bool = false;
            } else if (!AppSettings.ShowVideoPreview.isEnabled()) {
                bool = false;
            } else {
                List<Providers.Provider> providers = Providers.INSTANCE.getProviders(true);
                // Preview is possible only if at least one provider supports it
                boolean supported = false;
                for (Providers.Provider provider : providers) {
                    if (provider.getInstance().supportsEpg()) {
                        supported = true;
                        break;
                    }
                }
                bool = supported;
            }
            showVideoPreview = bool;
            // Runs only right after the decision is made, so the surface is sized and shown at
            // most once per decision.
            layoutPreview();
        }

        PlaybackLoader playbackLoader = new PlaybackLoader(this, incrementAndGet, obj);
        TaskScheduler2 taskScheduler = TaskScheduler2.INSTANCE;
        Context context = getContext();
        // Posted 50 ms later with this call's id; after rapid calls, only the last loader's id
        // still equals the counter.
        taskScheduler.postDelayedWithContext(context, Integer.valueOf(50), playbackLoader);
    }

    @SuppressLint("SetTextI18n")
    public final void bindShow(String channelName, EpgRecord epgRecord, MediaItem mediaItem,
            List<? extends EpgRecord> nextShows, Channel channel, ReleaseNameParser release,
            CharSequence description, int requestId) {
        // Poster source is the EPG record's logo first, then the logo of the parsed release.
        String posterUrl = epgRecord != null ? epgRecord.logo : null;
        if (posterUrl == null && release != null) {
            posterUrl = release.data.logo;
        }
        boolean previewStarted = false;
        // When there is no poster or posterMode is off, the Glide request on the view is cleared,
        // so an image from a previous item can't load into it.
        if (posterUrl != null && posterMode > 0) {
            posterView.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> request = Glide.with(MainApplication.AppAccessors.getInstance()).load(posterUrl);
            request.apply(RequestOptions.fitCenterTransform()).into(posterView);
        } else {
            Glide.with(MainApplication.AppAccessors.getInstance()).clear(posterView);
            posterView.setVisibility(View.GONE);
        }
        if (channelName != null) {
            if (channelView != null) {
                channelView.setText(channelName);
            }
        }
        int year;
        String yearText;
        // ageRating forms the first part and rank adds a second part ending in "+". For example,
        // ageRating 2015 and rank 16 give "2015 16+", ageRating 0 and rank 12 give " 12+" with a
        // leading space, and both at zero hide the view.
        if (epgRecord != null && (year = epgRecord.ageRating) > 0) {
            yearText = Integer.toString(year);
        } else {
            yearText = "";
        }
        if (epgRecord != null && epgRecord.rank > 0) {
            yearText = yearText + " " + epgRecord.rank + "+";
        }
        if (yearText.length() == 0) {
            yearView.setVisibility(View.GONE);
        } else {
            yearView.setVisibility(View.VISIBLE);
            yearView.setText(yearText);
        }
        // A score of 1.0 or below leaves the rating text unchanged. Otherwise at most one decimal
        // is shown, so 7.46 becomes "7.5" and 8.0 becomes "8".
        if (epgRecord != null && epgRecord.score > 1.0) {
            if (ratingView != null) {
                ratingView.setText(new DecimalFormat("#.#").format(epgRecord.score));
            }
        }
        // Each non-empty list is joined by TextUtils2.joinSentences; an empty list leaves that
        // view's current text.
        if (epgRecord != null) {
            if (!epgRecord.getCategories().isEmpty()) {
                categoriesView.setText(app.util.TextUtils2.joinSentences(epgRecord.getCategories(), null, null));
            }
            if (!epgRecord.getActors().isEmpty()) {
                actorsView.setText(app.util.TextUtils2.joinSentences(epgRecord.getActors(), null, null));
            }
            if (!epgRecord.getDirectors().isEmpty()) {
                directorView.setText(app.util.TextUtils2.joinSentences(epgRecord.getDirectors(), null, null));
            }
        }
        String title;
        // The media item's display title wins; the EPG title is the fallback when the item or its
        // title is null.
        if (mediaItem == null || (title = mediaItem.getDisplayTitle()) == null) {
            title = epgRecord != null ? epgRecord.title : null;
        }
        if (title != null) {
            // Season 2, episode 5 gives "Title (2/5)"; season 0, episode 5 gives "Title (5)";
            // season 2, episode 0 gives "Title (2/)".
            if (epgRecord != null && (epgRecord.season > 0 || epgRecord.episode > 0)) {
                // Appends "(season/episode)" to the show name
                String numbered = title + " (";
                if (epgRecord.season > 0) {
                    numbered = numbered + epgRecord.season + '/';
                }
                title = (epgRecord.episode > 0 ? numbered + epgRecord.episode : numbered) + ")";
            }
            showNameView.setVisibility(View.VISIBLE);
            showNameView.setText(title);
        } else {
            showNameView.setVisibility(View.GONE);
        }
        // Shows the EPG subtitle and hides the view when there is none.
        if ((epgRecord != null ? epgRecord.subtitle : null) != null) {
            episodeNameView.setVisibility(View.VISIBLE);
            episodeNameView.setText(epgRecord.subtitle);
        } else {
            episodeNameView.setVisibility(View.GONE);
        }
        descriptionView.setText(description);
        // Resets any scroll position left over from the previous description.
        descriptionView.scrollTo(0, 0);
        // With posterMode 5 the task fires after 5000 ms; an empty description schedules nothing.
        if (posterMode > 0 && description.length() > 0) {
            pendingTask = new HideDescriptionTask(this);
            handler.postDelayed(pendingTask, posterMode * 1000L);
        }
        if (mediaItem != null) {
            if (dateView != null) {
                // The date text is TimeUtils.formatDate of the start time, followed by the same
                // instant formatted through isoFormat.
                String time = TimeUtils.formatDate(mediaItem.getStartMillis());
                long startMillis = mediaItem.getStartMillis();
                dateView.setText(time + " " + TimeUtils.isoFormat.get().format(Long.valueOf(startMillis)));
            }
        }
        if (nextShows != null && !nextShows.isEmpty()) {
            if (next_shows_list != null) {
                next_shows_list.setVisibility(View.VISIBLE);
                @SuppressWarnings("unchecked")
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) next_shows_list.getAdapter();
                if (adapter == null) {
                    adapter = new ArrayAdapter<>(getContext(), R.layout.show_desc_next_show, R.id.item,
                            new ArrayList<String>());
                    next_shows_list.setAdapter(adapter);
                }
                adapter.clear();
                for (EpgRecord nextShow : nextShows) {
                    // Each row reads "start-end - title", with both times formatted by
                    // TimeUtils.formatDate.
                    adapter.add(TimeUtils.formatDate(nextShow.start) + "-" + TimeUtils.formatDate(nextShow.end)
                            + " - " + nextShow.title);
                }
            }
        }
        // A preview needs previews on, a channel, and a show that has already started or no EPG
        // record at all. Future shows never start a preview.
        if (videoPreviewAllowed && Boolean.TRUE.equals(showVideoPreview) && channel != null
                && (epgRecord == null || epgRecord.start <= System.currentTimeMillis())) {
            ProviderBase provider = Providers.INSTANCE.getInstanceForChannel(channel, true);
            if (provider != null && provider.supportsEpg()) {
                String url;
                // Ended shows use getShowUrl with a MediaItem built from the record and 0 as the
                // last argument. A running show, or a channel without an EPG record, uses the live
                // stream URL.
                if (epgRecord != null && epgRecord.end < System.currentTimeMillis()) {
                    // Show has already ended: play from the archive
                    ProviderBase archiveProvider = Providers.INSTANCE.getInstanceForChannel(channel, true);
                    url = archiveProvider != null
                            ? archiveProvider.getShowUrl(channel, new MediaItem(epgRecord), 0)
                            : null;
                } else {
                    ProviderBase liveProvider = Providers.INSTANCE.getInstanceForChannel(channel, true);
                    url = liveProvider != null ? liveProvider.getStreamUrl(channel) : null;
                }
                if (url != null) {
                    ProviderBase playProvider = Providers.INSTANCE.getInstanceForChannel(channel, true);
                    // isReady receives isPlaying. A provider that is not ready leaves
                    // previewStarted false, so the surface is hidden below.
                    if (playProvider != null && playProvider.isReady(isPlaying)) {
                        WeakReference<ShowDescriptionView> reference = new WeakReference<>(this);
                        // PlayerSetup gets a weak reference to this view and this bind's
                        // requestId, and runs on the main looper 300 ms later.
                        PlayerSetup playerSetup = new PlayerSetup(reference, this, requestId, url, channel);
                        // Creates the shared main-thread handler on first use.
                        if (UiHelper.mainHandler == null) {
                            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
                        }
                        Handler mainHandler = UiHelper.mainHandler;
                        (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler)
                                .postDelayed(playerSetup, 300);
                        previewStarted = true;
                    }
                }
            }
        }
        // Any path that didn't schedule a PlayerSetup stops playback and hides the surface, so the
        // previous show's preview does not keep running.
        if (!previewStarted) {
            hidePreview();
        }
    }

    /**
     * Inflates the layout chosen by getLayoutId into this view, then looks up the child views by
     * id. handler is bound to the calling thread's looper, and posterMode and nextShowsMode are
     * read from settings once, so setting changes affect only new instances.
     */
    public ShowDescriptionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.textFormatter = new HintProvider();
        this.nextShowsMode = AppSettings.NextShowsInDesc.getInt();
        View.inflate(context, getLayoutId(), this);
        this.sectionHeading = (TextView) findViewById(R.id.heading);
        this.channelView = (TextView) findViewById(R.id.channel);
        View findViewById = findViewById(R.id.show_name);
        this.showNameView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.show_episode_name);
        this.episodeNameView = (TextView) findViewById2;
        this.dateView = (TextView) findViewById(R.id.date);
        View findViewById3 = findViewById(R.id.year);
        this.yearView = (TextView) findViewById3;
        this.ratingView = (TextView) findViewById(R.id.rating);
        View findViewById4 = findViewById(R.id.categories);
        this.categoriesView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.actors);
        this.actorsView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.director);
        this.directorView = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.description);
        this.descriptionView = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.poster);
        this.posterView = (ImageView) findViewById8;
        this.video_preview = (SurfaceView) findViewById(R.id.video_preview);
        this.next_shows_list = (ListView) findViewById(R.id.next_shows_block);
        this.handler = new Handler();
        this.posterMode = AppSettings.ShowPosterInList.getInt();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops first, then releases and nulls the player, so later stopPlayback calls skip the
        // released instance.
        stopPlayback();
        SimpleExoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        this.videoPlayer = null;
    }

    @Override
    public void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Any visibility other than VISIBLE (0) stops playback; becoming visible again does not
        // restart it.
        if (i != 0) {
            stopPlayback();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Only losing focus stops playback; regaining it does nothing.
        if (!z) {
            stopPlayback();
        }
    }

    public final void setSectionHeading(String str) {
        // A null heading hides the heading view, and any other string shows it with that text. In
        // layouts without a heading view this method does nothing.
        if (str == null) {
            TextView textView = this.sectionHeading;
            if (textView != null) {
                textView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        TextView textView2 = this.sectionHeading;
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        }
        TextView textView3 = this.sectionHeading;
        if (textView3 != null) {
            textView3.setText(str);
        }
    }

    // Static accessors for the preview and loader tasks of app.playback.view.

    public static final AtomicInteger getRequestCounter(ShowDescriptionView view) {
        return view.requestCounter;
    }

    public static final Semaphore getUpdateLock(ShowDescriptionView view) {
        return view.updateLock;
    }

    public static final SimpleExoPlayer getVideoPlayer(ShowDescriptionView view) {
        return view.videoPlayer;
    }

    public static final void setVideoPlayer(ShowDescriptionView view, SimpleExoPlayer player) {
        view.videoPlayer = player;
    }

    public static final boolean isPlayingFlag(ShowDescriptionView view) {
        return view.isPlaying;
    }

    public static final WeakReference<ExoPlayerFactory.PlayerEventListener> getListenerRef(ShowDescriptionView view) {
        return view.listenerRef;
    }

    public static final void setListenerRef(ShowDescriptionView view, WeakReference<ExoPlayerFactory.PlayerEventListener> ref) {
        view.listenerRef = ref;
    }

    public static final WeakReference<Object> getAnchorRef(ShowDescriptionView view) {
        return view.anchorRef;
    }

    public static final void setAnchorRef(ShowDescriptionView view, WeakReference<Object> ref) {
        view.anchorRef = ref;
    }

    public static final ListView getNextShowsList(ShowDescriptionView view) {
        return view.next_shows_list;
    }

    public static final int getNextShowsMode(ShowDescriptionView view) {
        return view.nextShowsMode;
    }

    public static final void resetView(ShowDescriptionView view) {
        view.clearViews();
    }

    public static final void bindShowTo(ShowDescriptionView view, String channelName, EpgRecord epgRecord, MediaItem mediaItem,
            List<? extends EpgRecord> nextShows, Channel channel, ReleaseNameParser release,
            CharSequence description, int requestId) {
        // Forwards everything unchanged to bindShow, including the requestId that bindShow passes
        // on to PlayerSetup.
        view.bindShow(channelName, epgRecord, mediaItem, nextShows, channel, release, description, requestId);
    }
}
