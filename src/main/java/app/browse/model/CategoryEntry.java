/*
 * Describes one browse category: an entry is identified by its CrumbType and optional argument,
 * collects the items shown under it, and derives its display name, description, icon and sort rank
 * by switching on the type's ordinal. The key is fixed in the constructor, while items are added
 * later through addItems or addItem. getName resolves strings through
 * MainApplication.getInstance() and caches the first result. equals and hashCode both call
 * getName, so they need the application instance and a type ordinal that getName accepts.
 */
package app.browse.model;

import android.app.Application;

import app.ui.Breadcrumbs.CrumbType;
import app.util2.ItemComparatorsKt;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

// switch cases below are CrumbType ordinals
public class CategoryEntry extends Tag implements Comparable {

    /**
     * Set once; every switch below reads its ordinal, so reordering the CrumbType constants
     * changes which name, description, icon and sort rank an entry gets.
     */
    public final CrumbType categoryType;
    public String argument;

    /**
     * Created lazily by the first add and null until then, which getItemCount reports as 0; as a
     * HashSet it drops an item equal to one already present.
     */
    public transient Set<Object> items;
    /**
     * Filled by the first getName call and then kept, so later changes to argument or filter do
     * not change the name.
     */
    public transient String cachedName;

    /**
     * For the grouped types with ordinals 10 to 21 a non-null filter replaces the default group
     * name; it also takes part in equals.
     */
    public String filter;
    public String extraInfo;
    public transient android.widget.AdapterView.OnItemClickListener onChildClickListener;

    /**
     * Without an argument the key is "vt-" plus the type name and argument stays null, so types
     * whose name comes from argument (ordinals 4, 6, 8, 9 and 28 to 30) would get a null name.
     */
    public CategoryEntry(CrumbType type) {
        categoryType = type;
        key = "vt-" + type.name();
    }

    /**
     * The key adds the argument, so for argument "abc" it is "vt-" plus the type name plus "-abc",
     * keeping entries of one type apart by argument.
     */
    public CategoryEntry(CrumbType type, String argument) {
        categoryType = type;
        this.argument = argument;
        key = "vt-" + type.name() + "-" + argument;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CategoryEntry addItems(Collection<?> list) {
        if (items == null) {
            items = new HashSet<>();
        }
        items.addAll(list);
        return this;
    }

    public void addItem(Object item) {
        if (items == null) {
            items = new HashSet<>();
        }
        items.add(item);
    }

    @Override
    public int compareTo(Object o) {
        return ItemComparatorsKt.compareItems(this, o);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || CategoryEntry.class != o.getClass()) return false;

        CategoryEntry other = (CategoryEntry) o;
        if (!key.equals(other.key))
            return false;

        // Null-aware name comparison; calling getName here can throw IllegalArgumentException for
        // types getName does not handle.
        if (getName() != null ? !getName().equals(other.getName()) : other.getName() != null) {
            return false;
        }
        if (categoryType != other.categoryType) {
            return false;
        }
        return Objects.equals(filter, other.filter);
    }

    @Override
    public int hashCode() {
        // Uses only key and name, both of which equals also compares, so equal entries always hash
        // alike.
        int result = key.hashCode();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        return result;
    }

    @Override
    public int getSortOrder() {

        // Ordinal 31 maps to 100, 5 to 99, 3 to 98, 7 to 97, and any other type to 0.
        switch (categoryType.ordinal()) {

            case 5:
                return 99;
            case 3:
                return 98;
            case 7:
                return 97;
            case 31:
                return 100;
        }
        return 0;
    }

    @Override
    public String getName() {

        if (cachedName == null) {
            Application application = MainApplication.getInstance();
            // Each supported ordinal picks a fixed string resource, the argument, or the filter
            // with a resource fallback; ordinals outside these cases, such as 0 to 2, throw.
            switch (categoryType.ordinal()) {

                case 3:
                    cachedName = application.getString(R.string.category_movies);
                    break;

                case 4:
                case 6:
                case 8:
                case 9:
                case 28:
                case 29:
                case 30:
                    cachedName = argument;
                    break;

                case 5:
                    cachedName = application.getString(R.string.category_tv_series);
                    break;

                case 7:
                    cachedName = application.getString(R.string.category_tv_shows);
                    break;

                case 10:
                case 11:
                case 12:
                    // Example: with filter "Drama" the name is "Drama"; with filter null it is the
                    // by-categories resource string.
                    cachedName = filter == null ? application.getString(R.string.category_by_categories) : filter;
                    break;

                case 13:
                case 14:
                case 15:
                    cachedName = filter == null ? application.getString(R.string.category_by_years) : filter;
                    break;

                case 16:
                case 17:
                case 18:
                    cachedName = filter == null ? application.getString(R.string.category_by_age) : filter;
                    break;

                case 19:
                case 20:
                case 21:
                    cachedName = filter == null ? application.getString(R.string.category_by_country) : filter;
                    break;

                case 22:
                case 23:
                case 24:
                    cachedName = application.getString(R.string.category_by_unsorted);
                    break;

                case 25:
                case 26:
                case 27:
                    cachedName = application.getString(R.string.category_by_favorite);
                    break;

                case 31:
                    cachedName = application.getString(R.string.cat_vr_continue);
                    break;
                default:
                    throw new IllegalArgumentException("unsupported type " + categoryType);
            }
        }
        return cachedName;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the only item when exactly one MediaItem is held; the grouped types 10 to 21 and
     * ordinal 31 always return null whatever the contents.
     */
    public MediaItem getSingleMediaItem() {

        switch (categoryType.ordinal()) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 31:
                return null;

            default:
                // Zero items, several items, or a single item that is not a MediaItem all yield
                // null.
                if (items != null && items.size() == 1) {
                    Object item = items.iterator().next();
                    if (item instanceof MediaItem) {
                        return (MediaItem) item;
                    }
                }
                return null;
        }
    }

    public String getDescription() {

        Application app = MainApplication.getInstance();
        // Unlike getName, ordinals 4, 9 to 24 and 28 to 30 return null here instead of a text;
        // only unlisted ordinals throw.
        switch (categoryType.ordinal()) {
            case 3:
                return app.getString(R.string.category_desc_movies);
            case 7:
                return app.getString(R.string.category_desc_tv_shows);
            case 5:
                return app.getString(R.string.category_desc_tv_series);
            case 6:
                return app.getString(R.string.category_desc_exact_tv_series);
            case 8:
                return app.getString(R.string.category_desc_exact_tv_shows);
            case 4:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 28:
            case 29:
            case 30:
                return null;
            case 25:
            case 26:
            case 27:
                return app.getString(R.string.category_desc_from_fav);
            case 31: {
                Application app2 = MainApplication.getInstance();
                // the result is not used, the premium text is always returned
                MainApplication.AppAccessors.getInstance().isPremium();
                return app2.getString(R.string.cat_vr_continue_prem);
            }
            default:
                throw new IllegalArgumentException("unsupported type " + categoryType);
        }
    }

    public net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue getIconType() {

        // Ordinals not listed here, including 4, 6, 8, 9 and 28 to 30, fall through to null
        // instead of throwing.
        switch (categoryType.ordinal()) {

            case 3:
            case 5:
            case 7:
            case 10:
            case 11:
            case 12:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.FILTER_VARIANT;
            case 13:
            case 14:
            case 15:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.TIMETABLE;
            case 16:
            case 17:
            case 18:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.HUMAN_CHILD;
            case 19:
            case 20:
            case 21:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.MAP_MARKER;
            case 22:
            case 23:
            case 24:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.ALL_INCLUSIVE;
            case 25:
            case 26:
            case 27:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.STAR;
            case 31:
                return net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.CALENDAR_CLOCK;
        }
        return null;
    }

}
