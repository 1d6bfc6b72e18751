package app.browse;

import java.util.List;

import app.config.AppSettings;
import app.channels.AppPrefs;
import app.channels.ChannelStore;
import app.browse.data.Core;
import app.browse.model.Channel;
import app.browse.ui.Breadcrumb;
import app.player.input.PlaybackState;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class AutoStartTask implements Runnable {
    public final MainFragment fragment;
    public boolean fallbackChecked;
    public boolean providersChecked;

    public AutoStartTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        if (Core.instance.hasFlag(16) && Core.instance.hasFlag(4)) {
            // A channel requested before loading finished takes precedence.
            String pending = this.fragment.label;
            if (pending != null) {
                Channel findChannelIn = ChannelStore.findChannel$default(Core.instance.getCache(), this.fragment.label, null, 2);
                if (findChannelIn != null) {
                    MainFragment mainFragment = this.fragment;
                    mainFragment.label = null;
                    androidx.fragment.app.FragmentActivity activity = mainFragment.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                    PlaybackState.startPlaybackAsync(activity, 0, findChannelIn, null,
                            Breadcrumb.Factory.build$default(Breadcrumb.FACTORY, findChannelIn,
                            !AppSettings.NoCategories.isEnabled() && !Core.instance.isFlatList() ? Core.instance.getCache().favoritesCategory()
                            : Core.instance.getCache().allCategory(), null, 4));
                    return;
                }
            }
            if (AppSettings.AutoStartLastChannel.isEnabled()) {
                androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
                String lastChannelId = Core.instance.getMainTasksAlt().getString2("107", (String) null);
                if (lastChannelId != null && activity != null) {
                    Channel findChannelIn2 = ChannelStore.findChannel$default(Core.instance.getCache(), lastChannelId, null, 2);
                    if (findChannelIn2 != null) {
                        app.util.TextUtils2.noOpVarargs("auto_channel_start_on_launch", new Object[]{"channel", findChannelIn2.getName()});
                        PlaybackState.startPlaybackAsync(activity, 0, findChannelIn2, null,
                                Breadcrumb.Factory.build$default(Breadcrumb.FACTORY, findChannelIn2,
                                !AppSettings.NoCategories.isEnabled() && !Core.instance.isFlatList()
                                ? Core.instance.getDbTasks().isAutoStart(lastChannelId) ? Core.instance.getCache().favoritesCategory() : findChannelIn2.alias
                                : Core.instance.getCache().allCategory(), null, 4));
                        return;
                    }
                }
            }
            if (!this.providersChecked && !this.fallbackChecked) {
                List providers = Providers.getProviders$default(Providers.INSTANCE, false, 1);
                boolean anyAvailable = false;
                for (Object provider : providers) {
                    if (((Providers.Provider) provider).getInstance().isAvailable()) {
                        anyAvailable = true;
                        break;
                    }
                }
                if (anyAvailable && AppPrefs.getLong(Core.instance.getMainTasksAlt(), "103", 0L, 2) > AppPrefs.getLong(Core.instance.getMainTasksAlt(), "102", 0L, 2)) {
                    this.fallbackChecked = true;
                } else {
                    this.providersChecked = true;
                }
                MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
            } else if (this.providersChecked && !Core.instance.hasFlag(4)) {
                MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
            } else if (this.fallbackChecked && !Core.instance.hasFlag(2)) {
                MainFragment.getHandler(this.fragment).postDelayed(this, 100L);
            } else if (this.providersChecked) {
                MainFragment.openLive(this.fragment);
            } else if (this.fallbackChecked) {
                MainFragment.openArchive(this.fragment);
            }
            return;
        }
        MainFragment.getHandler(this.fragment).postDelayed(this, 200L);
    }
}
