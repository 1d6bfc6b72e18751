/*
 * Builds a browsable tree of media from the UPnP/DLNA servers on the local network. load() starts
 * a control point and searches for devices, while the nested DeviceRegistry records, for each
 * discovered device, the first Browse action offered by any of its services. After a fixed wait,
 * each recorded device becomes a Group node titled with its friendly name and given its largest
 * icon as logo. That node is then filled by browseFolder, which invokes Browse, pull-parses the
 * returned Result XML, recurses into containers up to a depth limit and turns items into Show
 * nodes carrying their metadata. Failures end the scan quietly, whatever was collected is
 * returned, and a created control point is stopped in the finally block.
 */
package app.dlna.browse;

import android.util.Xml;

import net.mm2d.upnp.ControlPointFactory;

import app.util.TextUtils2;

import net.mm2d.upnp.Action;
import net.mm2d.upnp.ControlPoint;
import net.mm2d.upnp.Device;
import app.upnp.ListFilter;
import app.upnp.UpnpDeviceInfo;
import net.mm2d.upnp.Service;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.browse.model.EpgRecord;
import app.browse.model.NodeKind;
import app.browse.model.TreeNode;

import app.util2.TimeUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * MediaSource implementation whose load() performs a complete discovery-and-browse pass each time
 * it is called and returns one Group node per device that offered a Browse action.
 */
public final class DlnaContentSource extends MediaSource {
    /**
     * Value reported by getType(); it is fixed at 2 for every instance.
     */
    public final int sourceType = 2;

    /**
     * Discovery callback target that also does the browsing, so the Browse actions it collects and
     * the code that invokes them live together; load() creates a new one for each scan.
     */
    private static final class DeviceRegistry implements ControlPoint.DiscoveryListener {
        /**
         * Keyed by device, holding the one Browse action chosen for it; written from discovery
         * callbacks and read by load() after the listener is removed.
         */
        public final HashMap<Device, Action> browseActions;

        @Override // net.mm2d.upnp.ControlPoint.DiscoveryListener
        public void onLost(Device device) {
            // Only a null device is rejected here; a lost device stays in browseActions and is
            // still browsed later in load().
            if (device == null) {
                Intrinsics.checkParameterIsNotNull(device, "device");
                throw null;
            }
        }

        @Override // net.mm2d.upnp.ControlPoint.DiscoveryListener
        public void onDiscover(Device device) {
            Action browseAction = null;
            // Discovery callbacks may arrive on threads other than the one in load(), so the map
            // updates happen under this object's lock.
            synchronized (this) {
                if (device != null) {
                    // the first service offering a Browse action is remembered for this device
                    for (Object service : ((Device) device).getServiceList()) {
                        Action action = ((Service) service).findAction("Browse");
                        if (action != null) {
                            browseAction = action;
                            break;
                        }
                    }
                    // A device with no Browse action in any service is not recorded, and a device
                    // discovered twice simply replaces its earlier entry.
                    if (browseAction != null) {
                        DeviceRegistry deviceRegistry = this;
                        deviceRegistry.browseActions.put(device, browseAction);
                    }
                    return;
                }
                Intrinsics.checkParameterIsNotNull(device, "device");
                throw null;
            }
        }

        /**
         * Returns the direct children of object str as nodes, recursing into containers; i is the
         * current depth, and the root call from load() passes "0" with depth 0.
         */
        public final ArrayList<ReleaseNameParser> browseFolder(String str, Action upnpAction, int i) {
            if (str == null) {
                Intrinsics.checkParameterIsNotNull(str, "folder");
                throw null;
            } else if (upnpAction == null) {
                Intrinsics.checkParameterIsNotNull(upnpAction, "browseAction");
                throw null;
            } else {
                ArrayList<ReleaseNameParser> arrayList = new ArrayList<>();
                // Depth guard: the calls at depths 0 to 9 browse, and a call at depth 10 returns
                // an empty list, so a container ten levels below the root gets no children and is
                // then dropped at its end tag.
                if (i >= 10) {
                    return arrayList;
                }
                try {
                    // ContentDirectory Browse arguments: list direct children of this object with
                    // all properties, starting at index 0; a RequestedCount of 0 asks for every
                    // child.
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("ObjectID", str);
                    hashMap.put("BrowseFlag", "BrowseDirectChildren");
                    hashMap.put("Filter", "*");
                    hashMap.put("StartingIndex", "0");
                    hashMap.put("RequestedCount", "0");
                    hashMap.put("SortCriteria", "");
                    Action browseAction = (Action) upnpAction;
                    Map<String, String> invoke = browseAction.invoke(hashMap, false);
                    Intrinsics.checkExpressionValueIsNotNull(invoke, "browseAction.invoke(args)");
                    XmlPullParser newPullParser = Xml.newPullParser();
                    // Relaxed mode lets the pull parser accept loosely formed markup in the Result
                    // string rather than failing on it.
                    newPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
                    newPullParser.setInput(new StringReader(invoke.get("Result")));
                    XmlPullParser xmlPullParser = newPullParser;
                    Intrinsics.checkExpressionValueIsNotNull(xmlPullParser, "parser");
                    // Node currently being filled; it is null before the first entry and after
                    // each item closes, which is why most tag handlers check for null before
                    // writing.
                    ReleaseNameParser releaseNameParser = null;
                    // Pull-parser event codes: 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG;
                    // every other event is ignored.
                    for (int eventType = xmlPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                        String str2;
                        switch (eventType) {
                            case 2:
                                str2 = newPullParser.getName();
                                Intrinsics.checkExpressionValueIsNotNull(str2, "parser.name");
                                // Element names are lowercased before matching, so a tag such as
                                // albumArtURI reaches the "albumarturi" case; each hash case then
                                // confirms the exact name with equals.
                                str2 = str2.toLowerCase();
                                Intrinsics.checkExpressionValueIsNotNull(str2, "(this as java.lang.String).toLowerCase()");
                                switch (str2.hashCode()) {
                                    case -1724546052:
                                        if (!str2.equals("description") || releaseNameParser == null) {
                                            break;
                                        }
                                        // nextText() reads the element text and moves past its end
                                        // tag.
                                        releaseNameParser.data.description = newPullParser.nextText();
                                        break;
                                    case -1409097913:
                                        if (!str2.equals("artist") || releaseNameParser == null) {
                                            break;
                                        }
                                        EpgRecord artistData = releaseNameParser.data;
                                        List<String> actors = artistData.getActors();
                                        str2 = newPullParser.nextText();
                                        Intrinsics.checkExpressionValueIsNotNull(str2, "parser.nextText()");
                                        // Each artist element adds one entry to the actor list
                                        // through addIfAbsent.
                                        artistData.actors = artistData.addIfAbsent(actors, str2);
                                        break;
                                    case -410956671:
                                        if (!str2.equals("container")) {
                                            break;
                                        }
                                        // A container starts a Group node whose title is its id
                                        // attribute.
                                        releaseNameParser = new ReleaseNameParser(null, NodeKind.Group);
                                        str2 = newPullParser.getAttributeValue(null, "id");
                                        Intrinsics.checkExpressionValueIsNotNull(str2, "id");
                                        releaseNameParser.setTitle(str2);
                                        // The container's children are browsed right away with
                                        // depth i + 1, before any of its own metadata elements are
                                        // parsed, and each child gets this node as parent.
                                        releaseNameParser.children.addAll(browseFolder(str2, upnpAction, i + 1));
                                        for (TreeNode parent : releaseNameParser.children) {
                                            parent.setParent(releaseNameParser);
                                        }
                                        break;
                                    case -406209704:
                                        if (!str2.equals("albumarturi") || releaseNameParser == null) {
                                            break;
                                        }
                                        // Album art overwrites any logo already set, whereas icon
                                        // and image resources fill the logo only when it is still
                                        // empty.
                                        releaseNameParser.data.logo = newPullParser.nextText();
                                        break;
                                    case 3076014:
                                        if (!str2.equals("date") || releaseNameParser == null) {
                                            break;
                                        }
                                        String nextText = newPullParser.nextText();
                                        // Only the first four characters are used, and only when
                                        // TextUtils2.isNumeric accepts them: "2019-05-01" gives
                                        // "2019", which is then parsed with 0 as the default,
                                        // while shorter values are skipped.
                                        if (nextText.length() >= 4) {
                                            Intrinsics.checkExpressionValueIsNotNull(nextText, "date");
                                            str2 = nextText.substring(0, 4);
                                            Intrinsics.checkExpressionValueIsNotNull(str2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                            if (TextUtils2.isNumeric(str2)) {
                                                EpgRecord dateData = releaseNameParser.data;
                                                String year = nextText.substring(0, 4);
                                                Intrinsics.checkExpressionValueIsNotNull(year, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                                dateData.ageRating = TextUtils2.parseIntOrDefault(year, 0);
                                                break;
                                            }
                                        }
                                        break;
                                    case 3226745:
                                        if (!str2.equals("icon") || releaseNameParser == null) {
                                            break;
                                        } else if (releaseNameParser.data.logo == null) {
                                            releaseNameParser.data.logo = newPullParser.nextText();
                                            break;
                                        } else {
                                            break;
                                        }
                                    case 3242771:
                                        if (!str2.equals("item")) {
                                            break;
                                        }
                                        // An item starts a Show node; the id attribute is stored
                                        // as a provisional title until a title element replaces
                                        // it.
                                        releaseNameParser = new ReleaseNameParser(null, NodeKind.Show);
                                        str2 = newPullParser.getAttributeValue(null, "id");
                                        EpgRecord epgRecord = releaseNameParser.data;
                                        Intrinsics.checkExpressionValueIsNotNull(str2, "id");
                                        epgRecord.title = str2;
                                        break;
                                    case 94742904:
                                        if (!str2.equals("class") || releaseNameParser == null) {
                                            break;
                                        }
                                        nextText = newPullParser.nextText();
                                        Intrinsics.checkExpressionValueIsNotNull(nextText, "value");
                                        // The class value is matched by prefix, adding one
                                        // category: "video" for video items, "audio" for audio
                                        // items and "container" for container classes; other
                                        // classes add nothing.
                                        if (StringsKt.startsWith(nextText, "object.item.videoItem", false)) {
                                            EpgRecord classData = releaseNameParser.data;
                                            classData.setCategories(classData.addIfAbsent(classData.getCategories(), "video"));
                                            break;
                                        } else if (StringsKt.startsWith(nextText, "object.item.audioItem", false)) {
                                            EpgRecord classData = releaseNameParser.data;
                                            classData.setCategories(classData.addIfAbsent(classData.getCategories(), "audio"));
                                            break;
                                        } else if (StringsKt.startsWith(nextText, "object.container", false)) {
                                            releaseNameParser.data.setCategories(releaseNameParser.getData().addIfAbsent(releaseNameParser.getData().getCategories(), "container"));
                                            break;
                                        } else {
                                            break;
                                        }
                                    case 98240899:
                                        if (!str2.equals("genre") || releaseNameParser == null) {
                                            break;
                                        }
                                        EpgRecord genreData = releaseNameParser.data;
                                        List<String> categories = genreData.getCategories();
                                        str2 = newPullParser.nextText();
                                        Intrinsics.checkExpressionValueIsNotNull(str2, "parser.nextText()");
                                        // Each genre element is added as a category alongside any
                                        // added from the class element.
                                        genreData.categories = genreData.addIfAbsent(categories, str2);
                                        break;
                                    case 110371416:
                                        if (!str2.equals("title") || releaseNameParser == null) {
                                            break;
                                        }
                                        epgRecord = releaseNameParser.data;
                                        str2 = newPullParser.nextText();
                                        Intrinsics.checkExpressionValueIsNotNull(str2, "parser.nextText()");
                                        // The title element replaces the id placeholder set at the
                                        // item start.
                                        epgRecord.title = str2;
                                        break;
                                    case 112800:
                                        if (!str2.equals("res") || releaseNameParser == null) {
                                            break;
                                        }
                                        // A non-empty duration attribute on a resource is parsed
                                        // by TimeUtils.parseDuration into the record's end value.
                                        str2 = newPullParser.getAttributeValue(null, "duration");
                                        if (str2 != null && str2.length() > 0) {
                                            releaseNameParser.data.end = TimeUtils.parseDuration(str2);
                                        }
                                        String attributeValue = newPullParser.getAttributeValue(null, "protocolInfo");
                                        // Without protocolInfo the resource text becomes rawName
                                        // only if no resource has set it yet, so the first such
                                        // resource wins.
                                        if (attributeValue == null) {
                                            if (releaseNameParser.rawName == null) {
                                                releaseNameParser.rawName = newPullParser.nextText();
                                            }
                                            break;
                                        }
                                        // protocolInfo values such as "http-get:*:video/mp4:*" are
                                        // tested by MIME substring; every video resource
                                        // overwrites rawName, so the last one in the entry is
                                        // kept.
                                        if (StringsKt.contains(attributeValue, ":video/", false)) {
                                            releaseNameParser.rawName = newPullParser.nextText();
                                            break;
                                        }
                                        // Image resources only fill an empty logo and never
                                        // replace one.
                                        if (StringsKt.contains(attributeValue, ":image/", false) && releaseNameParser.data.getLogo() == null) {
                                            releaseNameParser.getData().setLogo(newPullParser.nextText());
                                        }
                                        break;
                                    case 1028554796:
                                        if (!str2.equals("creator") || releaseNameParser == null) {
                                            break;
                                        }
                                        EpgRecord creatorData = releaseNameParser.data;
                                        List<String> directors = creatorData.getDirectors();
                                        String nextText2 = newPullParser.nextText();
                                        Intrinsics.checkExpressionValueIsNotNull(nextText2, "parser.nextText()");
                                        // Creator elements are collected into the directors list.
                                        creatorData.directors = creatorData.addIfAbsent(directors, nextText2);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 3:
                                str2 = newPullParser.getName();
                                Intrinsics.checkExpressionValueIsNotNull(str2, "parser.name");
                                str2 = str2.toLowerCase();
                                Intrinsics.checkExpressionValueIsNotNull(str2, "(this as java.lang.String).toLowerCase()");
                                // End tags close the current entry; other closing tags do nothing.
                                switch (str2.hashCode()) {
                                    case -410956671:
                                        // only containers that have children are kept
                                        if (!str2.equals("container") || releaseNameParser == null || releaseNameParser.children.isEmpty()) {
                                            break;
                                        }
                                        arrayList.add(releaseNameParser);
                                        releaseNameParser = null;
                                        break;
                                    case 3242771:
                                        if (!str2.equals("item") || releaseNameParser == null) {
                                            break;
                                        }
                                        // The finished item is added and the current node cleared,
                                        // so metadata tags after it are ignored until the next
                                        // item or container opens.
                                        arrayList.add(releaseNameParser);
                                        releaseNameParser = null;
                                        break;
                                    default:
                                        break;
                                }
                            default:
                                break;
                        }
                    }
                    // This pass runs only after the whole Result parses without an exception; if
                    // parsing throws, nodes already in the list are returned without the title
                    // fallback and without parse().
                    for (ReleaseNameParser releaseNameParser2 : arrayList) {
                        if (StringsKt.isBlank(releaseNameParser2.data.title)) {
                            String rawName = releaseNameParser2.rawName;
                            if (rawName != null) {
                                EpgRecord data = releaseNameParser2.data;
                                if (rawName != null) {
                                    data.title = StringsKt.substringAfterLast(rawName, '/', rawName);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        }
                        // parse() is called after the fallback title is set, so it sees the final
                        // title.
                        releaseNameParser2.parse();
                    }
                } catch (IOException e) {
                    // I/O failures return what was read so far
                } catch (Exception e) {
                    // Any other failure is passed to TextUtils2.noOpThrowable and browsing of this
                    // folder stops, keeping the nodes collected so far.
                    TextUtils2.noOpThrowable(e);
                }
                // The list may be empty on failure or at the depth limit; callers treat an empty
                // container as having nothing to show.
                return arrayList;
            }
        }

        public DeviceRegistry() {
            this.browseActions = new HashMap<>();
        }
    }

    /**
     * Returns sourceType.
     */
    @Override
    public int getType() {
        return this.sourceType;
    }

    /**
     * Runs a blocking scan on the calling thread: discover devices for a fixed window, then browse
     * each one recursively, returning one Group node per device that offered a Browse action.
     */
    @Override
    public ArrayList<ReleaseNameParser> load() {
        // A fresh registry per call means devices found in earlier scans are not reused.
        DeviceRegistry deviceRegistry = new DeviceRegistry();
        ArrayList<ReleaseNameParser> arrayList = new ArrayList<>();
        ControlPoint create = null;
        try {
            create = ControlPointFactory.create();
            Intrinsics.checkExpressionValueIsNotNull(create, "ControlPointFactory.create()");
            // The control point is initialized, configured and given the listener before start()
            // and search(), so no discovery response arrives before the registry is attached.
            create.initialize();
            create.setIconFilter(ListFilter.IDENTITY);
            create.addDiscoveryListener(deviceRegistry);
            create.start();
            create.search();
            // Discovery responses come in asynchronously, so this sleep is the only window in
            // which devices are collected; slower devices are missed.
            Thread.sleep(TimeUtils.secondsToMillis(2.0d));
            // The listener is removed before the map is walked, so discovery callbacks stop adding
            // entries during the loop below.
            create.removeDiscoveryListener(deviceRegistry);
            for (Map.Entry<Device, Action> entry : deviceRegistry.browseActions.entrySet()) {
                String str;
                // Each device becomes a Group node titled with its friendly name.
                ReleaseNameParser releaseNameParser = new ReleaseNameParser(null, NodeKind.Group);
                Device device = entry.getKey();
                releaseNameParser.setTitle(((Device) device).getFriendlyName());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Reading DNLA device ");
                stringBuilder.append(releaseNameParser.data.title);
                List<?> unmodifiableList = Collections.unmodifiableList(((Device) entry.getKey()).getIconList());
                Intrinsics.checkExpressionValueIsNotNull(unmodifiableList, "entry.key.iconList");
                // Devices without icons keep a null logo.
                if (!unmodifiableList.isEmpty()) {
                    // the icon with the largest area wins, the first icon is the fallback
                    Object largestIcon = null;
                    Iterator<?> it = unmodifiableList.iterator();
                    if (it.hasNext()) {
                        largestIcon = it.next();
                        if (it.hasNext()) {
                            UpnpDeviceInfo firstIcon = (UpnpDeviceInfo) largestIcon;
                            Intrinsics.checkExpressionValueIsNotNull(firstIcon, "it");
                            // Icons are compared by area, the product of the two dimensions: icons
                            // of 48x48 (2304) and 120x120 (14400) select the second one; on equal
                            // areas the earlier icon is kept.
                            int minor = firstIcon.getMinor() * firstIcon.getMajor();
                            do {
                                Object next = it.next();
                                UpnpDeviceInfo upnpDeviceInfo = (UpnpDeviceInfo) next;
                                Intrinsics.checkExpressionValueIsNotNull(upnpDeviceInfo, "it");
                                int minor2 = upnpDeviceInfo.getMinor() * upnpDeviceInfo.getMajor();
                                if (minor < minor2) {
                                    largestIcon = next;
                                    minor = minor2;
                                }
                            } while (it.hasNext());
                        }
                    }
                    str = largestIcon != null ? ((UpnpDeviceInfo) largestIcon).getName() : null;
                    if (str == null) {
                        // If the chosen icon has no name, the first icon's name is used instead.
                        str = ((UpnpDeviceInfo) unmodifiableList.get(0)).getName();
                    }
                    EpgRecord data = releaseNameParser.data;
                    Device remoteDevice = (Device) entry.getKey();
                    // The icon name is resolved against the device's own location to give an
                    // absolute URL string for the logo.
                    data.logo = remoteDevice.getAbsoluteUrl(str).toString();
                }
                arrayList.add(releaseNameParser);
                // Browsing starts from object ID "0", the root of a ContentDirectory, at depth 0.
                releaseNameParser.children.addAll(deviceRegistry.browseFolder("0", entry.getValue(), 0));
                // The root's children get the device node as parent, matching the links
                // browseFolder sets for deeper levels.
                for (TreeNode child : releaseNameParser.children) {
                    child.parent = releaseNameParser;
                }
            }
        } catch (IllegalStateException e2) {
            String message = e2.getMessage();
            if (message != null) {
                // Failures whose message mentions no valid network interface or IPv6 are dropped
                // silently; other IllegalStateExceptions, including those without a message, go to
                // TextUtils2.noOpThrowable.
                if (!StringsKt.contains(message, "no valid network interface", false) && !StringsKt.contains(message, "IPv6", false)) {
                    TextUtils2.noOpThrowable(e2);
                }
            } else {
                TextUtils2.noOpThrowable(e2);
            }
        } catch (Exception e) {
            // I/O failures end the scan without going to the error handler
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag cleared when the sleep was interrupted, so the
                // caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
            if (!(e instanceof IOException)) {
                TextUtils2.noOpThrowable(e);
            }
        } finally {
            // The control point is stopped and terminated whether the scan finished or failed, but
            // only if creation succeeded.
            if (create != null) {
                create.stop();
                create.terminate();
            }
        }
        // Devices already added before a failure are returned, including any with partly browsed
        // children.
        return arrayList;
    }
}
