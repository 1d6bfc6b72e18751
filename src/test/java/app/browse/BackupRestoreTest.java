/*
 * Tests a backup round trip through ConfigActivity's extended settings, using a LocalServers
 * instance on port 8080. A playlist provider and RunAtBoot are saved first. The backup code is
 * then read from SettingsFragment.lastValue and checked against the message dialog. Settings,
 * providers and the scheduler's executor are reset as for a fresh install, and the code is typed
 * into the load dialog. The restore must bring back the provider's name and URL and switch
 * RunAtBoot on again. tearDown closes the server and recreates the executor for the tests that
 * follow.
 */
package app.browse;

import static app.browse.SettingsFragmentTest.click;
import static app.browse.SettingsFragmentTest.clickSheetItem;
import static stubs.Ui.idle;
import static app.browse.SettingsFragmentTest.open;
import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/** Backup to the app's server (the local stand-in on backend.example:8080, see stubs/servers/hosts) and restore by code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BackupRestoreTest {
    /**
     * Kept in a field so tearDown can close it even when an assertion fails partway through.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.close();
        // the endpoint check stops the scheduler for the rest of the process run; the next test starts a new run
        TaskScheduler2.INSTANCE.createExecutor();
    }

    @Test
    public void backupReturnsACodeAndThatCodeRestoresProvidersAndSettingsInAFreshInstall() throws Exception {
        servers = LocalServers.start(8080);
        Providers.Provider provider = new Providers.Provider("_playlist", "Backed up", servers.url("/playlist.m3u"), null, null, null, null, null);
        provider.setActive(true);
        // The provider is stored in the preferences before any activity starts, so the backup has
        // a provider to include.
        Providers.INSTANCE.updateProvider(provider, AppSettings.prefs.getPreferences());
        org.robolectric.android.controller.ActivityController<ConfigActivity> first = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity config = first.get();
        SettingsFragment extended = open(config, R.string.settings_extended);
        // This click switches RunAtBoot on. After the preferences are cleared it reads false, so
        // the final assertion shows the restore set it again.
        extended.findPreference(AppSettings.RunAtBoot.key).performClick();

        clickSheetItem(click(extended.findPreference("btn_backup")), config.getString(R.string.btn_backup_data));
        // The backup runs in the background, and lastValue is only set once a code has come back.
        waitFor(() -> SettingsFragment.lastValue != null);
        idle(200);
        String code = SettingsFragment.lastValue;
        AlertDialog shown = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The message ends with two newlines and then the code, so the code shown to the user is
        // the same one stored in lastValue.
        assertTrue(((TextView) shown.findViewById(android.R.id.message)).getText().toString().endsWith("\n\n" + code));
        shown.dismiss();
        first.pause().stop().destroy();

        // a fresh install: no settings, no providers, a new process run
        AppSettings.prefs.edit().clear().commit();
        Providers.INSTANCE.setProviders(new ArrayList<>(), AppSettings.prefs.getPreferences());
        SettingsFragment.lastValue = null;
        // Creating and assigning a new executor gives the scheduler a new process run, because the
        // first run's endpoint check stopped the old one.
        TaskScheduler2.INSTANCE.createExecutor();
        TaskScheduler2.INSTANCE.assignExecutor();
        assertFalse(AppSettings.RunAtBoot.isEnabled());

        config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        extended = open(config, R.string.settings_extended);
        clickSheetItem(click(extended.findPreference("btn_backup")), config.getString(R.string.btn_backup_load));
        AlertDialog input = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.entry)).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restore also runs in the background; waiting for an active provider keeps the
        // assertions from running before it has finished.
        waitFor(() -> !Providers.INSTANCE.getProviders(true).isEmpty());

        assertEquals("Backed up", Providers.INSTANCE.getProviders(true).get(0).getName());
        assertEquals(servers.url("/playlist.m3u"), Providers.INSTANCE.getProviders(true).get(0).getUrl());
        assertTrue(AppSettings.RunAtBoot.isEnabled());
    }
}
