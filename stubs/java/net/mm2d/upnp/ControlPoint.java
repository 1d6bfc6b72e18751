// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

import app.upnp.HttpRequest;
import app.upnp.HttpResponse;
import app.upnp.ListFilter;
import app.upnp.UpnpConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * UPnP control point: finds devices with SSDP (M-SEARCH and NOTIFY on 239.255.255.250:1900 over every
 * usable IPv4 interface, loopback included), loads their description and service descriptions over
 * HTTP and reports them to its {@link DiscoveryListener}s.
 * <p>
 * Life cycle: {@link #initialize()}, {@link #start()}, {@link #search()} (any number of times),
 * {@link #stop()}, {@link #terminate()}.
 */
public class ControlPoint {

    /**
     * Told of each device once it is loaded, and of its loss (ssdp:byebye or expiry).
     */
    public interface DiscoveryListener {
        void onDiscover(Device device);

        void onLost(Device device);
    }

    static final String SSDP_ADDRESS = "239.255.255.250";
    /** 1900; the tests give each build its own port (ssdp.port), so runs side by side on one host do not see each other. */
    static final int SSDP_PORT = Integer.getInteger("ssdp.port", 1900);
    private static final int RECEIVE_TIMEOUT_MS = 1000;
    private static final int MULTICAST_TTL = 4;
    private static final int MAX_LOADS = 4;

    /** One usable interface address. */
    static final class Nif {
        final NetworkInterface networkInterface;
        final InetAddress address;

        Nif(NetworkInterface networkInterface, InetAddress address) {
            this.networkInterface = networkInterface;
            this.address = address;
        }
    }

    private final List<Nif> interfaces;
    private final List<DiscoveryListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Set<String> loading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final List<MulticastSocket> sockets = new ArrayList<>();
    private volatile ListFilter iconFilter = IconFilter.NONE;
    private volatile boolean started;
    private boolean initialized;
    private boolean terminated;
    private ExecutorService loader;

    ControlPoint(List<Nif> interfaces) {
        if (interfaces.isEmpty()) {
            throw new IllegalStateException("no valid network interface.");
        }
        this.interfaces = interfaces;
    }

    /** Every IPv4 address of an interface that is up and is loopback or multicast-capable. */
    static List<Nif> usableInterfaces() {
        List<Nif> list = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all != null && all.hasMoreElements()) {
                NetworkInterface ni = all.nextElement();
                if (!ni.isUp() || !(ni.isLoopback() || ni.supportsMulticast())) {
                    continue;
                }
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    if (ia.getAddress() instanceof Inet4Address) {
                        list.add(new Nif(ni, ia.getAddress()));
                    }
                }
            }
        } catch (SocketException e) {
            throw new IllegalStateException("no valid network interface: " + e.getMessage(), e);
        }
        return list;
    }

    public synchronized void initialize() {
        if (terminated) {
            throw new IllegalStateException("ControlPoint is already terminated.");
        }
        if (initialized) {
            return;
        }
        initialized = true;
        loader = Executors.newFixedThreadPool(MAX_LOADS, r -> {
            Thread t = new Thread(r, "upnp-loader");
            t.setDaemon(true);
            return t;
        });
    }

    /** Sets the filter choosing the icons kept in each device's icon list ({@link IconFilter}). */
    public void setIconFilter(ListFilter filter) {
        iconFilter = filter == null ? IconFilter.NONE : filter;
    }

    public void addDiscoveryListener(DiscoveryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDiscoveryListener(DiscoveryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the SSDP sockets: one per interface address for searches (replies come back to it by
     * unicast) and one on port 1900 that joins the multicast group on every interface for NOTIFY.
     */
    public synchronized void start() {
        if (!initialized) {
            initialize();
        }
        if (started) {
            return;
        }
        started = true;
        InetAddress group = ssdpGroup();
        for (Nif nif : interfaces) {
            try {
                MulticastSocket socket = new MulticastSocket(new InetSocketAddress(nif.address, 0));
                socket.setNetworkInterface(nif.networkInterface);
                socket.setTimeToLive(MULTICAST_TTL);
                socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
                listen(socket, "ssdp-search-" + nif.address.getHostAddress());
            } catch (IOException e) {
                // this interface is left out
            }
        }
        try {
            MulticastSocket socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(SSDP_PORT));
            socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
            boolean joined = false;
            for (Nif nif : interfaces) {
                try {
                    socket.joinGroup(new InetSocketAddress(group, SSDP_PORT), nif.networkInterface);
                    joined = true;
                } catch (IOException e) {
                    // already joined on this interface (another address of it), or not possible
                }
            }
            if (joined) {
                listen(socket, "ssdp-notify");
            } else {
                socket.close();
            }
        } catch (IOException e) {
            // no NOTIFY reception; searches still work
        }
    }

    /** Searches for all devices (ST ssdp:all). */
    public void search() {
        HttpRequest request = new HttpRequest();
        request.method = "M-SEARCH";
        request.uri = "*";
        request.setHeader("HOST", SSDP_ADDRESS + ":" + SSDP_PORT);
        request.setHeader("MAN", "\"ssdp:discover\"");
        request.setHeader("MX", "1");
        request.setHeader("ST", "ssdp:all");
        request.setHeader("USER-AGENT", UpnpConstants.USER_AGENT);
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            request.writeTo(out);
            data = out.toByteArray();
        } catch (IOException e) {
            return;
        }
        List<MulticastSocket> targets;
        synchronized (this) {
            targets = new ArrayList<>(sockets);
        }
        InetAddress group = ssdpGroup();
        for (MulticastSocket socket : targets) {
            if (socket.getLocalPort() == SSDP_PORT) {
                continue;
            }
            try {
                socket.send(new DatagramPacket(data, data.length, group, SSDP_PORT));
            } catch (IOException e) {
                // where the loopback interface takes no multicast, ask the local port directly
                if (socket.getLocalAddress().isLoopbackAddress()) {
                    try {
                        socket.send(new DatagramPacket(data, data.length, socket.getLocalAddress(), SSDP_PORT));
                    } catch (IOException ignored) {
                        // nothing more to try on this interface
                    }
                }
            }
        }
    }

    /** Closes the SSDP sockets; their threads end with them. Loaded devices are kept. */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        for (MulticastSocket socket : sockets) {
            socket.close();
        }
        sockets.clear();
    }

    /** Stops, ends pending loads and forgets every device. */
    public synchronized void terminate() {
        if (terminated) {
            return;
        }
        stop();
        terminated = true;
        if (loader != null) {
            loader.shutdownNow();
            try {
                loader.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        devices.clear();
        listeners.clear();
    }

    private static InetAddress ssdpGroup() {
        try {
            return InetAddress.getByName(SSDP_ADDRESS);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void listen(final MulticastSocket socket, String name) {
        sockets.add(socket);
        Thread thread = new Thread(() -> receiveLoop(socket), name);
        thread.setDaemon(true);
        thread.start();
    }

    private void receiveLoop(MulticastSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                expireDevices();
                continue;
            } catch (IOException e) {
                break;
            }
            try {
                onPacket(packet.getData(), packet.getLength(), packet.getAddress());
            } catch (IOException | RuntimeException e) {
                // not an SSDP message we can use
            }
        }
    }

    private void onPacket(byte[] data, int length, InetAddress from) throws IOException {
        if (length >= 5 && new String(data, 0, 5, "ISO-8859-1").equals("HTTP/")) {
            HttpResponse response = new HttpResponse();
            response.headers.read(new ByteArrayInputStream(data, 0, length));
            if (response.statusCode == 200) {
                onAlive(response.getHeader("USN"), response.getHeader("LOCATION"), response.getHeader("CACHE-CONTROL"), from);
            }
            return;
        }
        HttpRequest request = new HttpRequest();
        request.headers.read(new ByteArrayInputStream(data, 0, length));
        if (!"NOTIFY".equals(request.getMethod())) {
            return;
        }
        String nts = request.getHeader("NTS");
        if ("ssdp:byebye".equals(nts)) {
            String udn = udnOf(request.getHeader("USN"));
            Device device = udn == null ? null : devices.remove(udn);
            if (device != null) {
                for (DiscoveryListener listener : listeners) {
                    listener.onLost(device);
                }
            }
        } else if ("ssdp:alive".equals(nts) || "ssdp:update".equals(nts)) {
            onAlive(request.getHeader("USN"), request.getHeader("LOCATION"), request.getHeader("CACHE-CONTROL"), from);
        }
    }

    private static String udnOf(String usn) {
        if (usn == null || !usn.startsWith("uuid:")) {
            return null;
        }
        int end = usn.indexOf("::");
        return end < 0 ? usn : usn.substring(0, end);
    }

    private static long maxAgeMillis(String cacheControl) {
        if (cacheControl != null) {
            String value = cacheControl.toLowerCase(Locale.US);
            int i = value.indexOf("max-age");
            if (i >= 0) {
                int eq = value.indexOf('=', i);
                if (eq > 0) {
                    StringBuilder digits = new StringBuilder();
                    for (int k = eq + 1; k < value.length(); k++) {
                        char c = value.charAt(k);
                        if (Character.isDigit(c)) {
                            digits.append(c);
                        } else if (digits.length() > 0 || c != ' ') {
                            break;
                        }
                    }
                    if (digits.length() > 0 && digits.length() < 9) {
                        return TimeUnit.SECONDS.toMillis(Long.parseLong(digits.toString()));
                    }
                }
            }
        }
        return TimeUnit.MINUTES.toMillis(30);
    }

    private void onAlive(String usn, String location, String cacheControl, InetAddress from) {
        final String udn = udnOf(usn);
        if (udn == null || location == null || !started) {
            return;
        }
        final URL url;
        try {
            url = new URL(location);
        } catch (IOException e) {
            return;
        }
        // a description is only fetched from the host that announced it
        if (!"http".equals(url.getProtocol()) || !isSameHost(url.getHost(), from)) {
            return;
        }
        final long expireTime = System.currentTimeMillis() + maxAgeMillis(cacheControl);
        Device known = devices.get(udn);
        if (known != null) {
            known.expireTime = Math.max(known.expireTime, expireTime);
            return;
        }
        if (!loading.add(udn)) {
            return;
        }
        final ListFilter filter = iconFilter;
        try {
            loader.execute(() -> load(udn, url, expireTime, filter));
        } catch (RejectedExecutionException e) {
            loading.remove(udn);
        }
    }

    private static boolean isSameHost(String host, InetAddress from) {
        try {
            return InetAddress.getByName(host).equals(from);
        } catch (IOException e) {
            return false;
        }
    }

    private void load(String udn, URL location, long expireTime, ListFilter filter) {
        try {
            Device device = Device.load(location, filter);
            if (!udn.equals(device.udn) || !started) {
                return;
            }
            device.expireTime = expireTime;
            if (devices.putIfAbsent(udn, device) == null) {
                for (DiscoveryListener listener : listeners) {
                    listener.onDiscover(device);
                }
            }
        } catch (IOException | RuntimeException e) {
            // a device that cannot be loaded is not reported
        } finally {
            loading.remove(udn);
        }
    }

    private void expireDevices() {
        long now = System.currentTimeMillis();
        for (Device device : devices.values()) {
            if (device.expireTime < now && devices.remove(device.udn, device)) {
                for (DiscoveryListener listener : listeners) {
                    listener.onLost(device);
                }
            }
        }
    }
}
