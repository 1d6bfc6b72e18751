// Stand-in UPnP media server for local tests (not part of the app): a ContentDirectory over a data
// folder. Run: javac -d /tmp/dlna stubs/servers/dlna/*.java && java -cp /tmp/dlna MediaServer [dataDir] [port] [host]
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Media server whose content is a data folder: each sub-folder is a container, each {@code .txt}
 * file a video item. A file holds the item's properties ({@code title}, {@code date}, {@code genre},
 * {@code creator}, {@code description}, {@code duration}); the item's resource is the file itself,
 * served by this server under /media/ as video/mp4.
 */
public final class MediaServer extends DlnaDevice {

    static final String CONTENT_DIRECTORY = "urn:schemas-upnp-org:service:ContentDirectory:1";

    private final File root;

    public MediaServer(String friendlyName, File root, String host, int port) throws IOException {
        super(friendlyName, "urn:schemas-upnp-org:device:MediaServer:1", host, port);
        this.root = root.getCanonicalFile();
        if (!this.root.isDirectory()) {
            throw new IOException("no data folder: " + root);
        }
        // Only a ContentDirectory service is declared. The UPnP MediaServer:1 device type also
        // requires a ConnectionManager service, which this server does not offer.
        services.add(new ServiceDef("ContentDirectory", CONTENT_DIRECTORY, "urn:upnp-org:serviceId:ContentDirectory")
                .action("Browse",
                        new String[]{"ObjectID", "in", "A_ARG_TYPE_ObjectID"},
                        new String[]{"BrowseFlag", "in", "A_ARG_TYPE_BrowseFlag"},
                        new String[]{"Filter", "in", "A_ARG_TYPE_Filter"},
                        new String[]{"StartingIndex", "in", "A_ARG_TYPE_Index"},
                        new String[]{"RequestedCount", "in", "A_ARG_TYPE_Count"},
                        new String[]{"SortCriteria", "in", "A_ARG_TYPE_SortCriteria"},
                        new String[]{"Result", "out", "A_ARG_TYPE_Result"},
                        new String[]{"NumberReturned", "out", "A_ARG_TYPE_Count"},
                        new String[]{"TotalMatches", "out", "A_ARG_TYPE_Count"},
                        new String[]{"UpdateID", "out", "A_ARG_TYPE_UpdateID"})
                .action("GetSystemUpdateID", new String[]{"Id", "out", "SystemUpdateID"})
                .action("GetSearchCapabilities", new String[]{"SearchCaps", "out", "SearchCapabilities"})
                .action("GetSortCapabilities", new String[]{"SortCaps", "out", "SortCapabilities"})
                .variable("A_ARG_TYPE_ObjectID", "string").variable("A_ARG_TYPE_BrowseFlag", "string")
                .variable("A_ARG_TYPE_Filter", "string").variable("A_ARG_TYPE_Index", "ui4")
                .variable("A_ARG_TYPE_Count", "ui4").variable("A_ARG_TYPE_SortCriteria", "string")
                .variable("A_ARG_TYPE_Result", "string").variable("A_ARG_TYPE_UpdateID", "ui4")
                .variable("SystemUpdateID", "ui4").variable("SearchCapabilities", "string")
                .variable("SortCapabilities", "string"));
    }

    /** Starts a server named "Stand-in media server" over {@code data} on host:port (0: any free port). */
    public static MediaServer start(File data, String host, int port) throws IOException {
        MediaServer server = new MediaServer("Stand-in media server", data, host, port);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/servers/dlna/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        runUntilStopped(start(data, hostArg(args, 2), port));
    }

    @Override
    protected Map<String, String> invoke(ServiceDef service, String action, Map<String, String> arguments) throws UpnpFault {
        Map<String, String> out = new LinkedHashMap<>();
        switch (action) {
            case "GetSystemUpdateID":
                // SystemUpdateID is fixed at "1" in this stub, and so is the UpdateID of every
                // Browse reply. The ContentDirectory spec instead has these values change whenever
                // content changes, so edits to the data folder are never signalled to clients.
                out.put("Id", "1");
                return out;
            case "GetSearchCapabilities":
                out.put("SearchCaps", "");
                return out;
            case "GetSortCapabilities":
                out.put("SortCaps", "");
                return out;
            default:
                break;
        }
        // Filter and SortCriteria are never read. Every property is returned whatever the filter
        // asks for, and children always come in file-name order.
        String id = arguments.get("ObjectID");
        File object = resolve(id);
        if (object == null) {
            throw new UpnpFault(701, "No such object");
        }
        List<File> entries = new ArrayList<>();
        String parentId;
        if ("BrowseDirectChildren".equals(arguments.get("BrowseFlag"))) {
            if (!object.isDirectory()) {
                throw new UpnpFault(710, "No such container");
            }
            entries.addAll(children(object));
            parentId = id;
        } else if ("BrowseMetadata".equals(arguments.get("BrowseFlag"))) {
            if (object.equals(root)) {
                out.put("Result", didl("<container id=\"0\" parentID=\"-1\" restricted=\"1\" childCount=\""
                        + children(root).size() + "\"><dc:title>" + escape(friendlyName)
                        + "</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>"));
                out.put("NumberReturned", "1");
                out.put("TotalMatches", "1");
                out.put("UpdateID", "1");
                return out;
            }
            entries.add(object);
            parentId = idOf(object.getParentFile());
        } else {
            throw new UpnpFault(402, "Invalid Args");
        }
        int start = number(arguments.get("StartingIndex"));
        int count = number(arguments.get("RequestedCount"));
        int end = count == 0 ? entries.size() : Math.min(entries.size(), start + count);
        StringBuilder objects = new StringBuilder();
        for (int i = start; i < end; i++) {
            objects.append(object(entries.get(i), parentId));
        }
        out.put("Result", didl(objects.toString()));
        out.put("NumberReturned", String.valueOf(Math.max(0, end - start)));
        out.put("TotalMatches", String.valueOf(entries.size()));
        out.put("UpdateID", "1");
        return out;
    }

    private static int number(String value) throws UpnpFault {
        try {
            int n = value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
            if (n < 0) {
                throw new UpnpFault(402, "Invalid Args");
            }
            return n;
        } catch (NumberFormatException e) {
            throw new UpnpFault(402, "Invalid Args");
        }
    }

    private static String didl(String objects) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" + objects + "</DIDL-Lite>";
    }

    /** Sub-folders and .txt files, by name, hidden ones left out. */
    private static List<File> children(File folder) {
        File[] files = folder.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (!f.getName().startsWith(".") && (f.isDirectory() || f.getName().endsWith(".txt"))) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** Object id: "0" for the root, else the path below it with '/'. */
    private String idOf(File file) {
        if (file.equals(root)) {
            return "0";
        }
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The file of an object id, only inside the data folder. */
    private File resolve(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        if (id.equals("0")) {
            return root;
        }
        try {
            File f = new File(root, id).getCanonicalFile();
            if (!f.toPath().startsWith(root.toPath()) || !f.exists() || f.getName().startsWith(".")
                    || !(f.isDirectory() || f.getName().endsWith(".txt"))) {
                return null;
            }
            return f;
        } catch (IOException e) {
            return null;
        }
    }

    private String object(File file, String parentId) {
        String id = escape(idOf(file));
        if (file.isDirectory()) {
            return "<container id=\"" + id + "\" parentID=\"" + escape(parentId) + "\" restricted=\"1\" childCount=\""
                    + children(file).size() + "\"><dc:title>" + escape(file.getName())
                    + "</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>";
        }
        Properties p = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(reader);
        } catch (IOException e) {
            log("cannot read " + file + ": " + e);
        }
        String name = file.getName();
        StringBuilder sb = new StringBuilder();
        sb.append("<item id=\"").append(id).append("\" parentID=\"").append(escape(parentId)).append("\" restricted=\"1\">")
                .append("<dc:title>").append(escape(p.getProperty("title", name.substring(0, name.length() - 4)))).append("</dc:title>")
                .append("<upnp:class>object.item.videoItem</upnp:class>");
        String[][] fields = {{"date", "dc:date"}, {"genre", "upnp:genre"}, {"creator", "dc:creator"}, {"description", "dc:description"}};
        for (String[] field : fields) {
            String value = p.getProperty(field[0]);
            if (value != null) {
                sb.append('<').append(field[1]).append('>').append(escape(value)).append("</").append(field[1]).append('>');
            }
        }
        sb.append("<upnp:albumArtURI>").append(getBaseUrl()).append("/icon.png</upnp:albumArtURI>");
        sb.append("<res protocolInfo=\"http-get:*:video/mp4:*\" size=\"").append(file.length()).append('"');
        if (p.getProperty("duration") != null) {
            sb.append(" duration=\"").append(escape(p.getProperty("duration"))).append('"');
        }
        sb.append('>').append(escape(mediaUrl(file))).append("</res></item>");
        return sb.toString();
    }

    private String mediaUrl(File file) {
        StringBuilder url = new StringBuilder(getBaseUrl()).append("/media");
        try {
            for (String segment : idOf(file).split("/")) {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    /** /media/{path}: the item's file as its video resource. */
    @Override
    protected boolean serveOther(HttpExchange exchange, String path) throws IOException {
        if (!path.startsWith("/media/")) {
            return false;
        }
        File file = resolve(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(7).replace("+", "%2B"), "UTF-8"));
        if (file == null || !file.isFile()) {
            return false;
        }
        // The whole file is always sent with status 200 and any Range header is ignored, so a
        // client cannot fetch part of the resource or seek by byte range.
        send(exchange, 200, "video/mp4", Files.readAllBytes(file.toPath()));
        return true;
    }
}
