package net.mm2d.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Xml;

import app.upnp.UpnpDeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * Discovery to browse (and cast) against the stand-in media server and renderer of
 * stubs/servers/dlna, compiled by this test and run in its process on the loopback interface.
 * DlnaContentSource does not compile yet, so the mmupnp replacement is driven directly, the way
 * DlnaContentSource and PlayerActions.RemoteDisplay call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DlnaDiscoveryTest {

    private static final File SERVERS = new File("stubs/servers/dlna");
    private static ClassLoader servers;

    private static synchronized ClassLoader servers() throws Exception {
        if (servers == null) {
            File out = Files.createTempDirectory("dlna-servers").toFile();
            List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-d", out.getPath()));
            for (File source : SERVERS.listFiles((dir, name) -> name.endsWith(".java"))) {
                args.add(source.getPath());
            }
            assertEquals("stand-in servers compile", 0,
                    ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
            servers = new URLClassLoader(new URL[]{out.toURI().toURL()}, ClassLoader.getSystemClassLoader());
        }
        return servers;
    }

    private static final class Found implements ControlPoint.DiscoveryListener {
        final BlockingQueue<Device> discovered = new LinkedBlockingQueue<>();
        final BlockingQueue<Device> lost = new LinkedBlockingQueue<>();

        @Override
        public void onDiscover(Device device) {
            discovered.add(device);
        }

        @Override
        public void onLost(Device device) {
            lost.add(device);
        }
    }

    private static String call(Object target, String method) throws Exception {
        return String.valueOf(target.getClass().getMethod(method).invoke(target));
    }

    /** Searches until the device served at baseUrl is found (5 s at most). */
    private static Device discover(ControlPoint cp, Found found, String baseUrl) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            cp.search();
            Device device;
            while ((device = found.discovered.poll(1, TimeUnit.SECONDS)) != null) {
                if (device.getAbsoluteUrl("/").toString().equals(baseUrl + "/")) {
                    return device;
                }
            }
        }
        fail("not discovered: " + baseUrl);
        return null;
    }

    private static Service service(Device device, String serviceId) {
        for (Service service : device.getServiceList()) {
            if (service.getServiceId().equals(serviceId)) {
                return service;
            }
        }
        fail("no service " + serviceId + " in " + device);
        return null;
    }

    private static Map<String, String> browseArgs(String objectId) {
        Map<String, String> args = new HashMap<>();
        args.put("ObjectID", objectId);
        args.put("BrowseFlag", "BrowseDirectChildren");
        args.put("Filter", "*");
        args.put("StartingIndex", "0");
        args.put("RequestedCount", "0");
        args.put("SortCriteria", "");
        return args;
    }

    /** DIDL-Lite objects as "container|id|title" and "item|id|title|res". */
    private static List<String> didl(String result) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        List<String> objects = new ArrayList<>();
        String current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("container") || name.equals("item")) {
                    current = name + "|" + parser.getAttributeValue(null, "id");
                } else if (current != null && (name.equals("title") || name.equals("res"))) {
                    current += "|" + parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && current != null
                    && (parser.getName().equals("container") || parser.getName().equals("item"))) {
                objects.add(current);
                current = null;
            }
        }
        return objects;
    }

    @Test
    public void discoversTheLocalMediaServerAndBrowsesIt() throws Exception {
        AutoCloseable server = (AutoCloseable) servers().loadClass("MediaServer")
                .getMethod("start", File.class, String.class, int.class)
                .invoke(null, new File(SERVERS, "data"), "127.0.0.1", 0);
        ControlPoint cp = ControlPointFactory.create();
        try {
            String base = call(server, "getBaseUrl");
            Found found = new Found();
            cp.initialize();
            cp.setIconFilter(IconFilter.ALL);
            cp.addDiscoveryListener(found);
            cp.start();
            Device device = discover(cp, found, base);

            assertEquals("urn:schemas-upnp-org:device:MediaServer:1", device.getDeviceType());
            assertEquals("Stand-in media server", device.getFriendlyName());
            assertEquals(1, device.getIconList().size());
            UpnpDeviceInfo icon = (UpnpDeviceInfo) device.getIconList().get(0);
            assertEquals(48 * 48, icon.getMajor() * icon.getMinor());
            assertEquals(base + "/icon.png", device.getAbsoluteUrl(icon.getName()).toString());

            Action browse = service(device, "urn:upnp-org:serviceId:ContentDirectory").findAction("Browse");
            assertNotNull(browse);
            Map<String, String> root = browse.invoke(browseArgs("0"), false);
            assertEquals("3", root.get("NumberReturned"));
            assertEquals(Arrays.asList("container|Films|Films", "container|Shorts|Shorts",
                    "item|Tears of Steel.txt|Tears of Steel|" + base + "/media/Tears%20of%20Steel.txt"),
                    didl(root.get("Result")));

            List<String> films = didl(browse.invoke(browseArgs("Films"), false).get("Result"));
            assertEquals(Arrays.asList(
                    "item|Films/Big Buck Bunny.txt|Big Buck Bunny|" + base + "/media/Films/Big%20Buck%20Bunny.txt",
                    "item|Films/Sintel.txt|Sintel|" + base + "/media/Films/Sintel.txt"), films);
            HttpURLConnection video = (HttpURLConnection) new URL(base + "/media/Films/Sintel.txt").openConnection();
            assertEquals(200, video.getResponseCode());
            assertEquals("video/mp4", video.getContentType());
            video.disconnect();

            Map<String, String> error = browse.invoke(browseArgs("Missing"), true);
            assertEquals("701", error.get("UPnPError/errorCode"));
            try {
                browse.invoke(browseArgs("Missing"), false);
                fail("an error answer is an IOException unless asked for");
            } catch (IOException expected) {
                // expected
            }

            // ssdp:byebye on the loopback interface
            server.close();
            long deadline = System.currentTimeMillis() + 5000;
            Device lost;
            do {
                lost = found.lost.poll(500, TimeUnit.MILLISECONDS);
            } while (lost != device && System.currentTimeMillis() < deadline);
            assertTrue("lost after byebye", lost == device);
        } finally {
            cp.stop();
            cp.terminate();
            server.close();
        }
    }

    @Test
    public void castsAStreamToTheLocalRenderer() throws Exception {
        AutoCloseable renderer = (AutoCloseable) servers().loadClass("Renderer")
                .getMethod("start", String.class, int.class)
                .invoke(null, "127.0.0.1", 0);
        ControlPoint cp = ControlPointFactory.create();
        try {
            Found found = new Found();
            cp.initialize();
            cp.addDiscoveryListener(found);
            cp.start();
            Device device = discover(cp, found, call(renderer, "getBaseUrl"));
            assertTrue(device.getDeviceType().startsWith("urn:schemas-upnp-org:device:MediaRenderer"));
            Service avTransport = service(device, "urn:upnp-org:serviceId:AVTransport");
            Action setUri = avTransport.findAction("SetAVTransportURI");
            Action play = avTransport.findAction("Play");

            // the calls of PlayerActions.RemoteDisplay.castUrl
            String stream = "http://127.0.0.1:1/live/channel.m3u8?token=a&b=1";
            Map<String, String> clear = new HashMap<>();
            clear.put("InstanceID", "0");
            clear.put("CurrentURI", null);
            clear.put("CurrentURIMetaData", null);
            assertTrue(setUri.invoke(clear, false).isEmpty());
            Map<String, String> set = new HashMap<>(clear);
            set.put("CurrentURI", stream);
            set.put("CurrentURIMetaData", "<DIDL-Lite><item id=\"123\"><res>" + stream.replace("&", "&amp;") + "</res></item></DIDL-Lite>");
            assertTrue(setUri.invoke(set, false).isEmpty());
            Map<String, String> speed = new HashMap<>();
            speed.put("InstanceID", "0");
            speed.put("Speed", "1");
            assertTrue(play.invoke(speed, true).isEmpty());

            assertEquals(stream, call(renderer, "getCurrentUri"));
            assertEquals("[SetAVTransportURI , SetAVTransportURI " + stream + ", Play " + stream + "]",
                    call(renderer, "getEvents"));
        } finally {
            cp.stop();
            cp.terminate();
            renderer.close();
        }
    }
}
