/*
 * Runs on the fragment's handler and decides what to open after launch. Until scheduler flags 16
 * and 4 are both set, it reposts itself every 200 ms. It first tries the channel named in the
 * fragment's label, then the last channel id stored under "107" if the auto-start setting is on,
 * and starts playback with a breadcrumb for that channel. If neither applies, it chooses live or
 * archive once, then polls every 100 ms for the flag that choice needs before opening it. The two
 * boolean fields keep that choice between reposts, so the same instance has to be the one
 * reposted.
 */
package app.browse;

import java.util.List;

import app.config.AppSettings;
import app.channels.AppPrefs;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import app.player.input.PlaybackState;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class AutoStartTask implements Runnable {
    public final MainFragment fragment;
    /**
     * Set when the first fallback run chooses archive; once either field is set, the provider scan
     * is skipped on later runs.
     */
    public boolean fallbackChecked;
    /**
     * Set when the first fallback run chooses live; that run sets exactly one of the two fields.
     */
    public boolean providersChecked;

    public AutoStartTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        if (TaskScheduler2.INSTANCE.hasFlag(16) && TaskScheduler2.INSTANCE.hasFlag(4)) {
            // A channel requested before loading finished takes precedence.
            String pending = this.fragment.label;
            if (pending != null) {
                Channel findChannelIn = ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), this.fragment.label, null, 2);
                if (findChannelIn != null) {
                    MainFragment mainFragment = this.fragment;
                    // The label is cleared before playback, so a later run cannot start the same
                    // pending channel again.
                    mainFragment.label = null;
                    androidx.fragment.app.FragmentActivity activity = mainFragment.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                    // The breadcrumb category is the cache's favorites category when the
                    // no-categories setting is off and debug mode is off; otherwise it is the
                    // cache's all category.
                    PlaybackState.startPlayback(activity, 0, findChannelIn, null,
                            Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, findChannelIn,
                            !AppSettings.NoCategories.isEnabled() && !TaskScheduler2.INSTANCE.isDebugMode() ? TaskScheduler2.INSTANCE.getCache().favoritesCategory()
                            : TaskScheduler2.INSTANCE.getCache().getAllCategory(), null, 4));
                    return;
                }
            }
            if (AppSettings.AutoStartLastChannel.isEnabled()) {
                androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
                // A missing stored id or a null activity skips this branch and falls through to
                // the live/archive choice.
                String lastChannelId = TaskScheduler2.INSTANCE.getMainTasksAlt().getString2("107", (String) null);
                if (lastChannelId != null && activity != null) {
                    Channel findChannelIn2 = ChannelStore.findChannel(TaskScheduler2.INSTANCE.getCache(), lastChannelId, null, 2);
                    if (findChannelIn2 != null) {
                        app.util.TextUtils2.noOpVarargs("auto_channel_start_on_launch", new Object[]{"channel", findChannelIn2.getName()});
                        // Here favorites is used only if the database tasks mark the stored id as
                        // a favorite; otherwise the channel's own tag serves as the category,
                        // under the same setting and debug switches as above.
                        PlaybackState.startPlayback(activity, 0, findChannelIn2, null,
                                Breadcrumbs.BreadcrumbFactory.build(Breadcrumbs.FACTORY, findChannelIn2,
                                !AppSettings.NoCategories.isEnabled() && !TaskScheduler2.INSTANCE.isDebugMode()
                                ? TaskScheduler2.INSTANCE.getDbTasks().isFavorite(lastChannelId) ? TaskScheduler2.INSTANCE.getCache().favoritesCategory() : findChannelIn2.tag
                                : TaskScheduler2.INSTANCE.getCache().getAllCategory(), null, 4));
                        return;
                    }
                }
            }
            if (!this.providersChecked && !this.fallbackChecked) {
                // The loop stops at the first provider from getProviders(true) that has catch-up
                // enabled.
                List providers = Providers.INSTANCE.getProviders(true);
                boolean anyAvailable = false;
                for (Object provider : providers) {
                    if (((Providers.Provider) provider).getInstance().isCatchupEnabled()) {
                        anyAvailable = true;
                        break;
                    }
                }
                // Archive is chosen only if some provider has catch-up and the long under "103"
                // exceeds the one under "102". Both default to 0, so with neither stored the
                // result is live. For example, 103=5 and 102=3 choose archive, while 103=3 and
                // 102=3 choose live.
                if (anyAvailable && AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasksAlt(), "103", 0L, 2) > AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasksAlt(), "102", 0L, 2)) {
                    this.fallbackChecked = true;
                } else {
                    this.providersChecked = true;
                }
                // This repost lands in the polling branches below instead of scanning providers
                // again.
                MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
            } else if (this.providersChecked && !TaskScheduler2.INSTANCE.hasFlag(4)) {
                MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
            } else if (this.fallbackChecked && !TaskScheduler2.INSTANCE.hasFlag(2)) {
                // Archive waits for flag 2 and retries every 100 ms until it is set.
                MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
            } else if (this.providersChecked) {
                // Once the chosen path's flag is set, the matching screen opens and no repost is
                // made, which ends the loop.
                MainFragment.openLive(this.fragment);
            } else if (this.fallbackChecked) {
                MainFragment.openArchive(this.fragment);
            }
            return;
        }
        // Retry in 200 ms while either entry flag is still missing.
        MainFragment.getHandler(this.fragment).postDelayed(this, 200L);
    }
}
