/*
 * Builds the browse tree: each node has a kind, an EpgRecord with title, season and episode, an
 * optional parent and child nodes. Setting a title on a Group node turns it into GroupAdult when
 * Genre.finder maps the title to the Adult category. compareTo orders a node against nodes,
 * category entries, media items and channels. countShows walks the subtree and totals its Show
 * nodes.
 */
package app.browse.model;

import app.dlna.browse.ReleaseNameParser;
import app.playback.ChannelCategory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class TreeNode implements Comparable<Object>, Serializable {
    public TreeNode parent;
    public NodeKind kind;
    public EpgRecord data;
    public int level;
    public int index;
    /**
     * Iteration, as in countShows, works on a snapshot and does not throw
     * ConcurrentModificationException if the children change meanwhile.
     */
    public final CopyOnWriteArrayList<TreeNode> children;

    public TreeNode(TreeNode parent, NodeKind kind) {
        if (kind == null) {
            Intrinsics.checkParameterIsNotNull(kind, "type");
            throw null;
        }
        this.parent = parent;
        this.kind = kind;
        // Each node gets its own EpgRecord, so getData returns non-null unless data is reassigned.
        this.data = new EpgRecord();
        this.children = new CopyOnWriteArrayList<>();
    }

    public EpgRecord getData() {
        return data;
    }

    public void setTitle(String value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            throw null;
        }
        data.title = value;
        // This only upgrades Group to GroupAdult: a later non-adult title does not switch it back,
        // and a later setKind can override it. For example, "18+ каналы" hits ADULT through its
        // "18+" alias prefix.
        if (kind == NodeKind.Group) {
            Genre genre = Genre.finder.findByName(data.title);
            if ((genre != null ? genre.type : null) == ChannelCategory.Adult) {
                kind = NodeKind.GroupAdult;
            }
        }
    }

    public void setKind(NodeKind kind) {
        if (kind == null) {
            Intrinsics.checkParameterIsNotNull(kind, "<set-?>");
            throw null;
        }
        this.kind = kind;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }
    
    @Override
    public int compareTo(Object other) {
        int result;
        String title;
        int season;
        int episode;
        if (other == null) {
            Intrinsics.checkParameterIsNotNull(other, "other");
            throw null;
        }
        // Category entries compare by name, with season and episode taken as 0.
        if (other instanceof CategoryEntry) {
            title = ((CategoryEntry) other).getName();
            Intrinsics.checkExpressionValueIsNotNull((Object) title, "other.name");
            season = 0;
            episode = 0;
        } else if (other instanceof Channel) {
            // A node sorts after any Channel, and types not handled below compare as equal.
            return 1;
        } else {
            if (other instanceof MediaItem) {
                MediaItem mediaItem = (MediaItem) other;
                title = mediaItem.getDisplayTitle();
                Intrinsics.checkExpressionValueIsNotNull((Object) title, "other.baseName");
                season = mediaItem.season;
                episode = mediaItem.episode;
            } else if (!(other instanceof TreeNode)) {
                return 0;
            } else {
                EpgRecord otherData = ((TreeNode) other).getData();
                title = otherData.title;
                season = otherData.season;
                episode = otherData.episode;
            }
        }
        // Title ignoring case decides first, and season then episode break ties. For example,
        // "show" S1E2 against "Show" S1E3 ties on title and season and returns -1 on episode.
        result = StringsKt.compareTo(data.title, title, true);
        if (result == 0) {
            result = Intrinsics.compare(data.season, season);
        }
        if (result == 0) {
            result = Intrinsics.compare(data.episode, episode);
        }
        return result;
    }

    public int countShows() {
        // Returns -1 for deferred groups and for ReleaseNameParser nodes that hold a cachedValue,
        // without looking at their children.
        if (kind == NodeKind.DeferredGroup) {
            return -1;
        }
        ReleaseNameParser supplements = (ReleaseNameParser) (!(this instanceof ReleaseNameParser) ? null : this);
        if ((supplements != null ? supplements.cachedValue : null) != null) {
            return -1;
        }
        int shows = 0;
        // Each Show child adds 1 and any other child adds its own recursive result. For example,
        // two Shows plus a group holding three Shows gives 5.
        for (TreeNode child : children) {
            if (child.kind == NodeKind.Show) {
                shows++;
            } else {
                shows += child.countShows();
            }
        }
        return shows;
    }

    @Override
    public String toString() {
        // Renders as TreeItem{kind title N children}, for example TreeItem{Group News 4 children}.
        StringBuilder sb = new StringBuilder();
        sb.append("TreeItem{");
        sb.append(kind);
        sb.append(' ');
        sb.append(data.title);
        sb.append(' ');
        sb.append(children.size());
        sb.append(" children}");
        return sb.toString();
    }
}
