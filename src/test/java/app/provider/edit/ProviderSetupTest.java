/*
 * Walks the provider setup screens the way a user would, under Robolectric: the fresh
 * MainActivity, the ConfigActivity provider section it starts, option bottom sheets, text-input
 * dialogs and EditProviderActivity. Results are checked in both the Providers registry and the
 * stored "providers" preference string. Each test gets new local servers and a new main screen
 * from start, and stop closes the servers. Robolectric only records started activities, so the
 * helpers take the next started intent and build the activity from it. openProviderSection must
 * run first because it stores configController, which row needs in order to resume the section.
 */
package app.provider.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.EditProviderActivity;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/** The provider setup screens, from the main screen on. */
@RunWith(RobolectricTestRunner.class)
public class ProviderSetupTest {

    private LocalServers servers;
    private MainActivity main;
    /**
     * Set in assertProviderSection. row pauses and resumes it, so row, rowTitle and clickRow throw
     * NullPointerException until a provider section has been opened.
     */
    private ActivityController<ConfigActivity> configController;

    @Before
    public void start() throws Exception {
        servers = LocalServers.start();
        // The main screen is built after the servers start, and with no provider it starts the
        // provider section on its own.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
    }

    @After
    public void stop() {
        servers.close();
    }

    /** With no provider the main screen opens the provider section itself, and the waiting panel's button leads there too. */
    @Test
    public void waitingPanelLeadsToProviderSetup() {
        // That first provider-section intent is consumed here, so the button click below starts a
        // second one, which is checked the same way.
        assertProviderSection(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.menu_live).performClick();
        idle(50);
        TextView button = main.findViewById(R.id.waiting_for_feature_button);
        assertEquals(View.VISIBLE, main.findViewById(R.id.waiting_for_feature).getVisibility());
        assertEquals(main.getString(R.string.menu_error_require_provider_button), button.getText().toString());
        button.performClick();
        ConfigActivity config = assertProviderSection(shadowOf(main).getNextStartedActivity());
        assertNotNull(config.findViewById(R.id.providers_screen_add));
    }

    /** Added through the add sheet and the edit fragment, saved, listed; then edited from its row. */
    @Test
    public void addAndEditProviderThroughTheFragment() {
        ConfigActivity config = openProviderSection();
        // addPlaylistProvider has already applied the provider, so it must be in the registry and
        // in the stored string.
        EditProviderActivity edit = addPlaylistProvider(config, "My list", servers.url("/playlist.m3u"));

        Providers.Provider p = Providers.INSTANCE.getProviders(false).get(0);
        assertEquals("My list", p.getName());
        assertEquals(servers.url("/playlist.m3u"), p.getUrl());
        assertTrue(p.getActive());
        // The preference string holds the saved providers, so finding the URL in it shows the
        // provider was persisted.
        assertTrue(AppSettings.prefs.getPreferences().getString("providers", "").contains(servers.url("/playlist.m3u")));
        // Closing the editor finishes it. The row title is read through row, which resumes the
        // section so the list shows the save.
        edit.findViewById(R.id.return_button).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("My list", rowTitle(config, 0));

        // Editing goes through the row's option sheet. clickSheetItem returns config, so
        // openEditor reads the intent that config started.
        edit = openEditor(config, clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_edit)));
        assertEquals("My list", ((TextView) edit.findViewById(R.id.provider_edit_name)).getText().toString());
        assertEquals(servers.url("/playlist.m3u"), ((TextView) edit.findViewById(R.id.provider_edit_url)).getText().toString());
        enterText(edit, R.id.provider_edit_name, "Renamed");
        apply(edit);
        assertEquals(1, Providers.INSTANCE.getProviders(false).size());
        assertEquals("Renamed", Providers.INSTANCE.getProviders(false).get(0).getName());
        // Same count and same id: saving an existing provider replaces it instead of adding a
        // second entry.
        assertEquals(p.getId(), Providers.INSTANCE.getProviders(false).get(0).getId());
        assertTrue(AppSettings.prefs.getPreferences().getString("providers", "").contains("Renamed"));
        assertEquals("Renamed", rowTitle(config, 0));
    }

    /** From its row: a user agent set, deactivated, activated again, then deleted after the confirmation. */
    @Test
    public void optionsActivateAndRemoveFromTheList() {
        ConfigActivity config = openProviderSection();
        addPlaylistProvider(config, "My list", servers.url("/playlist.m3u"));
        Providers.Provider p = Providers.INSTANCE.getProviders(false).get(0);

        // The attributes entry opens a second sheet from config, and its "User Agent" item stores
        // the typed text under the attrs key "ua".
        clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_attrs));
        clickSheetItem(config, "User Agent");
        confirmInput("TestAgent/1.0");
        assertEquals("TestAgent/1.0", p.getAttrs().get("ua"));
        assertTrue(AppSettings.prefs.getPreferences().getString("providers", "").contains("TestAgent/1.0"));

        clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_deactivate));
        // Deactivating runs the apply dialog, which waitForApply closes before the row is
        // inspected; the row's mark becomes INVISIBLE, not GONE.
        waitForApply();
        assertFalse(p.getActive());
        // getProviders(true) holds only active providers, while getProviders(false) still lists
        // this one.
        assertTrue(Providers.INSTANCE.getProviders(true).isEmpty());
        assertEquals(View.INVISIBLE, row(config, 0).findViewById(R.id.provider_item_mark).getVisibility());

        clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_activate));
        waitForApply();
        assertTrue(p.getActive());
        assertEquals(View.VISIBLE, row(config, 0).findViewById(R.id.provider_item_mark).getVisibility());

        // Deleting asks first, in a sheet whose title joins the action with the provider's name,
        // and the sheet's yes item confirms.
        clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_delete));
        assertEquals(config.getString(R.string.btn_provider_delete) + " My list?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_title)).getText().toString());
        clickSheetItem(config, config.getString(R.string.yes));
        assertTrue(Providers.INSTANCE.getProviders(false).isEmpty());
        // list lays out the RecyclerView before its adapter count is read.
        assertEquals(0, list(config).getAdapter().getItemCount());
        assertFalse(AppSettings.prefs.getPreferences().getString("providers", "").contains("My list"));
    }

    /** A Stalker portal from the add sheet gets its MAC from the provider's options: a known MAC loads, an unknown one is refused. */
    @Test
    public void stalkerPortalWithAMacFromTheProviderOptions() {
        ConfigActivity config = openProviderSection();
        // The Stalker portal item starts the editor with the "_stalker" template.
        EditProviderActivity edit = openEditor(config, clickSheetItem(clickAdd(config), config.getString(R.string.provider_stalker_portal)));
        assertEquals("_stalker", edit.getIntent().getStringExtra("prov_tpl"));
        String url = servers.url("/stalker_portal/c");
        enterText(edit, R.id.provider_edit_url, url);
        apply(edit);
        // Each pass sets one MAC through the provider options, applies the same URL again and
        // keeps the apply dialog's status text for the checks after the loop.
        String[] logs = new String[2];
        String[] macs = {"00:1A:79:00:00:01", "00:1A:79:00:00:99"};
        for (int i = 0; i < macs.length; i++) {
            // Closes the editor left open by the previous apply before the row's sheet is used.
            edit.findViewById(R.id.return_button).performClick();
            clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_attrs));
            clickSheetItem(config, "MAC");
            confirmInput(macs[i]);
            assertEquals(macs[i], Providers.INSTANCE.getProviders(false).get(0).getAttrs().get("mac"));
            edit = openEditor(config, clickSheetItem(clickRow(config, 0), config.getString(R.string.btn_provider_edit)));
            enterText(edit, R.id.provider_edit_url, url);
            apply(edit);
            // waitForApply has already pressed close, but the dialog's views still hold the final
            // status text read here.
            logs[i] = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.apply_provider_widget_status)).getText().toString();
        }
        // Each log is passed as the assertion message, so a failure prints what the apply dialog
        // reported.
        assertTrue(logs[0], logs[0].contains("Stalker Portal: 4"));
        assertTrue(logs[1], logs[1].contains("Stalker Portal: 0\n" + config.getString(R.string.settings_provider_select_error_live)));
    }

    /** An empty or malformed address is refused with the invalid-domain message and nothing is saved. */
    @Test
    public void emptyOrMalformedUrlIsRefused() {
        ConfigActivity config = openProviderSection();
        EditProviderActivity edit = openEditor(config, clickSheetItem(clickAdd(config), config.getString(R.string.provider_playlist)));
        // Covers an empty address and one with a port but no host. Resetting the toasts first
        // keeps a toast from the previous pass from satisfying the check.
        for (String url : new String[]{"", "http://:8080/list.m3u"}) {
            ShadowToast.reset();
            enterText(edit, R.id.provider_edit_url, url);
            idle(200);
            // The URL is the assertion message, which names the input that failed.
            assertEquals(url, config.getString(R.string.invalid_domain), ShadowToast.getTextOfLatestToast());
        }
        // Neither address was applied, so the registry stays empty.
        assertTrue(Providers.INSTANCE.getProviders(false).isEmpty());
    }

    /** An Xtream Codes playlist link without a port makes the editor an Xtream Codes one, with the server's address and the login. */
    @Test
    public void xtreamLinkWithoutAPortFillsTheServerFields() {
        ConfigActivity config = openProviderSection();
        EditProviderActivity edit = openEditor(config, clickSheetItem(clickAdd(config), config.getString(R.string.provider_playlist)));
        enterText(edit, R.id.provider_edit_url, "http://tv.example/get.php?username=demo&password=demo123&type=m3u");
        // The sheet for a recognised Xtream link may appear only after background work. The loop
        // idles and sleeps until the latest dialog has a sheet grid or five seconds of wall time
        // have passed.
        for (long end = System.currentTimeMillis() + 5000; ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid) == null && System.currentTimeMillis() < end; sleep(20)) {
            idle(50);
        }
        // Accepting the sheet rewrites the editor: the URL keeps only scheme and host, and the
        // username moves into the login field.
        clickSheetItem(edit, edit.getString(R.string.settings_provider_select_apply));
        TextView url = edit.findViewById(R.id.provider_edit_url);
        assertEquals("http://tv.example", url.getText().toString());
        assertEquals("demo", ((TextView) edit.findViewById(R.id.provider_edit_login)).getText().toString());
    }

    /** A file from Downloads becomes a "_file" provider whose playlist is copied into the app's files, then opens in the editor. */
    @Test
    public void playlistFileFromDownloads() throws Exception {
        ConfigActivity config = openProviderSection();
        // The read permission is granted on the ConfigActivity shadow before the Downloads listing
        // is requested.
        shadowOf(config).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Two files are written, a playlist and a PDF, and the sheet must list only one of them.
        java.nio.file.Files.write(new java.io.File(downloads, "tv.m3u").toPath(), "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1/1.ts\n".getBytes());
        java.nio.file.Files.write(new java.io.File(downloads, "notes.pdf").toPath(), new byte[]{1});

        clickSheetItem(clickAdd(config), config.getString(R.string.provider_playlist_file));
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // Picking the file adds the provider and opens the editor. The saved URL is a path
        // relative to the app's files directory, where a copy of the playlist is kept.
        EditProviderActivity edit = openEditor(config, clickSheetItem(config, "tv.m3u"));
        Providers.Provider p = Providers.INSTANCE.getProviders(false).get(0);
        assertEquals("_file", p.getType());
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(config.getFilesDir(), p.getUrl()).toPath())).contains("#EXTINF:-1,One"));
        // The editor gets the new provider's numeric id as the string extra prov_id.
        assertEquals(String.valueOf(p.getId()), edit.getIntent().getStringExtra("prov_id"));
    }

    /** The named providers' list from the add sheet opens the editor with the chosen template. */
    @Test
    public void namedProviderFromTheList() {
        ConfigActivity config = openProviderSection();
        clickSheetItem(clickAdd(config), config.getString(R.string.provider_generic_list_desc));
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        // The expected entries come from ProvidersScreen.loadProviders called on the live
        // fragment, so the count check holds for any catalogue.
        java.util.List<?> offered = ProvidersScreen.loadProviders((ProvidersScreen) config.getSupportFragmentManager().findFragmentById(R.id.config_fragment));
        assertEquals(offered.size(), grid.getAdapter().getCount());
        app.playback.ProviderConfig first = (app.playback.ProviderConfig) offered.get(0);
        EditProviderActivity edit = openEditor(config, clickSheetItem(config, first.getDisplayName()));
        assertEquals(first.configId, edit.getIntent().getStringExtra("prov_tpl"));
        // Choosing a template starts a new provider, so no prov_id is passed.
        assertNull(edit.getIntent().getStringExtra("prov_id"));
    }

    // --- the screens' own controls, driven as a user does ---

    private ConfigActivity openProviderSection() {
        return assertProviderSection(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Fails on a null intent, a target other than ConfigActivity, a _sw_to other than "provider",
     * or a fragment other than ProvidersScreen. Otherwise it keeps the controller for row.
     */
    private ConfigActivity assertProviderSection(Intent intent) {
        assertNotNull(intent);
        assertEquals(ConfigActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("provider", intent.getStringExtra("_sw_to"));
        configController = Robolectric.buildActivity(ConfigActivity.class, intent).setup();
        ConfigActivity config = configController.get();
        idle(100);
        assertTrue(config.getSupportFragmentManager().findFragmentById(R.id.config_fragment) instanceof ProvidersScreen);
        return config;
    }

    private EditProviderActivity addPlaylistProvider(ConfigActivity config, String name, String url) {
        // Uses the plain playlist template, and name and URL go through the same input dialogs a
        // user sees.
        EditProviderActivity edit = openEditor(config, clickSheetItem(clickAdd(config), config.getString(R.string.provider_playlist)));
        assertEquals("_playlist", edit.getIntent().getStringExtra("prov_tpl"));
        enterText(edit, R.id.provider_edit_name, name);
        enterText(edit, R.id.provider_edit_url, url);
        apply(edit);
        return edit;
    }

    /**
     * Returns config so the call can be nested inside clickSheetItem, which then reads the sheet
     * the add button opened.
     */
    private static Activity clickAdd(ConfigActivity config) {
        config.findViewById(R.id.providers_screen_add).performClick();
        idle(50);
        return config;
    }

    /**
     * The second argument only fixes the order of calls: the sheet click it comes from runs before
     * the started intent is read from from.
     */
    private static EditProviderActivity openEditor(Activity from, Activity sameActivity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EditProviderActivity.class.getName(), intent.getComponent().getClassName());
        EditProviderActivity edit = Robolectric.buildActivity(EditProviderActivity.class, intent).setup().get();
        idle(100);
        return edit;
    }

    private static void enterText(Activity activity, int field, String text) {
        // Tapping the field opens an input dialog, and confirmInput fills whatever dialog is the
        // latest one.
        activity.findViewById(field).performClick();
        confirmInput(text);
    }

    private static void confirmInput(String text) {
        // The cast needs the step before to have opened an AlertDialog with an EditText whose id
        // is entry.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entry)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static void apply(EditProviderActivity edit) {
        // Fails at once if the editor does not offer the apply button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.apply_button).getVisibility());
        edit.findViewById(R.id.apply_button).performClick();
        waitForApply();
    }

    /** The apply dialog works in the background and shows its close button when done. */
    private static void waitForApply() {
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View close = dialog.findViewById(R.id.apply_provider_widget_close);
        // Allows up to 20 seconds of wall time. Each round advances the looper 50 ms and sleeps 20
        // ms so background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (close.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            idle(50);
            sleep(20);
        }
        // Reports a timed-out loop as a failure before close is pressed.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle(50);
    }

    /**
     * Finds the item by exact title in the latest dialog's sheet grid, clicks it and returns
     * activity unchanged so calls can be chained; an unknown title throws AssertionError.
     */
    private static Activity clickSheetItem(Activity activity, String title) {
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((OptionSheet.SheetItem) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(null, i, i);
                idle(100);
                return activity;
            }
        }
        throw new AssertionError("no sheet item " + title);
    }

    private static RecyclerView list(ConfigActivity config) {
        RecyclerView list = config.findViewById(R.id.providers_screen_list);
        // An exact 1000 by 1000 pixel measure and layout creates the row children that getChildAt
        // reads; without it the RecyclerView has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private View row(ConfigActivity config, int position) {
        // the screen rebuilds its rows on resume, as when the editor in front of it closes
        configController.pause().resume();
        idle(50);
        // getChildAt returns null when no row is laid out at that position, and the callers'
        // findViewById then throws NullPointerException.
        return list(config).getChildAt(position);
    }

    private String rowTitle(ConfigActivity config, int position) {
        return ((TextView) row(config, position).findViewById(R.id.provider_item_title)).getText().toString();
    }

    private Activity clickRow(ConfigActivity config, int position) {
        row(config, position).performClick();
        idle(50);
        return config;
    }

    private static void idle(long millis) {
        // Steps the looper in 50 ms slices, so work posted during one slice can run in the next. A
        // remainder rounds up: idle(120) runs three slices, 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
