/*
 * Downloads a playlist over HTTP and turns its lines into a tree of ReleaseNameParser nodes.
 * Directive lines starting with '#' fill one attribute map, and the next stream URL line uses
 * those attributes to become a node. Entries whose type is "playlist" are fetched in turn as
 * nested groups. At the top level, entries with a group title are gathered under shared group
 * nodes. load builds the root, runs the parse and hides any exception, returning an empty list
 * when nothing could be read.
 */
package app.dlna.browse;

import app.browse.model.NodeKind;
import app.browse.model.TreeNode;
import app.hints.PlaylistParser;
import app.http.HttpFetcher;
import app.iptv.provider.StreamConstants;
import app.util.TextUtils2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public class PlaylistSource extends MediaSource {

    public final String url;
    public final int type;
    public final String title;

    public PlaylistSource(String url, int type, String title) {
        this.url = url;
        this.type = type;
        this.title = title;
    }

    /**
     * Adds the nodes found at url to group.children, recursing with level + 1 for nested
     * playlists; the group argument must be non-null because children are added to it directly.
     */
    public final void parseEntries(String url, ReleaseNameParser group, int level) {
        // Nested playlists are followed at most ten levels deep
        if (level >= 10) return;
        String loadingMessage = "Loading from " + url;
        String response = HttpFetcher.readHttpData(url, new HttpFetcher.RequestOptions());

        PlaylistParser parser = new PlaylistParser();
        Map<PlaylistParser.Attribute, String> defaultData = new EnumMap<>(PlaylistParser.Attribute.class);
        // Created lazily and local to this call, so the group-title buckets of one nested playlist
        // never mix with another's.
        Map<String, ReleaseNameParser> groups = null;

        List<String> lines = TextUtils2.splitOn(response, '\n');
        for (String line : lines) {
            if (StringsKt.isBlank(line)) continue;
            // Any '#' line is consumed here, so unrecognised directives are dropped instead of
            // being read as stream URLs.
            if (line.charAt(0) == '#') {
                if (line.startsWith("#EXTINF")) {
                    parser.parseExtInf(line, defaultData);
                } else if (line.startsWith("#EXTGRP")) {
                    List<String> grpParts = TextUtils2.splitOn(line, ':');
                    if (grpParts.size() > 1) {
                        defaultData.put(PlaylistParser.Attribute.GROUP_TITLE, StringsKt.trim(grpParts.get(1)).toString());
                    }
                } else if (line.startsWith("#EXTVLCOPT:")) {
                    parser.parseUserAgent(line, defaultData);
                }
                continue;
            }

            boolean isStream = false;
            // A line must begin with one of the known stream schemes; lines with any other prefix
            // are ignored and do not reset the pending attributes.
            for (String scheme : StreamConstants.allSchemes) {
                if (line.startsWith(scheme)) {
                    isStream = true;
                    break;
                }
            }

            if (isStream) {
                String name = defaultData.get(PlaylistParser.Attribute.NAME);
                // A stream without a usable name is skipped, and because the map is not cleared
                // its attributes carry over to the next stream line.
                if (name != null && !StringsKt.isBlank(name)) {
                    // Exact, case-sensitive comparison; a missing attribute compares as not equal,
                    // so the entry is then treated as a show.
                    boolean isGroup = StringsKt.equals("playlist", defaultData.get(PlaylistParser.Attribute.CONTENT_TYPE), false)
                            || StringsKt.equals("playlist", defaultData.get(PlaylistParser.Attribute.TYPE), false);

                    ReleaseNameParser item = new ReleaseNameParser(group, isGroup ? NodeKind.Group : NodeKind.Show);
                    item.setTitle(StringsKt.trim(defaultData.get(PlaylistParser.Attribute.NAME)).toString());

                    String tvgLogo = TextUtils2.trimToNull(defaultData.get(PlaylistParser.Attribute.TVG_LOGO));
                    if (tvgLogo != null) {
                        boolean extOk = false;
                        // The logo is kept only if it ends with an allowed image extension,
                        // compared ignoring case, so "logo.PNG" passes when ".png" is listed.
                        for (String ext : StreamConstants.imageExtensions) {
                            if (StringsKt.endsWith(tvgLogo, ext, true)) {
                                extOk = true;
                                break;
                            }
                        }
                        if (extOk) {
                            item.data.logo = tvgLogo;
                        }
                    }

                    if (isGroup) {
                        // The URL line itself is the nested playlist address; the group is
                        // attached only if that fetch produced at least one child.
                        parseEntries(StringsKt.trim(line).toString(), item, level + 1);
                        if (!item.children.isEmpty()) {
                            group.children.add(item);
                        }
                    } else {
                        item.rawName = StringsKt.trim(line).toString();
                        // Grouping by title happens only at level 0; entries of nested playlists
                        // go straight under their playlist node. For example, top-level entries
                        // titled News, Sport, News give two group nodes, with News holding two
                        // items, in first-seen order.
                        if (level == 0 && defaultData.get(PlaylistParser.Attribute.GROUP_TITLE) != null) {
                            if (groups == null) {
                                groups = new HashMap<>();
                            }
                            String key = defaultData.get(PlaylistParser.Attribute.GROUP_TITLE);
                            ReleaseNameParser parent = groups.get(key);
                            if (parent == null) {
                                parent = new ReleaseNameParser(group, NodeKind.Group);
                                parent.setTitle(key);
                                groups.put(key, parent);
                                group.children.add(parent);
                            }
                            // The item was built with the outer group as parent, so it is
                            // re-pointed to the bucket node it actually sits under.
                            item.parent = parent;
                            parent.children.add(item);
                        } else {
                            group.children.add(item);
                        }
                    }
                    // Attributes belong to one entry, so they are reset once that entry has been
                    // built.
                    defaultData.clear();
                }
            }
        }
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public ArrayList<ReleaseNameParser> load() {
        ArrayList<ReleaseNameParser> result = new ArrayList<>();
        try {
            ReleaseNameParser root = new ReleaseNameParser(null, NodeKind.Group);
            // A titled playlist gets a prefixed root title, for example "<localised label>
            // Movies"; without a title the root is only a temporary holder.
            String rootTitle = this.title == null ? null : this.getTitle();
            if (rootTitle != null) root.data.title = rootTitle;
            parseEntries(this.url, root, 0);
            if (!root.children.isEmpty()) {
                if (rootTitle != null) {
                    result.add(root);
                } else {
                    // With no title, the root's children are returned directly as top-level nodes,
                    // keeping only those that are ReleaseNameParser instances.
                    for (TreeNode child : root.children) {
                        if (child instanceof ReleaseNameParser) {
                            result.add((ReleaseNameParser) child);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            TextUtils2.noOpThrowable(ex);
        }
        return result;
    }

    public String getTitle() {
        return MainApplication.AppAccessors.getInstance().getString(R.string.vod_root_title_playlist) + " " + this.title;
    }
}
