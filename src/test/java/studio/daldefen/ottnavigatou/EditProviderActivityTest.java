/*
 * Robolectric tests that add providers through the edit screen against a local provider server.
 * The server is started before each test and stopped after it. `apply` opens EditProviderActivity
 * for a template and fills the fields given by `form`. It checks that exactly those fields and the
 * server spinner are visible, presses apply, waits until the apply dialog shows its close button,
 * and returns the dialog's status log. `groups` then renders the process-wide channel store as
 * sorted category-to-names text, which the tests compare with GROUPS or RU_GROUPS. The store is
 * shared across apply calls, so later loads are read from the same cache.
 */
package studio.daldefen.ottnavigatou;

import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.http.HttpFetcher;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * Adding a provider from its edit screen (EditProviderActivity → ProviderEditFragment → apply →
 * ApplyProviderWidget/ApplyProviderAction → ChannelStore) against the local provider server
 * (stubs/servers, host names through -Djdk.net.hosts.file=stubs/servers/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class EditProviderActivityTest {

    /**
     * Matches TreeMap and TreeSet toString output: categories and channel names in sorted order.
     */
    private static final String GROUPS = "{Movies=[Cinema Plus, Classic Films], News=[City News, First Test]}";

    private static final String RU_GROUPS = "{Кино=[Cinema Plus, Classic Films], Новости=[City News, First Test]}";

    private LocalServers server;

    @Before
    public void startServer() throws Exception {
        server = LocalServers.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void xtreamCodesLoadsChannelsAndRefusesAWrongPassword() throws Exception {
        // server index -1 means apply asserts that the server spinner is hidden.
        String log = apply("_xc", null, form(server.url("/"), "demo", "demo123", null, -1));
        assertTrue(log, log.contains("Xtream Codes: 4"));
        assertEquals(GROUPS, groups());
        // The first provider's instance reports 72 archive hours after this load.
        assertEquals(72.0, Providers.INSTANCE.getProviders(true).get(0).getInstance().getArchiveHours(), 0);

        // The same template with a wrong password must end with a zero count, the live load error,
        // and the error status as the log's last text.
        log = apply("_xc", null, form(server.url("/"), "demo", "wrong", null, -1));
        assertTrue(log, log.contains(": 0\n" + string(R.string.settings_provider_select_error_live)));
        assertTrue(log, log.endsWith(string(R.string.settings_provider_select_status_error)));
    }

    @Test
    public void stalkerPortalLoadsChannelsByMac() throws Exception {
        String log = apply("_stalker", null, form(server.url("/stalker_portal/c"), "00:1A:79:00:00:01", null, null, -1));
        assertTrue(log, log.contains("Stalker Portal: 4"));
        assertEquals(GROUPS, groups());
    }

    @Test
    public void unreachableServerShowsTheLoadError() throws Exception {
        // Binds a free port and closes it at once, so nothing listens on it and the connection is
        // refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String log = apply("_playlist", null, form("http://127.0.0.1:" + closed + "/playlist.m3u", null, null, null, -1));
        assertTrue(log, log.contains("Playlist: 0\n" + string(R.string.settings_provider_select_error_live)));
        // At most one category may remain, so the failed playlist added no groups.
        assertTrue(TaskScheduler2.INSTANCE.getCache().getCategories(false).size() <= 1);
    }

    @Test
    public void namedProvidersLoadFromTheirOwnHosts() throws Exception {
        // Also listening on port 80 lets host names from the hosts file reach this server when the
        // JVM is started with that file.
        try (LocalServers fixed = LocalServers.start(80)) {
            // GreatIPTV: token and the archive list ("hls": player.greatiptv.cc/api/now)
            String log = apply("GREAT_IPTV", null, form(null, null, null, "tok-demo-1", 1));
            assertTrue(log, log.contains("GreatIPTV: 4"));
            assertEquals(RU_GROUPS, groups());
            // TV Club: login and password, token md5(login + md5(password)) on api.iptv.so
            log = apply("TV_CLUB", null, form(null, "demo", "demo123", null, -1));
            assertTrue(log, log.contains("TV Club: 4"));
            assertEquals(GROUPS, groups());
        }
    }

    /** url, login, pass, token, server index (-1: none). */
    private static String[] form(String url, String login, String pass, String token, int server) {
        // The server index is stored as a string in the fifth slot and parsed back in apply.
        return new String[]{url, login, pass, token, String.valueOf(server)};
    }

    /** Opens the editor for the template, fills the visible fields, applies and returns the log. */
    private String apply(String template, String providerId, String[] fields) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProviderActivity.class).putExtra("prov_tpl", template);
        if (providerId != null) intent.putExtra("prov_id", providerId);
        EditProviderActivity activity = Robolectric.buildActivity(EditProviderActivity.class, intent).setup().get();
        // Runs posted work so the editor fragment's fields exist and have their visibility set
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.provider_edit_url, R.id.provider_edit_login, R.id.provider_edit_pass, R.id.provider_edit_token};
        for (int i = 0; i < ids.length; i++) {
            TextView field = activity.findViewById(ids[i]);
            // A null field is left untouched and its visibility is not checked; a non-null one
            // must be visible to the user.
            if (fields[i] == null) continue;
            assertEquals(template + " field " + i, View.VISIBLE, field.getVisibility());
            field.setText(fields[i]);
        }
        Spinner spinner = activity.findViewById(R.id.provider_edit_server);
        int server = Integer.parseInt(fields[4]);
        // The spinner must be visible exactly when a server index of 0 or more is given.
        assertEquals(server >= 0, spinner.getVisibility() == View.VISIBLE);
        if (server >= 0) spinner.setSelection(server);
        activity.findViewById(R.id.apply_button).performClick();
        // Takes the dialog that opened last, expected to be the apply dialog opened by the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // waitFor idles the looper for up to about 30 s; the close button turning visible marks
        // the end of loading.
        waitFor(() -> dialog.findViewById(R.id.apply_provider_widget_close).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.apply_provider_widget_close).getVisibility());
        return ((TextView) dialog.findViewById(R.id.apply_provider_widget_status)).getText().toString();
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The loaded groups (not the "all" category) with their channel names. */
    private static String groups() {
        ChannelStore store = TaskScheduler2.INSTANCE.getCache();
        Map<String, TreeSet<String>> out = new TreeMap<>();
        for (Tag tag : store.getCategories(false)) {
            // Compared by identity to leave out the "all" category, which holds every channel.
            if (tag == store.getAllCategory()) continue;
            TreeSet<String> names = new TreeSet<>();
            for (Channel channel : store.filterChannels(tag)) names.add(channel.name);
            out.put(tag.name, names);
        }
        return out.toString();
    }

    private static Channel channel(String name) {
        for (Channel channel : TaskScheduler2.INSTANCE.getCache().filterChannels(null)) {
            if (name.equals(channel.name)) return channel;
        }
        throw new AssertionError("no channel " + name);
    }
}
