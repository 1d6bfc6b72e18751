/*
 * Provides a login-and-password playlist whose live address is built from a server setting and
 * whose VOD listing is parsed from a fixed playlist file under the same account path. getVodItems
 * returns entries only for the root request, and deeper nodes get an empty list.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.NodeKind;
import app.browse.model.TreeNode;
import app.dlna.browse.PlaylistSource;
import app.dlna.browse.ReleaseNameParser;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class KingmodiProvider extends UrlPlaylist {

    @Override
    public int getStreamType(Channel channel) {
        return 1;
    }

    @Override
    public List<ReleaseNameParser> getVodItems(ReleaseNameParser root) {
        if (root == null) {
            // Login and password are added as path segments, so Uri.Builder encodes them, and the
            // file name vodall.m3u comes last.
            String baseUrl = Uri.parse("http://pl.kingmodiptv.top/hi/")
                    .buildUpon().appendPath(getProvider().getLogin()).appendPath(getProvider().getPass()).appendPath("vodall.m3u")
                    .toString();

            PlaylistSource playlist = new KingmodiPlaylist(KingmodiProvider.this, baseUrl, 1, "");
            List<ReleaseNameParser> children = new ArrayList<>();

            // Any parsing failure is swallowed, and the method returns whatever children were
            // collected before it.
            try {
                ReleaseNameParser subTree = new ReleaseNameParser(null, NodeKind.Group);

                // KingmodiPlaylist always reports a null title, so the entries are returned
                // flattened: each ReleaseNameParser child of the temporary group becomes a
                // top-level item, and other node types are dropped.
                String rootTitle = playlist.getTitle();
                if (rootTitle != null) {
                    subTree.data.title = rootTitle;
                }

                playlist.parseEntries(playlist.url, subTree, 0);

                if (!subTree.children.isEmpty()) {
                    if (rootTitle != null) {
                        children.add(subTree);
                    }
                    else {
                        for (TreeNode child : subTree.children) {
                            if (child instanceof ReleaseNameParser) {
                                children.add((ReleaseNameParser) child);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                app.util.TextUtils2.noOpThrowable(ex);
            }
            return children;
        } else {
            return CollectionsKt.emptyList();
        }
    }

    @Override
    public int getForcedType() {
        return 1;
    }

    @Override
    public Uri getUri2() {
        String login = getProvider().getLogin();
        if (login == null || StringsKt.isBlank(login)) {
            return null;
        }
        String pass = getProvider().getPass();
        if (pass == null || StringsKt.isBlank(pass)) {
            return null;
        }
        String server = getProvider().getServer();
        // The server setting is split into parts; the first part becomes the host prefix and the
        // second becomes the first path segment, ahead of the login and password segments.
        List<String> serverParts = StringsKt.split(server == null ? "" : server, new char[0], false, 0);
        return Uri.parse("http://" + serverParts.get(0) + ".kingmodiptv.top/" + serverParts.get(1) + "/").buildUpon()
                .appendPath(getProvider().getLogin()).appendPath(getProvider().getPass()).appendPath("")
                .build();
    }
}
