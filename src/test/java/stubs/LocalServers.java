package stubs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.channels.TaskScheduler2;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * The stand-in provider and backup server of stubs/servers (ProviderServer) in this process, on a free
 * loopback port, over stubs/servers/data. Extra ports (80, 8080, ...) are for the host names of
 * stubs/servers/hosts, which reach it only when the JVM runs with -Djdk.net.hosts.file=stubs/servers/hosts.
 */
public final class LocalServers implements Closeable {

    public static final File DATA = new File("stubs/servers/data");

    public final ProviderServer server;
    public final int port;

    private LocalServers(ProviderServer server, int port) {
        this.server = server;
        this.port = port;
    }

    public static LocalServers start(int... extraPorts) throws IOException {
        ProviderServer server = new ProviderServer(DATA);
        try {
            int port = server.listen("127.0.0.1", 0).getAddress().getPort();
            for (int extra : extraPorts) {
                server.listen("127.0.0.1", extra);
            }
            return new LocalServers(server, port);
        } catch (IOException | RuntimeException e) {
            server.stop();
            throw e;
        }
    }

    private Providers.Provider xtream;

    /**
     * Starts the app's main screen, with the setting key set to value, saves the Xtream Codes provider of
     * this server (demo/demo123, the same provider each time) and loads its channels.
     */
    public void loadXtreamProvider(String key, String value) {
        Robolectric.buildActivity(MainActivity.class).setup();
        if (xtream == null) {
            xtream = new Providers.Provider("_xc", "XC", url(""), "demo", "demo123", null, null, null);
            xtream.setActive(true);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString(key, value).commit();
        Providers.INSTANCE.updateProvider(xtream, prefs);
        if (!TaskScheduler2.INSTANCE.getCache().load(line -> null)) {
            throw new AssertionError("the channels did not load");
        }
    }

    /** "http://127.0.0.1:port" + path, e.g. url("/playlist.m3u"). */
    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    @Override
    public void close() {
        server.stop();
    }
}
