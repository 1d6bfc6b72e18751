/*
 * Runs the main screen: a column of menu buttons, a content area whose fragment is swapped per
 * section, a waiting panel for sections that cannot open yet, a clock and a banner ad.
 * onCreateView looks up the views, creates the handler and gives each menu button a click listener
 * built with this fragment, and openMenuSection is the common path for opening a section. It
 * checks the provider list and TaskScheduler2 flags, then either hands the fragment to
 * showFragment or blanks the content and calls showWaitingMessage, which posts a ProviderCheckTask
 * held in pendingRunnable. onResume and onPause flip isResumed and the handler's paused state, and
 * onResume also consumes pendingRefresh, shows or hides the ad and recomputes which menu entries
 * are visible.
 */
package app.browse;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.channels.AppPrefs;
import app.channels.TaskScheduler2;
import app.config.AppConfig;
import app.config.AppSettings;
import app.ui.BaseFragment;
import app.ui.PausableHandler;
import app.player.dialogs.OptionSheet;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.ui.views.MenuButtonView;
import studio.daldefen.ottnavigatou.utils.CompatUtils;
import unnamed.MainMenuClickListener;

public final class MainFragment extends BaseFragment implements View.OnFocusChangeListener {
    public String label;
    /**
     * Created in onCreateView; onPause, onResume and every section switch use it, so the view must
     * be created before any of them runs.
     */
    public PausableHandler handler;
    /**
     * Weak reference to the fragment last put into the content area by showFragment; the delayed
     * path in openMenuSection does not update it.
     */
    public WeakReference<Fragment> lastFragment = null;
    /**
     * The ProviderCheckTask posted by showWaitingMessage; at most one is kept, and showFragment or
     * a newer waiting message cancels it and clears this field.
     */
    public Runnable pendingRunnable;
    public View adView;
    /**
     * isResumed gates menu expansion in onFocusChange; pendingRefresh, when set, makes the next
     * onResume start the startup tasks once and then reset it.
     */
    public boolean isResumed = false, pendingRefresh = false;

    public View menu;
    public MenuButtonView menuSearch;
    public MenuButtonView menuLive;
    public MenuButtonView menuTvGuide;
    public MenuButtonView menuArchive;
    public MenuButtonView menuVod;
    public MenuButtonView menuQsProvider;
    public MenuButtonView menuSettings;
    public MenuButtonView menuExit;

    public View waitingForFeature;
    public Button waitingForFeatureButton;
    public TextView waitingForFeatureTitle, waitingForFeatureText;
    public TextView currentTime;
    /**
     * Cleared by clearViewCache and onDestroyView; may be null, and both callers check for that.
     */
    public HashMap cache;

    // Static accessors for the fields and methods of this screen.
    public static final View getAdView(MainFragment fragment) {
        return fragment.adView;
    }

    public static final void access$showFragment(MainFragment fragment, Fragment target) {
        fragment.showFragment(target);
    }

    public static final void showWaitingOrFragment(MainFragment fragment, Fragment target, boolean forceReload, int status) {
        fragment.showWaitingMessage(target, forceReload, status);
    }

    public static final void access$showProviderSelection(MainFragment fragment, HashSet selectedIds) {
        fragment.showProviderSelection(selectedIds);
    }

    /**
     * Bit 1 of mask selects a fresh empty set instead of the given one, so the sheet opens with
     * nothing preselected.
     */
    public static void showProviderSelection$default(MainFragment fragment, HashSet selectedIds, int mask) {
        fragment.showProviderSelection((mask & 1) != 0 ? new HashSet() : selectedIds);
    }

    /**
     * Bit 1 of mask passes null instead of the given results.
     */
    public static void startVoiceSearch$default(MainFragment fragment, List results, int mask) {
        fragment.startVoiceSearch((mask & 1) != 0 ? null : results);
    }

    public static final void updateMenuSelectionAction(MainFragment fragment, MenuButtonView m1) {
        fragment.updateMenuSelection(m1);
    }

    public static final void openMenuSectionAction(MainFragment fragment, MenuButtonView m1, String sectionKey, Fragment target, boolean noProvider, int status) {
        fragment.openMenuSection(m1, sectionKey, target, noProvider, status);
    }

    public static final TextView access$getCurrentTime$p(MainFragment fragment) {
        return fragment.currentTime;
    }

    public static final PausableHandler getHandler(MainFragment fragment) {
        return fragment.handler;
    }

    public static final View access$getMenu$p(MainFragment fragment) {
        return fragment.menu;
    }

    public static final MenuButtonView access$getMenuLive$p(MainFragment fragment) {
        return fragment.menuLive;
    }

    public static final MenuButtonView access$getMenuQsProvider$p(MainFragment fragment) {
        return fragment.menuQsProvider;
    }

    public static final MenuButtonView access$getMenuSettings$p(MainFragment fragment) {
        return fragment.menuSettings;
    }

    public static final MenuButtonView access$getMenuTvGuide$p(MainFragment fragment) {
        return fragment.menuTvGuide;
    }

    public static final MenuButtonView access$getMenuVod$p(MainFragment fragment) {
        return fragment.menuVod;
    }

    public static final Runnable access$getPendingRunnable$p(MainFragment fragment) {
        return fragment.pendingRunnable;
    }

    public static final boolean access$isResumed$p(MainFragment fragment) {
        return fragment.isResumed;
    }

    public static final Button access$getWaitingForFeatureButton$p(MainFragment fragment) {
        return fragment.waitingForFeatureButton;
    }

    /**
     * Archive needs a provider and status 2; openMenuSection shows the waiting panel when either
     * check fails.
     */
    public static final void openArchive(MainFragment fragment) {
        fragment.openMenuSection(fragment.menuArchive, "archive", new ArchiveFragment(), true, 2);
    }

    /**
     * Same path as openArchive, but checks status 4 and has no extra catchup check.
     */
    public static final void openLive(MainFragment fragment) {
        fragment.openMenuSection(fragment.menuLive, "live", new LiveFragment(), true, 4);
    }

    public static final void refreshMenuVisibility(MainFragment fragment) {
        fragment.updateMenuVisibility();
    }

    public static final void access$clearPending(MainFragment fragment) {
        fragment.clearPending();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.main_screen;
    }

    @Override
    public boolean shouldRequestFocus() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "main";
    }

    /**
     * Has no body; callers get no effect from it.
     */
    public final void clearPending() {
    }

    // Marks the screen inactive and pauses the handler.
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        handler.setPaused(true);
    }

    /**
     * Called at the end of each onResume, so setting changes take effect when the screen returns.
     * Debug mode hides search, TV guide, archive, VOD and exit, leaving live and settings visible,
     * with the provider switch governed by its own rule.
     */
    public final void updateMenuVisibility() {
        final boolean premium = MainApplication.AppAccessors.getInstance().isPremium();
        menuSearch.setVisibility(TaskScheduler2.INSTANCE.isDebugMode() ? View.GONE : View.VISIBLE);
        // TV guide needs all four: flag 4, no debug mode, premium, and the TV guide setting
        // enabled.
        menuTvGuide.setVisibility(TaskScheduler2.INSTANCE.hasFlag(4) && !TaskScheduler2.INSTANCE.isDebugMode() && premium && AppSettings.TvGuide.isEnabled() ? View.VISIBLE : View.GONE);
        // the archive entry is shown only if some provider supports the archive
        boolean archiveAvailable = false;
        if (!TaskScheduler2.INSTANCE.isDebugMode()) {
            for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                if (provider.getInstance().isCatchupEnabled()) {
                    archiveAvailable = true;
                    break;
                }
            }
        }
        menuArchive.setVisibility(archiveAvailable ? View.VISIBLE : View.GONE);
        menuVod.setVisibility(!TaskScheduler2.INSTANCE.isDebugMode() && TaskScheduler2.INSTANCE.hasFlag(4096) ? View.VISIBLE : View.GONE);
        // The quick provider switch depends only on premium, more than one provider and its
        // setting, so it ignores debug mode.
        menuQsProvider.setVisibility(premium && Providers.INSTANCE.hasMultipleProviders() && AppSettings.ProviderQuickSwitch.isEnabled() ? View.VISIBLE : View.GONE);
        menuExit.setVisibility(!TaskScheduler2.INSTANCE.isDebugMode() ? View.VISIBLE : View.GONE);
    }

    // Marks the screen active, resumes the handler and refreshes the screen state.
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        handler.setPaused(false);
        // The flag is read once and cleared, so the startup tasks below run on a single resume
        // only.
        boolean wasPending = pendingRefresh;
        if (wasPending) {
            pendingRefresh = false;
            // The service wait goes first at 50 ms; 50 ms later, with no providers the provider
            // setup opens, otherwise the auto start runs.
            handler.postDelayed(new WaitForServiceTask(this), 50L);
            handler.postDelayed(Providers.INSTANCE.getProviders(true).isEmpty() ? new OpenProviderConfig(this) : new AutoStartTask(this), 100L);
        }
        if (MainApplication.AppAccessors.getProfitManager().showAds()) {
            // An IllegalStateException while loading the ad is swallowed, and the banner then
            // stays in its previous visibility.
            try {
                AdUtils.loadAd(adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            } catch (IllegalStateException ignored) {
            }
        } else if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        // Only on the pending resume, with no waiting task queued, and once the install is older
        // than staleAfter; e.g. installed at 1000 with staleAfter 500 means any time after 1500
        // qualifies. The recent channel check runs 2 s later.
        if (pendingRunnable == null && wasPending && (CompatUtils.getInstallTime() + AppConfig.staleAfter) < System.currentTimeMillis()) {
            handler.postDelayed(new CheckRecentChannelTask(this), 2000L);
        }
        // The premium suggestion is never shown on the same resume that starts the pending startup
        // tasks.
        if (TaskScheduler2.INSTANCE.hasFlag(16) && !wasPending) {
            // All must hold: suggestions on, not premium, install older than retryAfter, and the
            // time stored under "118" more than expireAfter ago. With expireAfter of 1000 and a
            // stored time of 5000, the sheet can reappear only after 6000.
            if (MainApplication.AppAccessors.getProfitManager().suggestPremium && !MainApplication.AppAccessors.getInstance().isPremium() && (CompatUtils.getInstallTime() + AppConfig.retryAfter) < System.currentTimeMillis() && (AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasks(), "118", 0L, 2) + AppConfig.expireAfter) < System.currentTimeMillis()) {
                // Stamps the time before showing, so the next resume is held back by the
                // expireAfter check whether or not the user confirms.
                TaskScheduler2.INSTANCE.getMainTasks().putNumber("118", System.currentTimeMillis());
                FragmentActivity activity = requireActivity();
                OptionSheet.showConfirm(activity, getString(R.string.menu_suggest_premium), new OpenPremiumConfig(this));
            }
        }
        updateMenuVisibility();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.cache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Inflates the screen and wires up the menu.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class yields no view, nothing is set up and null is returned; the field
        // lookups below assume the layout has every id.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            FragmentActivity activity = requireActivity();
            this.handler = new PausableHandler(activity);
            View findViewById = v.findViewById(R.id.menu);
            this.menu = findViewById;
            findViewById = v.findViewById(R.id.menu_search);
            this.menuSearch = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_live);
            this.menuLive = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_tv_guide);
            this.menuTvGuide = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_archive);
            this.menuArchive = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_vod);
            this.menuVod = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_qs_provider);
            this.menuQsProvider = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_settings);
            this.menuSettings = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.menu_exit);
            this.menuExit = (MenuButtonView) findViewById;
            findViewById = v.findViewById(R.id.waiting_for_feature);
            this.waitingForFeature = findViewById;
            findViewById = v.findViewById(R.id.waiting_for_feature_button);
            this.waitingForFeatureButton = (Button) findViewById;
            findViewById = v.findViewById(R.id.waiting_for_feature_title);
            this.waitingForFeatureTitle = (TextView) findViewById;
            findViewById = v.findViewById(R.id.waiting_for_feature_text);
            this.waitingForFeatureText = (TextView) findViewById;
            findViewById = v.findViewById(R.id.current_time);
            this.currentTime = (TextView) findViewById;
            Drawable background = menu.getBackground();
            // Drawable alpha runs 0 to 255, so 248 leaves the menu background nearly opaque.
            background.setAlpha(248);
            menuSearch.setIconAndTitleRes(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.DATABASE_SEARCH, R.string.menu_search);
            // Each MainMenuClickListener gets an index and this fragment; indices 0 to 5 follow
            // menu order, and 6 goes to the waiting panel button.
            View.OnClickListener listener = new MainMenuClickListener(0, this);
            menuSearch.setOnClickListener(listener);
            menuSearch.setOnFocusChangeListener(this);
            // a title override takes precedence over the built-in string
            String liveTitle = MainApplication.cache.get("live");
            if (liveTitle == null) {
                liveTitle = MainApplication.AppAccessors.getInstance().getString(R.string.menu_live);
            }
            menuLive.setIconAndTitle(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC, liveTitle);
            listener = new MainMenuClickListener(1, this);
            menuLive.setOnClickListener(listener);
            menuLive.setOnFocusChangeListener(this);
            menuTvGuide.setIconAndTitleRes(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.TABLE_LARGE, R.string.menu_tv_guide);
            menuTvGuide.setOnClickListener(new TvGuideClickListener(this));
            menuTvGuide.setOnFocusChangeListener(this);
            String archiveTitle = MainApplication.cache.get("archive");
            if (archiveTitle == null) {
                archiveTitle = MainApplication.AppAccessors.getInstance().getString(R.string.menu_archive);
            }
            menuArchive.setIconAndTitle(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.VIDEO, archiveTitle);
            listener = new MainMenuClickListener(2, this);
            menuArchive.setOnClickListener(listener);
            menuArchive.setOnFocusChangeListener(this);
            String vodTitle = MainApplication.cache.get("vod");
            if (vodTitle == null) {
                vodTitle = MainApplication.AppAccessors.getInstance().getString(R.string.settings_media_library);
            }
            menuVod.setIconAndTitle(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.FOLDER_OPEN, vodTitle);
            listener = new MainMenuClickListener(3, this);
            menuVod.setOnClickListener(listener);
            menuVod.setOnFocusChangeListener(this);
            menuQsProvider.setIconAndTitleRes(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.REFRESH, R.string.menu_qs_provider);
            menuQsProvider.setOnClickListener(new ProviderMenuClickListener(this));
            menuQsProvider.setOnFocusChangeListener(this);
            menuSettings.setIconAndTitleRes(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.SETTINGS, R.string.menu_settings);
            listener = new MainMenuClickListener(4, this);
            menuSettings.setOnClickListener(listener);
            menuSettings.setOnFocusChangeListener(this);
            menuExit.setIconAndTitleRes(net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.POWER, R.string.menu_exit);
            listener = new MainMenuClickListener(5, this);
            menuExit.setOnClickListener(listener);
            menuExit.setOnFocusChangeListener(this);
            waitingForFeatureButton.setOnClickListener(new MainMenuClickListener(6, this));
            // Initial focus: settings when no provider is set up, else archive if some provider
            // has catchup, else live.
            if (Providers.INSTANCE.getProviders(true).isEmpty()) {
                menuSettings.requestFocus();
            } else {
                boolean archiveAvailable = false;
                for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                    if (provider.getInstance().isCatchupEnabled()) {
                        archiveAvailable = true;
                        break;
                    }
                }
                if (archiveAvailable) {
                    menuArchive.requestFocus();
                } else {
                    menuLive.requestFocus();
                }
            }
            // Reusing the field means a recreated view keeps the same banner instance instead of
            // building a second one.
            View view1 = this.adView;
            FragmentActivity activity2 = requireActivity();
            // An existing adView is reused only if it is an AdView. Anything else is dropped and a
            // new AdView is created.
            if (!(view1 instanceof AdView)) {
                view1 = null;
            }
            AdView bannerView = (AdView) view1;
            if (bannerView == null) {
                bannerView = new AdView(activity2);
            }
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            this.adView = bannerView;
            if (adView != null) {
                // A View can have only one parent; adding a banner still attached to the old
                // layout would throw, so it is detached first.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ((FrameLayout) v.findViewById(R.id.main_screen_banner)).addView(adView);
            }
            if (adView != null) {
                // Hidden until onResume checks whether ads should be shown.
                adView.setVisibility(View.GONE);
            }
            // The clock update runs at once and the repeating check first runs 20 s later; both go
            // through the pausable handler.
            handler.post(new ClockUpdater(this));
            handler.postDelayed(new RepeatingCheckTask(this), 20000L);
            return v;
        }
        return null;
    }

    // Handles the speech recognition result.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request 1009 with result -1, the platform's OK code, and a non-null intent.
        if (requestCode == 1009 && resultCode == -1 && data != null) {
            ArrayList<String> res = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (res != null) {
                // At most five recognition results are kept; e.g. eight candidates become the
                // first five, and an empty list opens nothing.
                List<String> list = kotlin.collections.CollectionsKt.take(res, 5);
                if (list != null && !list.isEmpty()) {
                    startVoiceSearch(list);
                }
            }
        }
    }

    /**
     * Search needs no configured provider and checks status 4, so it can still land on the waiting
     * panel.
     */
    public final void startVoiceSearch(List<String> results) {
        SearchFragment fragment = new SearchFragment();
        fragment.remainingResults = results;
        openMenuSection(menuSearch, "search", fragment, false, 4);
    }

    /**
     * Exactly one button is marked when m1 is one of the eight; any other value, null included,
     * clears all of them.
     */
    public final void updateMenuSelection(MenuButtonView m1) {
        menuSearch.setSelectedState(m1 == menuSearch);
        menuLive.setSelectedState(m1 == menuLive);
        menuTvGuide.setSelectedState(m1 == menuTvGuide);
        menuArchive.setSelectedState(m1 == menuArchive);
        menuVod.setSelectedState(m1 == menuVod);
        menuQsProvider.setSelectedState(m1 == menuQsProvider);
        menuSettings.setSelectedState(m1 == menuSettings);
        menuExit.setSelectedState(m1 == menuExit);
    }

    /**
     * Example: archive with no credentials anywhere gives delayed true and lacks_provider 1. With
     * credentials and flag 2 set but no catchup provider, noProvider drops to false and the
     * no-archive panel is shown instead.
     */
    public final void openMenuSection(MenuButtonView m1, String sectionKey, Fragment fragment, boolean noProvider, int status) {
        boolean delayed;
        // Both TextUtils2 calls and the later noOpVarargs call take section details; nothing here
        // reads a result from them.
        app.util.TextUtils2.noOpPair("main", "switching to " + sectionKey);
        app.util.TextUtils2.noOpTriple(null, "menu", sectionKey);
        updateMenuSelection(m1);
        // Only sections asking for a provider count providers, and any one with credentials is
        // enough.
        if (noProvider) {
            boolean anyConfigured = false;
            for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                if (provider.getInstance().hasCredentials()) {
                    anyConfigured = true;
                    break;
                }
            }
            delayed = !anyConfigured;
        } else {
            delayed = false;
        }
        // Status 0 skips the flag check, so such a section opens whenever the provider check
        // passes.
        if (!delayed && status != 0) {
            if (TaskScheduler2.INSTANCE.hasFlag(status)) {
                if (status == 2) {
                    boolean archiveAvailable = false;
                    for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                        if (provider.getInstance().isCatchupEnabled()) {
                            archiveAvailable = true;
                            break;
                        }
                    }
                    if (!archiveAvailable) {
                        // Clearing noProvider makes showWaitingMessage pick a status message
                        // instead of the provider-required one.
                        noProvider = false;
                        delayed = true;
                    }
                }
            } else {
                noProvider = false;
                delayed = true;
            }
        }
        if (delayed) {
            // Set to 1 only when a nonzero status flag is missing, independent of the catchup
            // check.
            int lacksStatus = status != 0 && !TaskScheduler2.INSTANCE.hasFlag(status) ? 1 : 0;
            app.util.TextUtils2.noOpVarargs("operation_delayed", new Object[]{"operation", sectionKey, "lacks_provider", Integer.valueOf(noProvider ? 1 : 0), "lacks_status", Integer.valueOf(lacksStatus)});
            FragmentManager fm = getFragmentManager();
            // Without a FragmentManager nothing changes, not even the waiting panel.
            if (fm == null) {
                return;
            }
            FragmentTransaction transaction = fm.beginTransaction();
            // The content is replaced by an empty Fragment so the previous section does not stay
            // visible behind the waiting panel.
            transaction.replace(R.id.content, new Fragment());
            transaction.commit();
            showWaitingMessage(fragment, noProvider, status);
            waitingForFeature.requestFocus();
            // The menu collapses here too, while focus moves to the waiting panel.
            setMenuExpanded(false);
            return;
        }
        showFragment(fragment);
    }

    /**
     * Cancels any queued provider check first, so the task cannot act after this section replaced
     * the content.
     */
    public final void showFragment(Fragment fragment) {
        handler.cancelPending(this.pendingRunnable);
        this.pendingRunnable = null;
        waitingForFeature.setVisibility(View.GONE);
        FragmentManager fm = getFragmentManager();
        // With no FragmentManager the waiting panel is still hidden, but content, menu width and
        // lastFragment stay as they were.
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content, fragment);
            transaction.commit();
            setMenuExpanded(false);
            this.lastFragment = new WeakReference<>(fragment);
        }
    }

    /**
     * forceReload carries openMenuSection's noProvider. With it set, the provider-required texts
     * win over every status case.
     */
    public final void showWaitingMessage(Fragment fragment, boolean forceReload, int status) {
        if (this.pendingRunnable != null) {
            handler.cancelPending(this.pendingRunnable);
            this.pendingRunnable = null;
        }
        waitingForFeature.setVisibility(View.VISIBLE);
        if (forceReload) {
            waitingForFeatureTitle.setText(R.string.menu_error_require_provider_title);
            waitingForFeatureText.setText(R.string.menu_error_require_provider_text);
            // In verbose mode the panel has no button and only shows the text.
            if (TaskScheduler2.INSTANCE.isVerbose()) {
                waitingForFeatureButton.setVisibility(View.GONE);
            } else {
                waitingForFeatureButton.setVisibility(View.VISIBLE);
                waitingForFeatureButton.setText(R.string.menu_error_require_provider_button);
            }
        } else {
            // Only status 2 can produce the no-archive message, and only when no provider reports
            // catchup.
            boolean hasNoArchiveProvider = false;
            if (status == 2) {
                hasNoArchiveProvider = true;
                for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                    if (provider.getInstance().isCatchupEnabled()) {
                        hasNoArchiveProvider = false;
                        break;
                    }
                }
            }
            if (hasNoArchiveProvider) {
                waitingForFeatureTitle.setText(R.string.menu_error_provider_no_archive_title);
                waitingForFeatureText.setText(R.string.menu_error_provider_no_archive_text);
                waitingForFeatureButton.setVisibility(View.VISIBLE);
                waitingForFeatureButton.setText(R.string.menu_error_provider_no_archive_button);
            } else if (status == 4 && TaskScheduler2.INSTANCE.hasFlag(32768)) {
                String title = getString(R.string.menu_error_require_live_but_no_playlist_title);
                // Each provider's non-null CDN host is appended after a space; e.g. hosts "a",
                // null and "b" give title plus " a b".
                for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
                    String statusText = provider.getInstance().getCdnHost();
                    if (statusText != null) {
                        title = title + " " + statusText;
                    }
                }
                waitingForFeatureTitle.setText(title);
                waitingForFeatureText.setText(R.string.menu_error_require_live_but_no_playlist_text);
                if (TaskScheduler2.INSTANCE.isVerbose()) {
                    waitingForFeatureButton.setVisibility(View.GONE);
                } else {
                    waitingForFeatureButton.setVisibility(View.VISIBLE);
                    waitingForFeatureButton.setText(R.string.menu_error_require_provider_button);
                }
            } else if (status == 2 && TaskScheduler2.INSTANCE.hasFlag(4)) {
                waitingForFeatureTitle.setText(R.string.menu_error_require_status_title);
                waitingForFeatureText.setText(R.string.menu_error_require_status_archive_text);
                waitingForFeatureButton.setVisibility(View.VISIBLE);
                waitingForFeatureButton.setText(R.string.btn_schedule_epg);
            } else if (status != 0) {
                waitingForFeatureTitle.setText(R.string.menu_error_require_status_title);
                waitingForFeatureText.setText(R.string.menu_error_require_status_text);
                waitingForFeatureButton.setVisibility(View.GONE);
            }
        }
        // Posted 100 ms later with the target fragment, so the check can run after the panel is
        // drawn; the field lets showFragment cancel it.
        this.pendingRunnable = new ProviderCheckTask(this, forceReload, fragment, status);
        handler.postDelayed(this.pendingRunnable, 100L);
    }

    public final void setMenuExpanded(boolean expanded) {
        ViewGroup.LayoutParams layout = menu.getLayoutParams();
        // Width comes from one of two dimension resources, so only the layout width changes and
        // the buttons stay in place.
        layout.width = (int) getResources().getDimension(expanded ? R.dimen.menu_item_width_opened : R.dimen.menu_item_width);
        menu.setLayoutParams(layout);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every menu button reports focus here; gating on isResumed keeps the focus request in
        // onCreateView and changes while paused from resizing the menu.
        if (isResumed) {
            setMenuExpanded(hasFocus);
        }
    }

    // Clears the view cache along with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap clear = this.cache;
        if (clear != null) {
            clear.clear();
        }
    }

    /**
     * The same set is handed to every toggle action and to the apply action, so toggles change
     * what apply later receives.
     */
    public final void showProviderSelection(HashSet<Integer> selectedIds) {
        OptionSheet sheet = new OptionSheet(R.string.menu_qs_provider_multiple, null);
        for (Providers.Provider provider : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
            String name = provider.getName();
            // An item starts checked when its provider's id is already in the set.
            boolean selected = selectedIds.contains(provider.getId());
            sheet.addItem(null, name, 0, null, 0, new FavoriteToggleAction(this, selectedIds, provider), selected, false, null, null, null);
        }
        // The apply entry is added last, below all providers.
        sheet.addItem(null, null, R.string.settings_provider_select_apply, null, 0, new ApplyProviderSelection(selectedIds), false, false, null, null, null);
        FragmentActivity activity = requireActivity();
        sheet.show(activity);
    }
}
