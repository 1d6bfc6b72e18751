/*
 * Builds a drill-down browse list for an activity from the shared TaskScheduler2 cache: a root
 * level of content-type and cache categories, then per-level listings of facets, channels, grouped
 * shows and single media items. Navigation flows through onItemClick, which reads the clicked
 * view's tagged object and hands it to selectItem; each drill-down clears the list, pushes a crumb
 * onto history, adds a null back row and refills. Clicking that back row calls getDepth, which
 * rebuilds the root and replays the trail minus its last step. bindHolder renders each row type,
 * and sourceId, when set, switches icons and makes channel clicks start live playback at once.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.dlna.browse.ReleaseNameParser
import app.player.dialogs.LoadingDialog
import app.player.input.PlaybackState
import app.util.TextUtils2
import app.util2.UiHelper
import app.util2.ViewUtils
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue
import studio.daldefen.ottnavigatou.R
import app.browse.model.Tag
import app.browse.model.CategoryEntry
import app.browse.model.Channel
import app.browse.model.MediaItem
import studio.daldefen.ottnavigatou.utils.CompatUtils

/**
 * Row text is built by string concatenation in several places, which the SetTextI18n lint check
 * would otherwise flag.
 */
@SuppressLint("SetTextI18n")
open class BrowseAdapter2(
    private val context: Activity,
    val listView: AbsListView,
    val onSelectionChanged: (() -> Unit)?,
) : ListArrayAdapter(context), AdapterView.OnItemClickListener {
    /**
     * Breadcrumb trail of the current level. While it is null, selectItem neither pushes crumbs
     * nor adds the null back row, and playEpisode passes null crumbs to the player.
     */
    @JvmField var history: Breadcrumbs? = null
    /**
     * When non-null, archive and category rows show icons, a channel click starts live playback
     * instead of listing its shows, and successful playback is reported through logSearchSuccess
     * with this id.
     */
    var sourceId: String? = null

    init {
        // The adapter is its own click listener, so every tap on the list goes through
        // onItemClick.
        listView.onItemClickListener = this
    }

    companion object {
        /**
         * Exposes the private context to Java callers as a static method.
         */
        @JvmStatic fun getActivity(adapter: BrowseAdapter2): Activity = adapter.context
    }

    /**
     * Rebuilds the root level and, given a trail, replays it to restore the parent level. It
     * returns the position of the last crumb's object in the restored list, or -1. Example: the
     * trail [Movies, MoviesAll, X] replays Movies and MoviesAll, drops X, keeps [Movies,
     * MoviesAll] as history, and returns X's position in the MoviesAll listing.
     */
    override fun getDepth(crumbs: Breadcrumbs?) : Int {
        // A fresh trail is installed first, so the replayed selectItem calls push onto it and add
        // back rows. The caller's trail is kept aside in crumbs and is not touched by the replay.
        history = Breadcrumbs()
        clear()
        history?.crumbs?.clear()
        // A sorted set orders the entries by their natural ordering, so they must be comparable
        // with each other, and entries that compare equal collapse into one.
        val allItems = sortedSetOf<Any>()
        // Source ids 1, 2 and 3 are used for movies, series and TV shows throughout selectItem.
        // Each content-type entry appears only when the cache reports a positive total for it.
        if (TaskScheduler2.cache.getStructuredShows(1).total > 0)
            allItems.add(CategoryEntry(Breadcrumbs.CrumbType.Movies))
        if (TaskScheduler2.cache.getStructuredShows(2).total > 0)
            allItems.add(CategoryEntry(Breadcrumbs.CrumbType.TvSeries))
        if (TaskScheduler2.cache.getStructuredShows(3).total > 0)
            allItems.add(CategoryEntry(Breadcrumbs.CrumbType.TvShow))
        // A negative Suggest setting hides the Continue entry.
        if (AppSettings.Suggest.getInt() >= 0)
            allItems.add(CategoryEntry(Breadcrumbs.CrumbType.Continue))
        allItems.addAll(TaskScheduler2.cache.getCategories(true))
        // Items are appended in the set's sorted order after the content-type entries have been
        // merged in.
        addAll(allItems)
        if (crumbs != null && !crumbs.isEmpty()) {
            // replay the saved path up to, but not including, its last step
            for (i in 0 until crumbs.size() - 1) {
                val crumb = crumbs.getCrumb(i)
                selectItem(crumb.type!!, crumb.obj)
            }
            // The last step is not replayed. Its object is looked up in the rebuilt list, and the
            // caller scrolls to that position.
            val lastCrumb = crumbs.crumbs.removeLast()
            // The caller's trail, now one step shorter, becomes the live history for the restored
            // level.
            history = crumbs
            return getPosition(lastCrumb.obj)
        }
        // With no saved path, history takes whatever was passed. A null trail therefore turns off
        // back rows and crumb pushes from here on.
        history = crumbs
        return -1
    }

    /**
     * Resets the holder for the current layout, then fills it according to the item's runtime
     * type. A null item is the back row that selectItem adds at the top of every non-root level.
     */
    override fun bindHolder(item: Any?, holder: ItemHolder) {
        // Grid rows keep preTitle and containsLabel visible and hide progress. List rows start
        // with everything hidden, and each branch below shows only the views it fills.
        if (isGrid) {
            holder.preTitle.visibility = View.VISIBLE
            holder.progress.visibility = View.INVISIBLE
            holder.containsLabel?.visibility = View.VISIBLE
            holder.reset()
        } else {
            holder.hideAll()
        }
        if (item == null) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setIconDrawable(getIcon(IconValue.ARROW_LEFT))
            // Icon click handlers are attached only in touch mode and when columnCount is not 99.
            // The same guard repeats in every branch below.
            if (holder.icon.isInTouchMode && columnCount != 99) holder.icon.setOnClickListener(ItemClickListenerA(this))
            // Layouts with a subtitle view show ".." in the title and the trail path beneath it.
            // Other layouts put both in the title.
            if (holder.subTitle != null) {
                holder.title.text = ".."
                holder.subTitle.visibility = View.VISIBLE
                holder.subTitle.text = buildPath(history)
            } else {
                holder.title.text = ".. ${buildPath(history)}"
            }
        } else if (item is Tag) {
            holder.title.text = item.getName()
            if (item is CategoryEntry) {
                // A category wrapping one media item is drawn like an archive row, and selectItem
                // plays it directly instead of opening a level.
                if (item.singleMediaItem != null) {
                    bindArchive(holder, item.singleMediaItem!!)
                } else {
                    // The icon is hidden only when there is no sourceId and the entry has no
                    // iconType. Otherwise it falls back to PLAY_BOX_OUTLINE.
                    if (sourceId == null && item.iconType == null) {
                        holder.icon.visibility = View.GONE
                    } else {
                        holder.icon.visibility = View.VISIBLE
                        holder.icon.setIconDrawable(getIcon(item.iconType ?: IconValue.PLAY_BOX_OUTLINE))
                    }
                    if (holder.icon.isInTouchMode && columnCount != 99) holder.icon.setOnClickListener(ItemClickListenerA(this))
                    if (isGrid) {
                        holder.preTitle.text = item.description
                        // The count label is written only for positive counts. With zero, the grid
                        // label keeps whatever the holder reset left in it, and the list label
                        // stays hidden.
                        if (item.itemCount > 0) {
                            holder.containsLabel?.text = CompatUtils.formatCount(true, item.itemCount)
                        }
                    } else {
                        if (item.description != null) {
                            holder.subTitle?.visibility = View.VISIBLE
                            holder.subTitle?.text = item.description
                        }
                        if (item.itemCount > 0) {
                            holder.containsLabel?.visibility = View.VISIBLE
                            holder.containsLabel?.text = CompatUtils.formatCount(true, item.itemCount)
                        }
                    }
                }
            } else {
                // Any other Tag takes its icon from its type, and its icon click handler is given
                // the tag itself.
                holder.icon.visibility = View.VISIBLE
                holder.icon.setIconDrawable(getIcon(item.type.icon))
                if (holder.icon.isInTouchMode && columnCount != 99) holder.icon.setOnClickListener(ValidatedClickListener(this, item))
            }
        } else if (item is Channel) {
            holder.icon.visibility = View.VISIBLE
            // Without sourceId the channel's own image is shown. With it, a generic network icon
            // is used, and the row also gets the current program's title and a progress bar.
            if (sourceId == null) {
                holder.icon.setChannel(item)
            } else {
                holder.icon.setIconDrawable(getIcon(IconValue.ACCESS_POINT_NETWORK))
            }
            if (holder.icon.isInTouchMode && columnCount != 99) holder.icon.setOnClickListener(CategoryClickListener(this, item))
            holder.title.text = item.displayName
            if (sourceId != null) {
                holder.preTitle.visibility = View.VISIBLE
                holder.preTitle.setText(R.string.category_desc_tv_channel)
                val currentProgram = TaskScheduler2.cache.getCurrentProgram(item)
                holder.subTitle?.visibility = View.VISIBLE
                holder.subTitle?.text = currentProgram.displayTitle
                holder.progress.visibility = View.VISIBLE
                holder.progress.updateProgress(currentProgram)
            }
        } else if (item is MediaItem) {
            bindArchive(holder, item)
        } else if (item is ReleaseNameParser) {
            holder.icon.visibility = View.VISIBLE
            // The icon uses the logo URL when there is one. Otherwise a leaf with no children gets
            // a video icon, and a node with children gets a tree icon.
            val logo = item.data.logo
            if (logo != null) {
                holder.icon.loadIconUrl(logo)
            } else if (item.children.isEmpty()) {
                holder.icon.setIconDrawable(getIcon(IconValue.VIDEO))
            } else {
                holder.icon.setIconDrawable(getIcon(IconValue.FILE_TREE))
            }
            holder.title.text = item.data.title
            if (holder.icon.isInTouchMode && columnCount != 99) holder.icon.setOnClickListener(ItemClickListenerA(this))
            val groupSize = item.countShows()
            if (isGrid) {
                // Example: season 2, episode 5 gives "<label> 2.5"; season 0, episode 5 gives
                // "<label> 5"; episode 0 gives an empty string whatever the season.
                val episodeNum = if (item.data.season > 0 && item.data.episode > 0) {
                    "${listView.context.getString(R.string.browse_description_series_number)} ${item.data.season}.${item.data.episode}"
                } else {
                    if (item.data.episode > 0) "${listView.context.getString(R.string.browse_description_series_number)} ${item.data.episode}" else ""
                }
                var subtitle = episodeNum
                if (item.data.subtitle != null) subtitle += " ${item.data.subtitle}"
                holder.preTitle.text = subtitle
                // In the grid, the count label carries the group size followed by the same episode
                // subtitle.
                if (groupSize > 0) holder.containsLabel?.text = CompatUtils.formatCount(true, groupSize) + " " + subtitle
            } else {
                if (item.data.subtitle != null) {
                    holder.subTitle?.visibility = View.VISIBLE
                    holder.subTitle?.text = item.data.subtitle
                }
                if (groupSize > 0) {
                    holder.containsLabel?.visibility = View.VISIBLE
                    holder.containsLabel?.text = CompatUtils.formatCount(true, groupSize)
                } else {
                    // The duration is treated as milliseconds here. Example: 5,400,000 becomes m =
                    // 90, which is shown as "1:30". The variable s holds the remaining minutes,
                    // not seconds.
                    val duration = item.data.getDuration()
                    if (duration > 0L) {
                        val m = duration / (1000 * 60)
                        val h = m / 60
                        val s = m % 60
                        holder.containsLabel?.visibility = View.VISIBLE
                        holder.containsLabel?.text = "%d:%02d".format(h, s)
                    }
                }
                // The number is shown when either part is non-zero. With a positive season it
                // reads "season.episode", otherwise only the episode, so season 0 and episode 3
                // give "<label> 3".
                if (item.data.season != 0 || item.data.episode != 0) {
                    holder.seriesNum?.visibility = View.VISIBLE
                    holder.seriesNum?.text =
                        if (item.data.season > 0) "${listView.context.getString(R.string.browse_description_series_number)} ${item.data.season}.${item.data.episode}"
                        else "${listView.context.getString(R.string.browse_description_series_number)} ${item.data.episode}"
                }
            }
        }
    }

    /**
     * Groups items by displayTitle into Group entries and adds each entry to the adapter when its
     * title first appears. The order therefore follows the first occurrence in the collection, not
     * a sort. Example: [A1, B1, A2] yields A with two items, then B with one.
     */
    fun addGroups(collection: Collection<MediaItem>) {
        val groups = hashMapOf<String, CategoryEntry>()
        collection.forEach { item ->
            var group = groups[item.displayTitle]
            if (group == null) {
                group = CategoryEntry(Breadcrumbs.CrumbType.Group, item.displayTitle)
                groups[item.displayTitle] = group
                add(group)
            }
            group.addItem(item)
        }
    }

    /**
     * Walks every cached archive through a ShowGroupFilter built from these arguments. The filter
     * is handed allItems and a grouping map that is shared across the whole pass, and selectItem
     * adds whatever allItems holds afterwards. groupId comes from the entry's extraInfo, which
     * channel-level Group entries set to the channel id.
     */
    fun queryArchives(
        allItems: MutableCollection<Any>,
        groupId: String?,
        source_id: Int,
        grouping_category: Breadcrumbs.CrumbType?,
        grouping_item: String?
    ) {
        val groupByCategory = hashMapOf<String, CategoryEntry>()
        TaskScheduler2.cache.forEachArchive(ShowGroupFilter(groupId, source_id, grouping_item, grouping_category, groupByCategory, allItems))
    }

    /**
     * Open so subclasses can change how an archive item starts. It notifies onSelectionChanged,
     * logs a search success only when sourceId is set, and starts playback kind 1 with the item
     * and crumbs. Live channels pass 0 and no item instead.
     */
    open fun openArchivePlayer(item: MediaItem, channel: Channel, crumbs: Breadcrumbs?) {
        onSelectionChanged?.invoke()
        TextUtils2.noOpPair("archive_channel", channel.name)
        TextUtils2.noOpPair("archive_show", item.displayTitle)
        if (sourceId != null) TextUtils2.logSearchSuccess(sourceId!!, channel.name, item.displayTitle)
        PlaybackState.startPlayback(context, 1, channel, item, crumbs)
    }

    /**
     * Two-level facet browsing. With no filter, it adds one entry per year key, holding that
     * year's items, and reuses the same category so that a click comes back here with the filter
     * set. With a filter, it groups that year's items by title. A missing key leaves only the back
     * row.
     */
    fun addYearItems(h: CategoryEntry, source_id: Int, category: Breadcrumbs.CrumbType) {
        val structuredShows = TaskScheduler2.cache.getStructuredShows(source_id)
        // Entries added here go straight into the adapter, so the caller's allItems stays empty,
        // and their order follows the map's key iteration.
        if (h.filter == null) {
            for (it in structuredShows.years.keys) {
                val newGroup = CategoryEntry(category)
                newGroup.filter = it
                newGroup.addItems(structuredShows.years[it])
                add(newGroup)
            }
        } else {
            val collection = structuredShows.years[h.filter]
            addGroups(collection ?: emptyList())
        }
    }

    /**
     * Same two-level pattern as addYearItems, keyed by the ages map of the given source.
     */
    fun addAgeItems(h: CategoryEntry, source_id: Int, category: Breadcrumbs.CrumbType) {
        val structuredShows = TaskScheduler2.cache.getStructuredShows(source_id)
        if (h.filter == null) {
            for (it in structuredShows.ages.keys) {
                val newGroup = CategoryEntry(category)
                newGroup.filter = it
                newGroup.addItems(structuredShows.ages[it])
                add(newGroup)
            }
        } else {
            val collection = structuredShows.ages[h.filter]
            addGroups(collection ?: emptyList())
        }
    }

    /**
     * Same two-level pattern as addYearItems, keyed by the countries map of the given source.
     */
    fun addCountryItems(h: CategoryEntry, source_id: Int, category: Breadcrumbs.CrumbType) {
        val structuredShows = TaskScheduler2.cache.getStructuredShows(source_id)
        if (h.filter == null) {
            for (it in structuredShows.countries.keys) {
                val newGroup = CategoryEntry(category)
                newGroup.filter = it
                newGroup.addItems(structuredShows.countries[it])
                add(newGroup)
            }
        } else {
            val collection = structuredShows.countries[h.filter]
            addGroups(collection ?: emptyList())
        }
    }

    /**
     * Same two-level pattern as addYearItems, keyed by the categories map of the given source.
     */
    fun addCategoryItems(h: CategoryEntry, source_id: Int, category: Breadcrumbs.CrumbType) {
        val structuredShows = TaskScheduler2.cache.getStructuredShows(source_id)
        if (h.filter == null) {
            for (it in structuredShows.categories.keys) {
                val newGroup = CategoryEntry(category)
                newGroup.filter = it
                newGroup.addItems(structuredShows.categories[it])
                add(newGroup)
            }
        } else {
            val collection = structuredShows.categories[h.filter]
            addGroups(collection ?: emptyList())
        }
    }

    /**
     * Opens a level or starts playback. It returns true only when playback was started, for a
     * single-item category, a live channel with sourceId, or an episode whose channel is known.
     * List rebuilds and unknown crumb types return false, and onItemClick then scrolls to the top.
     */
    fun selectItem(crumbType: Breadcrumbs.CrumbType, o: Any?) : Boolean {
        when {
            crumbType == Breadcrumbs.CrumbType.Category -> {
                // Throws ClassCastException for a non-Tag object. The cast also smart-casts o for
                // the rest of the branch.
                o as Tag
                if (o is CategoryEntry && o.singleMediaItem != null) {
                    return playEpisode(o.singleMediaItem!!)
                }
                // The list is cleared before the crumb is pushed, and the null back row is added
                // only when a trail exists.
                clear()
                if (history != null) history!!.push(Breadcrumbs.CrumbType.Category, o)
                if (history != null) add(null)
                val allItems = sortedSetOf<Any>()
                // Tags that are not CategoryEntry have no categoryType, so they fall to the
                // channel filter below.
                val categoryType = (o as? CategoryEntry)?.categoryType
                when {
                    categoryType != null -> {
                        when (categoryType) {
                            // A content-type level always offers All, offers Fav when the Favorite
                            // setting is non-negative, and offers each facet only when its map is
                            // non-empty. Facet entries get this adapter as their child click
                            // listener.
                            Breadcrumbs.CrumbType.Movies -> {
                                val structuredShows = TaskScheduler2.cache.getStructuredShows(1)
                                add(CategoryEntry(Breadcrumbs.CrumbType.MoviesAll))
                                if (AppSettings.Favorite.getInt() >= 0) add(CategoryEntry(Breadcrumbs.CrumbType.MoviesFav))
                                if (structuredShows.categories.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.MoviesCategories).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.years.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.MoviesYears).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.ages.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.MoviesAge).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.countries.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.MoviesCountry).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                            }
                            Breadcrumbs.CrumbType.TvSeries -> {
                                val structuredShows = TaskScheduler2.cache.getStructuredShows(2)
                                add(CategoryEntry(Breadcrumbs.CrumbType.TvSeriesAll))
                                if (AppSettings.Favorite.getInt() >= 0) add(CategoryEntry(Breadcrumbs.CrumbType.TvSeriesFav))
                                if (structuredShows.categories.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvSeriesCategories).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.years.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvSeriesYears).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.ages.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvSeriesAge).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.countries.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvSeriesCountry).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                            }
                            Breadcrumbs.CrumbType.TvShow -> {
                                val structuredShows = TaskScheduler2.cache.getStructuredShows(3)
                                add(CategoryEntry(Breadcrumbs.CrumbType.TvShowsAll))
                                if (AppSettings.Favorite.getInt() >= 0) add(CategoryEntry(Breadcrumbs.CrumbType.TvShowsFav))
                                if (structuredShows.categories.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvShowCategories).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.years.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvShowYears).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.ages.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvShowAge).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                                if (structuredShows.countries.isNotEmpty()) {
                                    add(CategoryEntry(Breadcrumbs.CrumbType.TvShowCountry).apply {
                                        onChildClickListener = this@BrowseAdapter2
                                    })
                                }
                            }
                            // Scans the programs of favorite channels. At a Fav level it builds
                            // one Exact*Fav group per title for the matching type code. At an
                            // Exact*Fav level it lists the items of that type whose title equals
                            // the entry's name. Example: two favorite movies titled X give one
                            // group X, and opening it lists both.
                            Breadcrumbs.CrumbType.MoviesFav, Breadcrumbs.CrumbType.TvSeriesFav, Breadcrumbs.CrumbType.TvShowsFav,
                            Breadcrumbs.CrumbType.MoviesExactFav, Breadcrumbs.CrumbType.TvSeriesExactFav, Breadcrumbs.CrumbType.TvShowsExactFav -> {
                                val groupByCategory = hashMapOf<String, CategoryEntry>()
                                TaskScheduler2.cache.filterChannels(TaskScheduler2.cache.favoritesCategory(), true).forEach { channel ->
                                    TaskScheduler2.cache.getPrograms(channel).forEach { item ->
                                        val entry = o as CategoryEntry
                                        if (entry.categoryType == Breadcrumbs.CrumbType.MoviesExactFav || entry.categoryType == Breadcrumbs.CrumbType.TvSeriesExactFav || entry.categoryType == Breadcrumbs.CrumbType.TvShowsExactFav) {
                                            if ((item.type == 1 && entry.categoryType == Breadcrumbs.CrumbType.MoviesExactFav)
                                                || (item.type == 2 && o.categoryType == Breadcrumbs.CrumbType.TvSeriesExactFav)
                                                || (item.type == 3 && o.categoryType == Breadcrumbs.CrumbType.TvShowsExactFav)) {
                                                if (o.getName() == item.displayTitle) allItems.add(item)
                                            }
                                        } else {
                                            if ((item.type == 1 && o.categoryType == Breadcrumbs.CrumbType.MoviesFav)
                                                || (item.type == 2 && o.categoryType == Breadcrumbs.CrumbType.TvSeriesFav)
                                                || (item.type == 3 && o.categoryType == Breadcrumbs.CrumbType.TvShowsFav)) {
                                                var group = groupByCategory[item.displayTitle]
                                                if (group == null) {
                                                    // Only type codes 1 to 3 reach this point, so the
                                                    // else arm stands for type 1.
                                                    group = CategoryEntry(when (item.type) {
                                                        3 -> Breadcrumbs.CrumbType.TvShowsExactFav
                                                        2 -> Breadcrumbs.CrumbType.TvSeriesExactFav
                                                        else -> Breadcrumbs.CrumbType.MoviesExactFav
                                                    }, item.displayTitle)
                                                    groupByCategory[item.displayTitle] = group
                                                    allItems.add(group)
                                                }
                                                group.addItem(item)
                                            }
                                        }
                                    }
                                }
                            }
                            // Facet entries delegate with their source id and pass their own
                            // category on to the child entries, so the next click comes back to
                            // the same branch.
                            Breadcrumbs.CrumbType.MoviesCategories -> {
                                addCategoryItems(o as CategoryEntry, 1, Breadcrumbs.CrumbType.MoviesCategories)
                            }
                            Breadcrumbs.CrumbType.TvSeriesCategories -> {
                                addCategoryItems(o as CategoryEntry, 2, Breadcrumbs.CrumbType.TvSeriesCategories)
                            }
                            Breadcrumbs.CrumbType.TvShowCategories -> {
                                addCategoryItems(o as CategoryEntry, 3, Breadcrumbs.CrumbType.TvShowCategories)
                            }
                            Breadcrumbs.CrumbType.MoviesYears -> {
                                addYearItems(o as CategoryEntry, 1, Breadcrumbs.CrumbType.MoviesYears)
                            }
                            Breadcrumbs.CrumbType.TvSeriesYears -> {
                                addYearItems(o as CategoryEntry, 2, Breadcrumbs.CrumbType.TvSeriesYears)
                            }
                            Breadcrumbs.CrumbType.TvShowYears -> {
                                addYearItems(o as CategoryEntry, 3, Breadcrumbs.CrumbType.TvShowYears)
                            }
                            Breadcrumbs.CrumbType.MoviesAge -> {
                                addAgeItems(o as CategoryEntry, 1, Breadcrumbs.CrumbType.MoviesAge)
                            }
                            Breadcrumbs.CrumbType.TvSeriesAge -> {
                                addAgeItems(o as CategoryEntry, 2, Breadcrumbs.CrumbType.TvSeriesAge)
                            }
                            Breadcrumbs.CrumbType.TvShowAge -> {
                                addAgeItems(o as CategoryEntry, 3, Breadcrumbs.CrumbType.TvShowAge)
                            }
                            Breadcrumbs.CrumbType.MoviesCountry -> {
                                addCountryItems(o as CategoryEntry, 1, Breadcrumbs.CrumbType.MoviesCountry)
                            }
                            Breadcrumbs.CrumbType.TvSeriesCountry -> {
                                addCountryItems(o as CategoryEntry, 2, Breadcrumbs.CrumbType.TvSeriesCountry)
                            }
                            Breadcrumbs.CrumbType.TvShowCountry -> {
                                addCountryItems(o as CategoryEntry, 3, Breadcrumbs.CrumbType.TvShowCountry)
                            }
                            // All levels pass the matching Exact* category and no title. Exact*
                            // levels pass their own name as the title and no category. The Group
                            // level uses source id 0 with the group's title.
                            Breadcrumbs.CrumbType.MoviesAll -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 1, Breadcrumbs.CrumbType.ExactMovies, null)
                            }
                            Breadcrumbs.CrumbType.TvSeriesAll -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 2, Breadcrumbs.CrumbType.ExactSeries, null)
                            }
                            Breadcrumbs.CrumbType.TvShowsAll -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 3, Breadcrumbs.CrumbType.ExactTvShow, null)
                            }
                            Breadcrumbs.CrumbType.ExactMovies -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 1, null, o.getName())
                            }
                            Breadcrumbs.CrumbType.ExactSeries -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 2, null, o.getName())
                            }
                            Breadcrumbs.CrumbType.ExactTvShow -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 3, null, o.getName())
                            }
                            Breadcrumbs.CrumbType.Group -> {
                                queryArchives(allItems, (o as CategoryEntry).extraInfo, 0, null, o.getName())
                            }
                            // The list is left holding only the back row here. The
                            // SuggestionsLoader receives this adapter and the loading dialog and
                            // is posted through the scheduler with a delay argument of 10.
                            Breadcrumbs.CrumbType.Continue -> {
                                val loadingDialog = LoadingDialog(context, 0, 2)
                                TaskScheduler2.INSTANCE.postDelayedWithContext(context, 10, SuggestionsLoader(this, loadingDialog))
                            }
                            else -> {
                                // Any other category type lists the channels the cache matches for
                                // this tag.
                                allItems.addAll(TaskScheduler2.cache.filterChannels(o, true))
                            }
                        }
                    }
                    else -> {
                        allItems.addAll(TaskScheduler2.cache.filterChannels(o, true))
                    }
                }
                // Facet branches have already added their entries directly, so for them this adds
                // nothing.
                addAll(allItems)
            }
            crumbType == Breadcrumbs.CrumbType.Channel -> {
                // open channel
                val channel = o as Channel
                // With sourceId set, a channel click starts live playback with crumbs built from
                // the channel alone and leaves the list unchanged.
                if (sourceId != null) {
                    TextUtils2.noOpPair("live_channel", channel.name)
                    TextUtils2.logSearchSuccess(sourceId!!, channel.name, null)
                    PlaybackState.startPlayback(context, 0, channel, null, Breadcrumbs.FACTORY.build(channel, null, null))
                    return true
                }
                clear()
                if (history != null) history!!.push(Breadcrumbs.CrumbType.Channel, o)
                // display all grouped shows and movies
                if (history != null) add(null)
                val allItems = sortedSetOf<Any>()
                val groupByCategory = hashMapOf<String, CategoryEntry>()
                // Single items are listed directly. Other programs are grouped by title into Group
                // entries whose extraInfo is the channel id, so opening one queries that channel's
                // archives.
                TaskScheduler2.cache.getPrograms(channel).forEach { item ->
                    when {
                        item.isSingleItem() -> allItems.add(item)
                        else -> {
                            var channelGroup = groupByCategory[item.displayTitle]
                            if (channelGroup == null) {
                                channelGroup = CategoryEntry(Breadcrumbs.CrumbType.Group, item.displayTitle)
                                channelGroup.extraInfo = channel.id
                                groupByCategory[item.displayTitle] = channelGroup
                                allItems.add(channelGroup)
                            }
                            channelGroup.addItem(item)
                        }
                    }
                }
                addAll(allItems)
            }
            crumbType == Breadcrumbs.CrumbType.Episode -> {
                // Throws ClassCastException unless o is a MediaItem.
                return playEpisode(o as MediaItem)
            }
        }
        return false
    }

    /**
     * Fills an archive row. Unlike the ReleaseNameParser branch, the duration here is treated as
     * seconds: 5400 gives m = 90 and is shown as "1:30".
     */
    fun bindArchive(holder: ItemHolder, item: MediaItem) {
        if (sourceId != null) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setIconDrawable(getIcon(IconValue.ARCHIVE))
        } else {
            holder.icon.visibility = View.GONE
        }
        if (holder.icon.isInTouchMode && columnCount != 99) holder.icon.setOnClickListener(ItemClickListenerA(this))
        holder.title.text = item.displayTitle
        if (isGrid) {
            val episodeNum = if (item.season > 0 && item.episode > 0) {
                "${listView.context.getString(R.string.browse_description_series_number)} ${item.season}.${item.episode}"
            } else {
                if (item.episode > 0) "${listView.context.getString(R.string.browse_description_series_number)} ${item.episode}" else ""
            }
            var subtitle = episodeNum
            if (item.episodeTitle != null) subtitle += " ${item.episodeTitle}"
            holder.preTitle.text = subtitle
            // Grid rows show the length only when it is over 60 seconds, while list rows always
            // show it, so a zero length reads "0:00".
            if (item.getDuration() > 60) {
                val m = item.getDuration() / 60
                val h = m / 60
                val s = m % 60
                holder.containsLabel?.text = "%d:%02d".format(h, s)
            }
        } else {
            if (item.episode > 0) {
                holder.seriesNum?.visibility = View.VISIBLE
                holder.seriesNum?.text = if (item.season > 0) "${listView.context.getString(R.string.browse_description_series_number)} ${item.season}.${item.episode}" else "${listView.context.getString(R.string.browse_description_series_number)} ${item.episode}"
            }
            holder.timeFrame?.visibility = View.VISIBLE
            val m = item.getDuration() / 60
            val h = m / 60
            val s = m % 60
            holder.timeFrame?.text = "%d:%02d".format(h, s)
            if (item.episodeTitle != null) {
                holder.subTitle?.visibility = View.VISIBLE
                holder.subTitle?.text = item.episodeTitle
            }
        }
    }

    /**
     * Resolves the item's channel from the cache and returns false when it is unknown, leaving the
     * list as it is.
     */
    fun playEpisode(item: MediaItem): Boolean {
        val channel = TaskScheduler2.cache.findChannel(item.channelCode)
        if (channel == null) {
            val message = "clicking on $item by seems that it's channel is not known (yet?)"
            return false
        }
        // A watched item is flipped back to unwatched, and the change is passed to the UI task
        // queue before playback starts.
        if (item.watched) {
            item.watched = false
            TaskScheduler2.uiTasks.unmarkWatched(item.toProgram())
        }
        // Playback receives a copy of the trail plus an Episode crumb, so history itself is
        // unchanged. Without a trail the crumbs are null.
        val newCrumbs = history?.copy()?.apply {
            push(Breadcrumbs.CrumbType.Episode, item)
        }
        openArchivePlayer(item, channel, newCrumbs)
        return true
    }

    /**
     * Dispatches on the object stored under tag_object on the clicked row. A null tag marks the
     * back row, which restores the parent level through getDepth.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selection = view?.getTag(R.id.tag_object)
        var success = false
        // This local shadows the position parameter. It stays 0 after a drill-down, so the new
        // level is scrolled to the top, and after going back it holds the position returned by
        // getDepth.
        var position = 0
        when {
            selection == null -> {
                position = getDepth(history)
            }
            selection is Tag -> {
                success = selectItem(Breadcrumbs.CrumbType.Category, selection)
            }
            selection is Channel -> {
                success = selectItem(Breadcrumbs.CrumbType.Channel, selection)
            }
            selection is MediaItem -> {
                success = selectItem(Breadcrumbs.CrumbType.Episode, selection)
            }
            selection is ReleaseNameParser -> {
                // Release entries are shown by posting a ViewRefreshRunnable to the main thread.
                // They count as handled, so no scroll follows.
                onSelectionChanged?.invoke()
                val runnable = ViewRefreshRunnable(null, this, selection)
                // the shared main-thread handler is created lazily
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = Handler(Looper.getMainLooper())
                }
                (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(runnable)
                success = true
            }
        }
        // When a level was rebuilt rather than playback started, the list scrolls to the chosen
        // position and takes focus.
        if (!success) {
            ViewUtils.scrollToPosition(listView, position)
            listView.requestFocus()
        }
    }
}
