// Stand-in UPnP media renderer for local tests (not part of the app): an AVTransport that records the
// URI it is given and Play. Run: javac -d /tmp/dlna stubs/servers/dlna/*.java && java -cp /tmp/dlna Renderer [port] [host]
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Media renderer with one AVTransport (instance 0). Every SetAVTransportURI, Play and Stop is printed
 * and recorded; GET /log lists the record, one call a line.
 */
public final class Renderer extends DlnaDevice {

    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final List<String> events = new ArrayList<>();
    private String currentUri = "";
    private String state = "NO_MEDIA_PRESENT";

    public Renderer(String friendlyName, String host, int port) {
        super(friendlyName, "urn:schemas-upnp-org:device:MediaRenderer:1", host, port);
        // Only four AVTransport actions are declared, fewer than AVTransport:1 requires:
        // GetMediaInfo, GetPositionInfo and Seek, among others, are absent. The device also offers
        // no RenderingControl or ConnectionManager service.
        services.add(new ServiceDef("AVTransport", AV_TRANSPORT, "urn:upnp-org:serviceId:AVTransport")
                .action("SetAVTransportURI",
                        new String[]{"InstanceID", "in", "A_ARG_TYPE_InstanceID"},
                        new String[]{"CurrentURI", "in", "AVTransportURI"},
                        new String[]{"CurrentURIMetaData", "in", "AVTransportURIMetaData"})
                .action("Play",
                        new String[]{"InstanceID", "in", "A_ARG_TYPE_InstanceID"},
                        new String[]{"Speed", "in", "TransportPlaySpeed"})
                .action("Stop", new String[]{"InstanceID", "in", "A_ARG_TYPE_InstanceID"})
                .action("GetTransportInfo",
                        new String[]{"InstanceID", "in", "A_ARG_TYPE_InstanceID"},
                        new String[]{"CurrentTransportState", "out", "TransportState"},
                        new String[]{"CurrentTransportStatus", "out", "TransportStatus"},
                        new String[]{"CurrentSpeed", "out", "TransportPlaySpeed"})
                .variable("A_ARG_TYPE_InstanceID", "ui4").variable("AVTransportURI", "string")
                .variable("AVTransportURIMetaData", "string").variable("TransportPlaySpeed", "string")
                .variable("TransportState", "string").variable("TransportStatus", "string"));
    }

    /** Starts a renderer named "Stand-in renderer" on host:port (0: any free port). */
    public static Renderer start(String host, int port) throws IOException {
        Renderer renderer = new Renderer("Stand-in renderer", host, port);
        renderer.start();
        return renderer;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        runUntilStopped(start(hostArg(args, 1), port));
    }

    /** The calls received so far: "SetAVTransportURI {uri}", "Play {uri}", "Stop". */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized String getCurrentUri() {
        return currentUri;
    }

    private void record(String event) {
        events.add(event);
        log(friendlyName + ": " + event);
    }

    @Override
    protected synchronized Map<String, String> invoke(ServiceDef service, String action, Map<String, String> arguments)
            throws UpnpFault {
        if (!"0".equals(arguments.get("InstanceID"))) {
            throw new UpnpFault(718, "Invalid InstanceID");
        }
        Map<String, String> out = new LinkedHashMap<>();
        switch (action) {
            case "SetAVTransportURI":
                String uri = arguments.get("CurrentURI");
                currentUri = uri == null ? "" : uri.trim();
                state = currentUri.isEmpty() ? "NO_MEDIA_PRESENT" : "STOPPED";
                record("SetAVTransportURI " + currentUri);
                break;
            case "Play":
                if (currentUri.isEmpty()) {
                    throw new UpnpFault(701, "Transition not available");
                }
                // The Speed argument is ignored, as is CurrentURIMetaData in SetAVTransportURI,
                // and playback always counts as speed 1.
                state = "PLAYING";
                record("Play " + currentUri);
                break;
            case "Stop":
                if (!currentUri.isEmpty()) {
                    state = "STOPPED";
                }
                record("Stop");
                break;
            case "GetTransportInfo":
                out.put("CurrentTransportState", state);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                break;
            default:
                throw new UpnpFault(401, "Invalid Action");
        }
        return out;
    }

    /** GET /log: the recorded calls. */
    @Override
    protected boolean serveOther(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("/log")) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (String event : getEvents()) {
            sb.append(event).append('\n');
        }
        send(exchange, 200, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
