package stubs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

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

    /** "http://127.0.0.1:port" + path, e.g. url("/playlist.m3u"). */
    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    @Override
    public void close() {
        server.stop();
    }
}
