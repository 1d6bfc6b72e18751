/*
 * Shows one preferences XML screen and reacts to clicks and changes on it. onCreate inflates the
 * resource chosen by prefResId, fills in defaults and summaries through applyVisibility and
 * updatePreferenceSummary, then hides entries according to the flag bits of each matching
 * AppSettings entry. Clicks on keys starting with "btn_" reach onPreferenceClick, which opens the
 * matching sheet or dialog. While resumed, the fragment listens for SharedPreferences changes: it
 * refreshes the changed summary, applies side effects such as theme, padding or sort mode, and
 * rewalks the whole screen. isInflating is the shared switch that separates the first fill from
 * later user edits.
 */
package app.browse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.billing.BillingManager;
import app.billing.LoadPricesAction;
import ott.navigator.app.billing.license.LicenseKeys;
import app.channels.TaskScheduler2;
import app.channels.VodSources;
import app.channels.VodSyncManager;
import app.config.AppSettings;
import player.vlc.LibVlcHolder;
import app.dlna.browse.DlnaContentSource;
import app.epg.loader.EpgConstants;
import app.player.dialogs.NumberInputDialog;
import app.player.dialogs.InputDialogBuilder;
import app.player.dialogs.OptionSheet;
import app.player.dialogs.PaletteSelectDialog;
import app.player.dialogs.PollingStatusDialog;
import app.player.dialogs.ThemePalettes;
import app.util2.ItemComparatorsKt;
import app.util2.ChannelRestrictCheck;
import app.util2.DialogHelper;
import app.util2.DisplayModes;
import ott.navigator.app.util.IntegrityCheck;
import app.util2.TimeUtils;
import app.util2.ViewUtils;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

import unnamed.ItemTextProvider;

/**
 * Acts as its own click listener for "btn_" preferences and as the change listener on the screen's
 * SharedPreferences. The listener is registered in onResume and removed in onPause.
 */
public final class SettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Only read in onCreate: while it is false, opening the premium screen with scheduler flag 16
     * set schedules a price load.
     */
    public static boolean premiumChecked;
    public static String lastValue;
    /**
     * True only while onCreate inflates the resource and runs the first summary pass. During that
     * time updatePreferenceSummary writes defaults into blank lists and unchecked boxes, and
     * onSharedPreferenceChanged skips its side effects.
     */
    public boolean isInflating;
    /**
     * Saved under "_tc" and restored in onCreate. When true, entries with flag bit 64 are hidden;
     * when false, entries with flag bit 32 are hidden.
     */
    public boolean tcEnabled;
    /**
     * While false, onCreate runs the flag-based hiding pass after inflation.
     */
    public boolean visibilityFiltered;
    /**
     * Cleared in onDestroyView when it is non-null.
     */
    public HashMap viewCache;
    /**
     * Resource id of the XML screen to inflate. Saved under "_pr" so a recreated fragment shows
     * the same screen.
     */
    public int prefResId = R.xml.preferences_player;
    /**
     * Looks up the AppSettings entry for a preference key. Keys with no entry give null, and every
     * caller treats null as "no flags, no default".
     */
    public final Map<String, AppSettings> keyMap;

    /**
     * Builds keyMap from every AppSettings value as key/entry pairs. If two entries shared a key,
     * toMap would keep the later one.
     */
    public SettingsFragment() {
        AppSettings[] values = AppSettings.values();
        Collection collection = new ArrayList<>(values.length);
        for (AppSettings setting : values) {
            String key = setting.key;
            collection.add(new kotlin.Pair<>(key, setting));
        }
        keyMap = kotlin.collections.MapsKt.toMap(collection);
    }

    public static final String getLastValue() {
        return lastValue;
    }

    /**
     * Static entry point that lets helper callbacks open the restricted-code dialog on a given
     * fragment.
     */
    public static final void access$showRestrictedCodeDialog(SettingsFragment fragment) {
        fragment.showRestrictedCodeDialog();
    }

    /**
     * Static setter that lets outside code toggle isInflating on a fragment.
     */
    public static final void setInflating(SettingsFragment fragment, boolean inflating) {
        fragment.isInflating = inflating;
    }

    /**
     * Opens a one-field input prefilled with the current restricted code. The default code is read
     * before the dialog opens and handed to SaveRestrictCode along with the input.
     */
    public final void showRestrictedCodeDialog() {
        String originalCode = AppSettings.ChannelRestrictCode.getDefaultValue();
        InputDialogBuilder inputDialogBuilder = new InputDialogBuilder(null, true, R.string.cfg_set_restricted_code, 1);
        inputDialogBuilder.setText(AppSettings.ChannelRestrictCode.getValue(), null);
        androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        inputDialogBuilder.show(requireActivity, new SaveRestrictCode(originalCode));
    }

    /**
     * Dispatches on the preference key and opens the matching sheet or dialog. Unknown or null
     * keys do nothing. It always returns true, so the click counts as handled. A null preference
     * throws.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(preference, "preference");
            throw null;
        }
        String r = preference.getKey();
        if (r != null) {
            switch (r) {
                // Backup sheet: an info header followed by two actions, one that starts a backup
                // and one that opens the restore dialog.
                case "btn_backup": {
                    OptionSheet optionSheet = new OptionSheet(R.string.cfg_section_backup, null);
                    String string = MainApplication.AppAccessors.getInstance().getString(R.string.btn_backup_info);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string, "MainApplication.app.getString(this)");
                    optionSheet.addHeader(string, null);
                    optionSheet.addItem(null, null, R.string.btn_backup_data, null, 0, new StartBackupTask(this), false, false, null, null, null);
                    optionSheet.addItem(null, null, R.string.btn_backup_load, null, 0, new ShowBackupDialog(this), false, false, null, null, null);
                    androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                    optionSheet.show(requireActivity);
                    break;
                }
                case "btn_palette": {
                    PaletteSelectDialog paletteSelectDialog = new PaletteSelectDialog();
                    androidx.fragment.app.FragmentActivity requireActivity3 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity3, "requireActivity()");
                    paletteSelectDialog.setupDialog(requireActivity3);
                    break;
                }
                // Lists the user EPG slots, capped at 3 for non-premium and 100 for premium.
                // Labels are numbered from 1: slot index 0 becomes "EPG #1". An unset slot shows
                // as an empty subtitle.
                case "btn_edit_epg": {
                    OptionSheet optionSheet2 = new OptionSheet(R.string.settings_extended_user_epg_source, null);
                    AppSettings[] appSettingsArr = EpgConstants.userEpgSlots;
                    List<AppSettings> list = kotlin.collections.ArraysKt.take(appSettingsArr, MainApplication.AppAccessors.getInstance().isPremium() ? 100 : 3);
                    if (list == null) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(list, "$this$withIndex");
                        throw null;
                    }
                    for (kotlin.collections.IndexedValue indexedValue : kotlin.collections.CollectionsKt.withIndex(list)) {
                        String stringPlus = new StringBuilder().append("EPG #").append(indexedValue.getIndex() + 1).toString();
                        String value2 = ((AppSettings) indexedValue.getValue()).getValue();
                        if (value2 == null) {
                            value2 = "";
                        }
                        // Each item's action gets the label, the current value, the indexed slot
                        // and the sheet, so it can edit that one slot.
                        optionSheet2.addItem(null, stringPlus, 0, value2, 0, new EpgSourceDialogAction(stringPlus, value2, indexedValue, this, optionSheet2), false, false, null, null, null);
                    }
                    androidx.fragment.app.FragmentActivity requireActivity4 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity4, "requireActivity()");
                    optionSheet2.show(requireActivity4);
                    break;
                }
                // Each VodSources entry is a triple whose first element is its number and whose
                // second is its setting. Without premium, only sources numbered 1 or lower are
                // listed; for example, source #2 is skipped.
                case "btn_edit_vod": {
                    OptionSheet optionSheet5 = new OptionSheet("M3U Source", null);
                    for (kotlin.Triple indexedSource : VodSources.sources) {
                        if (MainApplication.AppAccessors.getInstance().isPremium() || ((Number) indexedSource.getFirst()).intValue() <= 1) {
                            String str5 = new StringBuilder().append("M3U Source").append(" #").append(((Number) indexedSource.getFirst()).intValue()).toString();
                            String value4 = ((AppSettings) indexedSource.getSecond()).getValue();
                            if (value4 == null) {
                                value4 = "";
                            }
                            optionSheet5.addItem(null, str5, 0, value4, 0, new EpgUrlDialogAction(str5, value4, indexedSource, this, "M3U Source", optionSheet5), false, false, null, null, null);
                        }
                    }
                    androidx.fragment.app.FragmentActivity requireActivity9 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity9, "requireActivity()");
                    optionSheet5.show(requireActivity9);
                    break;
                }
                // Clears the shared status log, queues indexing of a DlnaContentSource on the
                // network task runner, then opens a dialog that polls PendingMessageDrain for
                // progress.
                case "btn_schedule_upnp_vod_load": {
                    VodSyncManager.getStatusLog().clear();
                    TaskScheduler2.INSTANCE.getNetworkTasks().runIndexer(new DlnaContentSource());
                    PollingStatusDialog pollingStatusDialog = new PollingStatusDialog("UPnP", PendingMessageDrain.INSTANCE);
                    androidx.fragment.app.FragmentActivity requireActivity7 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity7, "requireActivity()");
                    pollingStatusDialog.show(requireActivity7);
                    break;
                }
                // Offers two choices with ids 1 and 2. The first joins the clear and reload labels
                // with " ; ", and the second is reload only. EpgDialogClickListener receives the
                // picked id.
                case "btn_schedule_epg_load": {
                    OptionSheet optionSheet3 = new OptionSheet(R.string.settings_schedule_epg_reload, null);
                    String str2 = getString(R.string.settings_schedule_epg_clear) + " ; " + getString(R.string.settings_schedule_epg_reload);
                    optionSheet3.addItem(Integer.valueOf(1), str2, 0, null, 0, null, false, false, null, null, null);
                    optionSheet3.addItem(Integer.valueOf(2), null, R.string.settings_schedule_epg_reload, null, 0, null, false, false, null, null, null);
                    optionSheet3.setListener(new EpgDialogClickListener(this));
                    androidx.fragment.app.FragmentActivity requireActivity6 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity6, "requireActivity()");
                    optionSheet3.show(requireActivity6);
                    break;
                }
                case "btn_edit_lang": {
                    OptionSheet optionSheet4 = new OptionSheet(R.string.settings_ui_language, null);
                    // The current language key, used below to mark the selected item.
                    String value3 = AppSettings.Language.getValue();
                    Map<String, kotlin.Pair<String, String>> languages = AppSettings.LANGUAGE_OPTIONS;
                    if (languages == null) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(languages, "$this$toList");
                        throw null;
                    }
                    // Copies the language map into a list of key/value pairs.
                    List languageList;
                    if (languages.size() == 0) {
                        languageList = kotlin.collections.CollectionsKt.emptyList();
                    } else {
                        Iterator<Map.Entry<String, kotlin.Pair<String, String>>> iterator = languages.entrySet().iterator();
                        if (!iterator.hasNext()) {
                            languageList = kotlin.collections.CollectionsKt.emptyList();
                        } else {
                            Map.Entry entry = iterator.next();
                            if (!iterator.hasNext()) {
                                languageList = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair(entry.getKey(), entry.getValue()));
                            } else {
                                ArrayList pairs = new ArrayList<>(languages.size());
                                pairs.add(new kotlin.Pair(entry.getKey(), entry.getValue()));
                                do {
                                    Map.Entry nextEntry = iterator.next();
                                    pairs.add(new kotlin.Pair(nextEntry.getKey(), nextEntry.getValue()));
                                } while (iterator.hasNext());
                                languageList = pairs;
                            }
                        }
                    }
                    // Sorts the pairs with ChannelNameComparator. For each pair the key is
                    // compared with the current language, and its value pair supplies the item's
                    // title and subtitle.
                    for (Iterator sorted = kotlin.collections.CollectionsKt.sortedWith((Iterable) languageList, (Comparator) new ChannelNameComparator()).iterator(); sorted.hasNext();) {
                        kotlin.Pair pair = (kotlin.Pair) sorted.next();
                        kotlin.Pair pair2 = (kotlin.Pair) pair.getSecond();
                        String str3 = (String) pair2.getFirst();
                        String str4 = (String) pair2.getSecond();
                        boolean areEqual = kotlin.jvm.internal.Intrinsics.areEqual((Object) (String) pair.getFirst(), (Object) value3);
                        // The item whose key equals the current language is passed as selected,
                        // and its action gets the pair, the sheet and the previous value.
                        optionSheet4.addItem(null, str3, 0, str4, 0, new LanguageChangeAction(pair, this, optionSheet4, value3), areEqual, false, null, null, null);
                    }
                    androidx.fragment.app.FragmentActivity requireActivity8 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity8, "requireActivity()");
                    optionSheet4.show(requireActivity8);
                    break;
                }
                case "btn_set_restricted_code": {
                    String value = AppSettings.ChannelRestrictCode.getValue();
                    // A code other than the default is set: it has to be entered before it can be changed.
                    if (value != null && !kotlin.jvm.internal.Intrinsics.areEqual((Object) value, (Object) AppSettings.ChannelRestrictCode.getDefaultValue())) {
                        androidx.fragment.app.FragmentActivity requireActivity10 = requireActivity();
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity10, "requireActivity()");
                        RefreshSettingsAction refreshSettingsAction = new RefreshSettingsAction(this);
                        // The existing code must be entered first. ChannelRestrictCheck wraps
                        // RefreshSettingsAction, which receives the check's result.
                        new NumberInputDialog(null, R.string.ch_restricted_unlock,
                                new ChannelRestrictCheck(false, refreshSettingsAction), 1).setupDialog(requireActivity10);
                        break;
                    }
                    // Reached when the code is null or still the default, so no unlock step is
                    // needed.
                    showRestrictedCodeDialog();
                    break;
                }
                case "btn_child": {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    androidx.fragment.app.FragmentActivity requireActivity2 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
                    dialogHelper.showChildModeSettings(requireActivity2);
                    break;
                }
                case "btn_premium_change_mode": {
                    androidx.fragment.app.FragmentActivity requireActivity5 = requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity5, "requireActivity()");
                    BillingManager.showPurchaseOptions(requireActivity5);
                    break;
                }
                // Copies the device id to the clipboard under the label "unique id" and confirms
                // it. If the clipboard service is null, nothing is copied and no message appears.
                case "btn_app_status": {
                    ClipboardManager systemService = (ClipboardManager) requireActivity().getSystemService("clipboard");
                    if (systemService != null) {
                        systemService.setPrimaryClip(ClipData.newPlainText("unique id", CompatUtils.getDeviceId()));
                        ViewUtils.showMessageRes(R.string.copied_clipboard);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Left empty because onCreate inflates the screen itself with addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    /**
     * Restores prefResId and tcEnabled, may schedule a price load, inflates the screen, runs the
     * default and summary pass with isInflating set, then hides entries by flag.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            prefResId = bundle.getInt("_pr", prefResId);
            tcEnabled = bundle.getBoolean("_tc", tcEnabled);
        }
        // A price load is scheduled only on the premium screen, only while premiumChecked is
        // false, only with scheduler flag 16 set, and only when a billing manager exists.
        if (prefResId == R.xml.preferences_premium && !premiumChecked && TaskScheduler2.INSTANCE.hasFlag(16)) {
            BillingManager billingManager = MainApplication.AppAccessors.getProfitManager().billing;
            if (billingManager != null) {
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new LoadPricesAction(billingManager), 1);
            }
        }
        // Must be set before inflation so the summary pass writes defaults into blank values
        // instead of treating them as user edits.
        isInflating = true;
        // Inflates the preference resource and installs it as the screen.
        addPreferencesFromResource(prefResId);
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
        // Despite its name, this call walks every leaf to fill in defaults, summaries and click
        // listeners; hiding happens in the block below.
        applyVisibility(preferenceScreen);
        isInflating = false;
        // Hides preferences that do not apply to the current mode, based on each setting's flags.
        if (!visibilityFiltered) {
            boolean isEnabled = AppSettings.DummyMode.isEnabled();
            boolean isPremiumOwned = MainApplication.AppAccessors.getProfitManager().isPremiumOwned();
            int premiumMode = MainApplication.AppAccessors.getProfitManager().getPremiumMode();
            // Premium buttons are hidden only when premium is owned and the premium mode is 2 or
            // 4.
            boolean hidePremiumButtons = isPremiumOwned && (premiumMode == 2 || premiumMode == 4);
            PreferenceGroup preferenceGroup = getPreferenceScreen();
            boolean isVerbose = TaskScheduler2.INSTANCE.isVerbose();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(preferenceGroup, "screen");
            // Looks only two levels deep: top-level entries and the direct children of top-level
            // groups. Deeper entries are not filtered here.
            int R = preferenceGroup.getPreferenceCount();
            for (int i = 0; i < R; i++) {
                Preference g = preferenceGroup.getPreference(i);
                if (g instanceof PreferenceGroup) {
                    PreferenceGroup preferenceGroup2 = (PreferenceGroup) g;
                    int R2 = preferenceGroup2.getPreferenceCount();
                    boolean z = false;
                    for (int i2 = 0; i2 < R2; i2++) {
                        Preference g2 = preferenceGroup2.getPreference(i2);
                        Map<String, AppSettings> map = keyMap;
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(g2, "subPref");
                        AppSettings appSettings = map.get(g2.getKey());
                        // An entry stays visible in dummy mode only if its setting has flag bit 2
                        // or its key is in ButtonLists.defaultButtons.
                        boolean z3 = (appSettings != null && (appSettings.flags & 2) == 2) || ButtonLists.defaultButtons.contains(g2.getKey());
                        // Rules are tried in order and the first match hides the child. For
                        // example, in dummy mode a child without bit 2 is hidden even if a later
                        // rule would keep it, and without premium a child with bit 4 is hidden
                        // before the bit 32 test.
                        if (isEnabled && !z3) {
                            g2.setVisible(false);
                        } else if (!isPremiumOwned && appSettings != null && (appSettings.flags & 4) == 4) {
                            g2.setVisible(false);
                        } else if (hidePremiumButtons && ButtonLists.premiumButton.contains(g2.getKey())) {
                            g2.setVisible(false);
                        } else if (isVerbose && appSettings != null && (appSettings.flags & 8) == 8) {
                            g2.setVisible(false);
                        } else if (tcEnabled && appSettings != null && (appSettings.flags & 64) == 64) {
                            g2.setVisible(false);
                        } else if (tcEnabled || appSettings == null || (appSettings.flags & 32) != 32) {
                            z = true;
                        } else {
                            g2.setVisible(false);
                        }
                    }
                    // A group with no surviving child is hidden as a whole, so an empty section
                    // header never shows.
                    if (!z) {
                        g.setVisible(false);
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(g, "topPref");
                    // Top-level entries get the same rule chain but need a non-null key. Keyless
                    // ones, and groups, stay as the XML defines them.
                    if (g.getKey() != null) {
                        AppSettings appSettings2 = keyMap.get(g.getKey());
                        boolean z4 = (appSettings2 != null && (appSettings2.flags & 2) == 2) || ButtonLists.defaultButtons.contains(g.getKey());
                        if (isEnabled && !z4) {
                            g.setVisible(false);
                        } else if (!isPremiumOwned && appSettings2 != null && (appSettings2.flags & 4) == 4) {
                            g.setVisible(false);
                        } else if (hidePremiumButtons && ButtonLists.premiumButton.contains(g.getKey())) {
                            g.setVisible(false);
                        } else if (isVerbose && appSettings2 != null && (appSettings2.flags & 8) == 8) {
                            g.setVisible(false);
                        } else if (tcEnabled && appSettings2 != null && (appSettings2.flags & 64) == 64) {
                            g.setVisible(false);
                        } else if (!tcEnabled && appSettings2 != null && (appSettings2.flags & 32) == 32) {
                            g.setVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recurses through groups and calls updatePreferenceSummary on each leaf. Groups themselves
     * get no summary.
     */
    public final void applyVisibility(Preference preference) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
            int R = preferenceGroup.getPreferenceCount();
            for (int i = 0; i < R; i++) {
                Preference g = preferenceGroup.getPreference(i);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(g, "pref.getPreference(i)");
                applyVisibility(g);
            }
            return;
        }
        updatePreferenceSummary(preference);
    }

    /**
     * Ignores null, which findPreference returns for keys not on this screen. Otherwise it removes
     * icon space, sets the summary by preference type and by key, and attaches the click listener
     * to "btn_" keys.
     */
    public final void updatePreferenceSummary(Preference preference) {
        if (preference != null) {
            preference.setIconSpaceReserved(false);
            String r = preference.getKey();
            AppSettings appSettings = keyMap.get(r);
            String str = "";
            if (preference instanceof ListPreference) {
                // Only during inflation: a null or blank list value is replaced by the setting's
                // default. Later edits are left as the user made them.
                if (isInflating) {
                    ListPreference listPreference = (ListPreference) preference;
                    String Y = listPreference.getValue();
                    if ((Y == null || kotlin.text.StringsKt.isBlank(Y) ? 1 : 0) != 0) {
                        if (listPreference.getKey() != null) {
                            AppSettings appSettings2 = keyMap.get(listPreference.getKey());
                            if (appSettings2 != null) {
                                listPreference.setValue(appSettings2.getDefaultValue());
                            }
                        }
                    }
                }
                ListPreference listPreference2 = (ListPreference) preference;
                // The summary shows the human-readable entry for the current value, not the stored
                // value.
                listPreference2.setSummary(listPreference2.getEntry());
            } else if (preference instanceof EditTextPreference) {
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                String V = editTextPreference.getText();
                // A null text falls back to the setting's default, then to an empty string.
                if (V == null && appSettings != null) {
                    V = appSettings.getDefaultValue();
                }
                editTextPreference.setSummary((CharSequence) (V != null ? V : ""));
            } else if ((preference instanceof CheckBoxPreference) && isInflating) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                if (!checkBoxPreference.isChecked()) {
                    boolean z = false;
                    AppSettings appSettings3 = keyMap.get(r);
                    if (appSettings3 != null && appSettings3.hasDefault && appSettings3.getSummaryText() == null) {
                        z = true;
                    }
                    if (z) {
                        checkBoxPreference.setChecked(appSettings3.isEnabled());
                    }
                }
            }
            if (r != null) {
                switch (r) {
                    case "btn_palette": {
                        // Looks up the current palette style in ThemePalettes.palettes and shows
                        // the second element of the pair, or empty text if the style is unknown.
                        kotlin.Pair pair2 = ThemePalettes.palettes.get(AppSettings.PaletteStyle.getValue());
                        String paletteName;
                        if (pair2 == null || (paletteName = (String) pair2.getSecond()) == null) {
                            paletteName = "";
                        }
                        preference.setSummary((CharSequence) paletteName);
                        break;
                    }
                    // Keeps only slots with non-blank values and joins them one per line using
                    // titleOrEmpty, with no limit (-1). For example, slots "a", "", null give a
                    // one-line summary.
                    case "btn_edit_epg": {
                        AppSettings[] appSettingsArr = EpgConstants.userEpgSlots;
                        Collection arrayList3 = new ArrayList<>();
                        for (AppSettings appSettings4 : appSettingsArr) {
                            String value2 = appSettings4.getValue();
                            boolean z3 = true;
                            if (value2 == null || kotlin.text.StringsKt.isBlank(value2)) {
                                z3 = false;
                            }
                            if (z3) {
                                arrayList3.add(appSettings4);
                            }
                        }
                        preference.setSummary((CharSequence) kotlin.collections.CollectionsKt.joinToString(arrayList3, "\n", "", "", -1, "...", ItemTextProvider.titleOrEmpty));
                        break;
                    }
                    // Takes the setting from each triple, drops blank values, and joins the rest
                    // one per line using labelOrEmpty.
                    case "btn_edit_vod": {
                        Iterable iterable = VodSources.sources;
                        ArrayList arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        for (kotlin.Triple indexedSource : (Iterable<kotlin.Triple>) iterable) {
                            arrayList.add((AppSettings) indexedSource.getSecond());
                        }
                        Collection arrayList2 = new ArrayList<>();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            String value = ((AppSettings) next).getValue();
                            boolean z2 = true;
                            if (value == null || kotlin.text.StringsKt.isBlank(value)) {
                                z2 = false;
                            }
                            if (z2) {
                                arrayList2.add(next);
                            }
                        }
                        preference.setSummary((CharSequence) kotlin.collections.CollectionsKt.joinToString(arrayList2, "\n", "", "", -1, "...", ItemTextProvider.labelOrEmpty));
                        break;
                    }
                    case "btn_edit_lang": {
                        // Shows the first element of the current language's value pair, which
                        // matches the item title in the language sheet, or empty text if the key
                        // is unknown.
                        kotlin.Pair pair = (kotlin.Pair) AppSettings.LANGUAGE_OPTIONS.get(AppSettings.Language.getValue());
                        String languageName;
                        if (pair == null || (languageName = (String) pair.getFirst()) == null) {
                            languageName = "";
                        }
                        preference.setSummary((CharSequence) languageName);
                        break;
                    }
                    case "btn_premium_change_mode": {
                        StringBuilder sb = new StringBuilder();
                        StringBuilder statusBuilder = sb.append(MainApplication.AppAccessors.getProfitManager().getStatusText());
                        // The result is stored in a static, so the check below runs only while
                        // IntegrityCheck.genuine is still null.
                        Boolean genuine = IntegrityCheck.genuine;
                        if (genuine == null) {
                            // A bogus signature must not verify; if it does, the runtime has been tampered with.
                            boolean untampered = false;
                            try {
                                PublicKey key = app.util.TextUtils2.generatePublicKey(LicenseKeys.encodedKey);
                                Signature instance = Signature.getInstance("SHA1withRSA");
                                instance.initVerify(key);
                                byte[] bytes = "{1}".getBytes(kotlin.text.Charsets.UTF_8);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                                instance.update(bytes);
                                byte[] signatureBytes = "catch".getBytes(kotlin.text.Charsets.UTF_8);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(signatureBytes, "(this as java.lang.String).getBytes(charset)");
                                untampered = !instance.verify(signatureBytes);
                            } catch (Exception ignored) {}
                            IntegrityCheck.genuine = untampered;
                            genuine = IntegrityCheck.genuine;
                        }
                        // Appends a newline and the not-genuine message only when genuine is
                        // exactly false. Otherwise it appends str, which is still empty.
                        preference.setSummary((CharSequence) statusBuilder.append(kotlin.jvm.internal.Intrinsics.areEqual(genuine, Boolean.valueOf(false))
                                ? new StringBuilder().append("\n").append(getString(R.string.android_not_genuine)).toString() : str)
                                .toString());
                        break;
                    }
                    case "btn_app_status": {
                        StringBuilder released = new StringBuilder().append("1.5.2.2 released ");
                        // Whole days since a fixed millisecond timestamp, by integer division by
                        // 86,400,000. For example, a 216,000,000 ms gap gives 2.
                        released.append((System.currentTimeMillis() - 1563993957558L) / ((long) 86400000));
                        released.append(" days ago");
                        preference.setTitle((CharSequence) released.toString());
                        long flags = TaskScheduler2.INSTANCE.getFlags();
                        kotlin.text.CharsKt.checkRadix(16);
                        // The scheduler flags in base 16; for example, flags 26 become "1a".
                        String hexFlags = Long.toString(flags, 16);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) hexFlags, "java.lang.Long.toString(this, checkRadix(radix))");
                        // The summary is device, model, manufacturer, SDK level and hex flags
                        // joined by "/", then the device id, then the status text, each on its own
                        // line.
                        StringBuilder details = new StringBuilder().append(Build.DEVICE + "/" + Build.MODEL + "/" + Build.MANUFACTURER
                                + "/" + Build.VERSION.SDK_INT + "/" + hexFlags).append("\n");
                        details.append(CompatUtils.getDeviceId());
                        details.append("\n");
                        details.append(MainApplication.AppAccessors.getProfitManager().getStatusText());
                        preference.setSummary((CharSequence) details.toString());
                        break;
                    }
                    default:
                        break;
                }
            }
            String r2 = preference.getKey();
            // Any "btn_" key without a listener gets this fragment. The null check keeps a
            // listener that was already set, and it also stops repeated passes from reassigning
            // this one.
            if (r2 != null && kotlin.text.StringsKt.startsWith(r2, "btn_", false) && preference.getOnPreferenceClickListener() == null) {
                preference.setOnPreferenceClickListener(this);
            }
        }
    }

    /**
     * Saves the screen resource and the tcEnabled switch under the keys onCreate reads back. A
     * null bundle throws.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            super.onSaveInstanceState(bundle);
            bundle.putInt("_pr", prefResId);
            bundle.putBoolean("_tc", tcEnabled);
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bundle, "outState");
        throw null;
    }

    /**
     * Refreshes the changed preference's summary, runs per-setting side effects unless inflating,
     * then rewalks the whole screen, since "btn_" summaries can depend on other keys. A null
     * preferences object or key throws.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Window window = null;
        if (sharedPreferences == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
            throw null;
        } else if (str != null) {
            updatePreferenceSummary(findPreference((CharSequence) str));
            if (!isInflating) {
                // Keys with no AppSettings entry skip the side effects.
                AppSettings appSettings = keyMap.get(str);
                if (appSettings != null) {
                    switch (appSettings) {
                        case AutoFrameRate:
                            // Only on enabling. The toast lists the supported display modes
                            // through RefreshRateMapper, joined by commas. Below API 23, which
                            // introduced Display.Mode, it shows "60" instead.
                            if (AppSettings.AutoFrameRate.isEnabled()) {
                                androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                                List<Display.Mode> supportedModes = DisplayModes.getSupportedModes(requireActivity);
                                String str2 = Build.VERSION.SDK_INT >= 23
                                        ? kotlin.collections.CollectionsKt.joinToString(supportedModes, ",", "", "", -1, "...", RefreshRateMapper.INSTANCE) : "60";
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                String string = MainApplication.AppAccessors.getInstance().getString(R.string.settings_premium_toggles_try_afr_toast);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) string, "MainApplication.app.getString(this)");
                                DialogHelper.showToastDefault(dialogHelper, string + ": " + str2, null, 2);
                            }
                            break;
                        case FontStyle: {
                            app.util.TextUtils2.noOpVarargs("font_style_change", new Object[]{"size", AppSettings.FontStyle.getValue()});
                            Activity requireActivity2 = requireActivity();
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
                            // Applies the chosen style to the activity theme with force set, so
                            // its attributes override the current ones. The restart message still
                            // follows.
                            requireActivity2.getTheme().applyStyle(AppSettings.FontStyle.getStyleRes(), true);
                            ViewUtils.showMessageRes(R.string.feature_requires_restart);
                            break;
                        }
                        case Margins: {
                            ViewUtils.showMessageRes(R.string.feature_requires_restart);
                            Activity activity = getActivity();
                            if (activity != null) {
                                window = activity.getWindow();
                            }
                            // A margin of 0, or a missing window, leaves the current padding
                            // untouched.
                            int paddingDp = AppSettings.Margins.getInt();
                            if (paddingDp == 0 || window == null) {
                                break;
                            }
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                View findViewById = decorView.findViewById(android.R.id.content);
                                if (findViewById != null) {
                                    // Converts the dp value to pixels and pads the content view
                                    // equally on all four sides. It writes only when the left
                                    // padding differs, so repeating the same value does nothing.
                                    int paddingPx = ViewUtils.dpToPx(paddingDp);
                                    if (findViewById.getPaddingLeft() != paddingPx) {
                                        findViewById.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                                    }
                                }
                            }
                            break;
                        }
                        case VlcOptions:
                            // Releases the instance held by LibVlcHolder whenever its options
                            // change.
                            LibVlcHolder.release();
                            break;
                        case ChannelSortMode:
                            // Copies the new value into the static read by ItemComparatorsKt.
                            ItemComparatorsKt.sortMode = AppSettings.ChannelSortMode.getInt();
                            break;
                        case TimeAmPm:
                            // Mirrors the TimeAmPm switch into the static in TimeUtils.
                            TimeUtils.useLongFormat = AppSettings.TimeAmPm.isEnabled();
                            break;
                        default:
                            break;
                    }
                }
                app.util.TextUtils2.noOpVarargs("settings_change", new Object[]{"key", str});
            }
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
            // Full rewalk after every change. During inflation this also reruns the
            // default-filling branches.
            applyVisibility(preferenceScreen);
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "key");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Preference preference = getPreferenceScreen();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(preference, "preferenceScreen");
        preference.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Preference preference = getPreferenceScreen();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(preference, "preferenceScreen");
        preference.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
}
