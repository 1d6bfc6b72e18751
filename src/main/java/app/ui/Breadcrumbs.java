/*
 * An ordered navigation trail of typed crumbs, with the root first and the current item last. push
 * changes the trail in place and returns it for chaining. replaceLast leaves the trail as it is
 * and returns a changed copy. The factory builds a Category, Channel, Episode trail, and the
 * static overload maps a bit mask to default arguments.
 */
package app.ui;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.browse.model.Tag;

import java.util.LinkedList;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Breadcrumbs implements java.io.Serializable {

    public enum CrumbType {
        /**
         * The factory below uses only Category, Channel and Episode.
         */
        Category, Channel, Episode, Movies, ExactMovies, TvSeries, ExactSeries, TvShow, ExactTvShow, Group, MoviesCategories, TvSeriesCategories, TvShowCategories, MoviesYears, TvSeriesYears, TvShowYears, MoviesAge, TvSeriesAge, TvShowAge, MoviesCountry, TvSeriesCountry, TvShowCountry, MoviesAll, TvSeriesAll, TvShowsAll, MoviesFav, TvSeriesFav, TvShowsFav, MoviesExactFav, TvSeriesExactFav, TvShowsExactFav, Continue,
    }

    public final LinkedList<Crumb> crumbs;


    //region Dynamic Object

    public Breadcrumbs() {
        super();
        crumbs = new LinkedList<>();
    }

    //endregion


    //region Extensions

    public final Crumb getCrumb(int i) {
        // Indexes from the root at 0. LinkedList.get walks the list and throws
        // IndexOutOfBoundsException when the index is out of range.
        return crumbs.get(i);
    }

    public final Breadcrumbs copy() {
        final Breadcrumbs result = new Breadcrumbs();
        // A shallow copy: the list is new, but the Crumb objects are shared, and their fields are
        // final.
        result.crumbs.addAll(crumbs);
        return result;
    }

    public final Breadcrumbs push(CrumbType type, Object obj) {
        if (type == null) throw new NullPointerException("type");
        crumbs.addLast(new Crumb(type, obj));
        return this;
    }

    public final Breadcrumbs replaceLast(CrumbType type, Object item) {
        if (type == null) throw new NullPointerException("type");
        // An empty trail has nothing to replace, so the method returns null instead of a copy.
        if (crumbs.isEmpty()) return null;
        final Breadcrumbs result = copy();
        // For [Category, Channel], replaceLast(Episode, e) returns [Category, Episode] and leaves
        // this trail unchanged.
        result.crumbs.removeLast();
        result.crumbs.addLast(new Crumb(type, item));
        return result;
    }

    public final boolean isEmpty() {
        return crumbs.isEmpty();
    }

    public final int size() {
        return crumbs.size();
    }

    @Override
    public String toString() {
        return "Bread{" + crumbs +'}';
    }

    //endregion
    
    
    //region Types
    
    public static final class Crumb implements java.io.Serializable {
	
		public final CrumbType type;
		public final Object obj;
    

        //region Dynamic Object
        
        public Crumb(CrumbType type, Object obj) {
            if (type == null) throw new NullPointerException("type");
			this.type = type;
			this.obj = obj;
        }
        
        //endregion
		
		
        //region Object implementation
        
		@Override
		public String toString() {
			return "Crumb(type=" + type + ", obj=" + obj + ")";
		}
		
        @Override
        public int hashCode() {
			// Combines the same two fields that equals compares, so equal crumbs always hash
			// alike.
			return 31 * (type != null ? type.hashCode() : 0) + (obj != null ? obj.hashCode() : 0);
		}
		
		@Override
		public boolean equals(Object o) {
			return this == o
			|| o instanceof Crumb && Objects.equals(type, ((Crumb) o).type) && Objects.equals(obj, ((Crumb) o).obj);
		}
		
        //endregion
	}

    //endregion


    //region Static Object
    
    public static final BreadcrumbFactory FACTORY = new BreadcrumbFactory(null);
    
    public static final class BreadcrumbFactory {

        /**
         * The marker is ignored, and FACTORY passes null for it.
         */
        public BreadcrumbFactory(DefaultConstructorMarker marker) {}

        /**
         * The channel is required, while the category and episode crumbs are added only when they
         * are non-null.
         */
        public final Breadcrumbs build(Channel ch, Tag tag, MediaItem episode) {
            if (ch == null) throw new NullPointerException("ch");
            final Breadcrumbs result = new Breadcrumbs();
            if (tag != null) {
                result.push(CrumbType.Category, tag);
            }
            result.push(CrumbType.Channel, ch);
            if (episode != null) {
                result.push(CrumbType.Episode, episode);
            }
            return result;
        }

        // Overloads for default arguments

        public static Breadcrumbs build(BreadcrumbFactory _default, Channel channel,
                                            Tag category, MediaItem episode, int mask) {
            // Bit 2 replaces the category with channel.tag, and bit 4 drops the episode. For
            // example, mask 6 calls build(channel, channel.tag, null), and mask 0 passes the
            // arguments unchanged.
            return _default.build(channel, (mask & 2) != 0 ? channel.tag : category,
                    (mask & 4) != 0 ? null : episode);
        }
    }

    //endregion
}
