/*
 * Compiles every .java file in DIR once per JVM into a temporary directory with the system Java
 * compiler. It then loads the compiled classes through a URLClassLoader whose parent is the system
 * class loader. `mediaServer` and `renderer` call a static `start` method on the loaded class by
 * reflection, with port 0 so the OS picks a free one. Each wraps the returned AutoCloseable
 * device. `baseUrl` and `events` call the device's no-argument getters by reflection, and `close`
 * closes the device.
 */
package stubs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * The stand-in DLNA media server and renderer of stubs/servers/dlna (default package, so compiled
 * here and loaded by name) in this process on loopback, on a free port.
 */
public final class DlnaServers implements AutoCloseable {

    public static final File DIR = new File("stubs/servers/dlna");
    /**
     * Built on the first call to loader() and reused afterwards, so the sources compile only once.
     */
    private static ClassLoader loader;

    public final AutoCloseable device;

    private DlnaServers(AutoCloseable device) {
        this.device = device;
    }

    /**
     * Synchronized so that concurrent first calls compile only once and see the same loader.
     */
    private static synchronized ClassLoader loader() throws Exception {
        if (loader == null) {
            File out = Files.createTempDirectory("dlna-servers").toFile();
            List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-d", out.getPath()));
            for (File source : DIR.listFiles((dir, name) -> name.endsWith(".java"))) {
                args.add(source.getPath());
            }
            // JavaCompiler.run returns 0 on success; any other result stops both factories from
            // loading classes.
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
                throw new IllegalStateException("stubs/servers/dlna does not compile");
            }
            loader = new URLClassLoader(new URL[]{out.toURI().toURL()}, ClassLoader.getSystemClassLoader());
        }
        return loader;
    }

    /** MediaServer "Stand-in media server" over stubs/servers/dlna/data. */
    public static DlnaServers mediaServer() throws Exception {
        // Expects a static start(File, String, int) on MediaServer that returns an AutoCloseable;
        // data comes from DIR/data.
        return new DlnaServers((AutoCloseable) loader().loadClass("MediaServer")
                .getMethod("start", File.class, String.class, int.class)
                .invoke(null, new File(DIR, "data"), "127.0.0.1", 0));
    }

    /** Renderer "Stand-in renderer". */
    public static DlnaServers renderer() throws Exception {
        return new DlnaServers((AutoCloseable) loader().loadClass("Renderer")
                .getMethod("start", String.class, int.class)
                .invoke(null, "127.0.0.1", 0));
    }

    private String call(String method) {
        try {
            // String.valueOf turns a null result into "null"; reflection failures become unchecked
            // exceptions, so baseUrl and events declare nothing.
            return String.valueOf(device.getClass().getMethod(method).invoke(device));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:port" */
    public String baseUrl() {
        return call("getBaseUrl");
    }

    /** Renderer: the actions it was sent, e.g. "[SetAVTransportURI , SetAVTransportURI uri, Play uri]". */
    public String events() {
        return call("getEvents");
    }

    @Override
    public void close() throws Exception {
        device.close();
    }
}
