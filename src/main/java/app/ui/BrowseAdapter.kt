/*
 * Shows categories and channels in a list or grid, and lets the user walk down from a category to
 * a channel, which starts playback. The history breadcrumbs record the path taken: openCategory
 * pushes onto it, a channel is played with history.copy() plus that channel, and getDepth rebuilds
 * the top level and replays a path to restore a position. A null item is the back row. Clicking it
 * passes the current history to getDepth, which drops the last crumb and returns the row to scroll
 * to.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import app.browse.model.Channel
import app.browse.model.MediaItem
import app.browse.model.Tag
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.player.input.PlaybackState
import app.util2.TimeUtils
import app.util2.ViewUtils
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import studio.daldefen.ottnavigatou.R
import java.util.TreeSet

@SuppressLint("SetTextI18n")
open class BrowseAdapter(@JvmField val activity: Activity, val listView: AbsListView, val onPositionChanged: (() -> Unit)?) : ListArrayAdapter(activity), AdapterView.OnItemClickListener {

    /**
     * Path of opened categories, shown in the back row; getDepth replaces it and sets it to null
     * when given a null path.
     */
    @JvmField var history: Breadcrumbs? = null
    /**
     * Read once at construction, so a changed setting only affects a new adapter; when true the
     * channel label is the title and the program is the pre-title.
     */
    val preferChannels = AppSettings.PreferChannelToEpg.isEnabled()

    init {
        listView.onItemClickListener = this
    }

    /**
     * Rebuilds the top level and replays crumbs, then returns the list position to select, or -1
     * when nothing can be restored. The top level is the sorted channels of the all-category when
     * categories are off, or in debug mode without child categories; otherwise it is the category
     * list.
     */
    override fun getDepth(crumbs: Breadcrumbs?): Int {
        history = Breadcrumbs()
        clear()
        history?.crumbs?.clear()
        if (AppSettings.NoCategories.isEnabled() || (TaskScheduler2.INSTANCE.isDebugMode && !AppSettings.ChildCategories.isEnabled())) {
            addAll(TaskScheduler2.INSTANCE.getCache().filterChannels(TaskScheduler2.INSTANCE.getCache().getAllCategory()))
            reloadItems(TaskScheduler2.INSTANCE.getCache().getAllCategory())
        } else {
            addAll(TaskScheduler2.INSTANCE.getCache().getCategories())
        }
        if (crumbs == null || crumbs.isEmpty()) {
            history = crumbs
            return -1
        }
        // A path of categories, optionally ending in a channel: replay it and select its last entry
        if (crumbs.getCrumb(0).type == Breadcrumbs.CrumbType.Category && (crumbs.size() < 2 || crumbs.getCrumb(1).type == Breadcrumbs.CrumbType.Channel)) {
            // Example: [Category A, Channel X] opens A, keeps [Category A] as history and returns
            // X's position. [Category A] alone opens nothing, leaves an empty history and returns
            // A's top-level position, which is how the back row goes up a level.
            var i = 0
            val last = crumbs.size() - 1
            while (i < last) {
                val entry = crumbs.getCrumb(i)
                if (entry.type == Breadcrumbs.CrumbType.Channel) {
                    break
                }
                openEntry(entry.type, entry.obj)
                ++i
            }
            // The last crumb is the entry to select, not to reopen; history then becomes the
            // caller's object rather than the path pushed while replaying.
            val crumb = crumbs.crumbs.removeLast()
            history = crumbs
            return getPosition(crumb.obj)
        }
        // Otherwise find the channel in the path and show it inside its category
        var category: Tag? = null
        var channel: Channel? = null
        val size = crumbs.size()
        // Later crumbs win: the last Category and the last Channel are kept, and an Episode
        // supplies a channel through channelCode only if no channel came before it.
        for (i in 0 until size) {
            val entry = crumbs.getCrumb(i)
            if (entry.type == Breadcrumbs.CrumbType.Category) {
                category = entry.obj as? Tag
            }
            if (entry.type == Breadcrumbs.CrumbType.Channel) {
                channel = entry.obj as? Channel
            }
            if (entry.type == Breadcrumbs.CrumbType.Episode && channel == null) {
                val show = entry.obj as? MediaItem
                if (show != null) {
                    channel = TaskScheduler2.INSTANCE.getCache().findChannel(show.channelCode)
                }
            }
        }
        if (channel == null) {
            return -1
        }
        // A category missing from the cache's list is dropped, so the channel is shown in the
        // fallback instead.
        if (category != null && !TaskScheduler2.INSTANCE.getCache().getCategories().contains(category)) {
            category = null
        }
        if (category == null) {
            category = if (AppSettings.NoCategories.isEnabled() || TaskScheduler2.INSTANCE.isDebugMode) {
                TaskScheduler2.INSTANCE.getCache().getAllCategory()
            } else {
                channel.tag
            }
        }
        history = Breadcrumbs()
        openEntry(Breadcrumbs.CrumbType.Category, category)
        return getPosition(channel)
    }

    /**
     * Sorts the items by natural order through a TreeSet and keeps a leading null back row first;
     * items that compare equal collapse into one. Example: [null, C, A, B] becomes [null, A, B,
     * C]. Without touch mode it scrolls to the position of category, or to 0 when category is
     * null.
     */
    fun reloadItems(category: Any?) {
        if (count == 0) {
            return
        }
        val set: TreeSet<Any> = TreeSet()
        var pos = if (getItem(0) == null) 1 else 0
        for (i in pos until count) {
            set.add(getItem(i))
        }
        clear()
        if (pos == 1) {
            add(null)
        }
        addAll(set)
        listView.requestFocus()
        if (!listView.isInTouchMode) {
            pos = if (category != null) getPosition(category) else 0
            ViewUtils.scrollToPosition(listView, pos)
        }
    }

    /**
     * Fills a recycled holder for a back row, a category Tag or a Channel; the three visibility
     * resets first undo a GONE left by the previous item in the same holder.
     */
    override fun bindHolder(item: Any?, holder: ItemHolder) {
        holder.preTitle.visibility = View.VISIBLE
        holder.seriesNum?.visibility = View.VISIBLE
        holder.timeFrame?.visibility = View.VISIBLE
        if (item == null) {
            holder.icon.setIconDrawable(getIcon(MaterialDrawableBuilder.IconValue.ARROW_LEFT))
            if (isGrid) {
                holder.preTitle.text = ""
            } else {
                holder.preTitle.visibility = View.GONE
            }
            if (holder.subTitle != null) {
                holder.subTitle.visibility = View.VISIBLE
                holder.subTitle.text = buildPath(history)
                holder.title.text = ".."
            } else {
                holder.title.text = ".. " + buildPath(history)
            }
            holder.seriesNum?.text = ""
            holder.timeFrame?.text = ""
            if (columnCount != 99) {
                holder.icon.setOnClickListener(ClickForwarder(this))
            }
            holder.archiveMarker?.visibility = View.GONE
            holder.progress.visibility = View.GONE
        } else if (item is Tag) {
            holder.icon.setIconDrawable(getIcon(item.type.icon))
            if (holder.icon.isInTouchMode && columnCount != 99) {
                holder.icon.setOnClickListener(ChannelClickListener(this, item))
            }
            if (isGrid) {
                holder.preTitle.text = ""
            } else {
                holder.preTitle.visibility = View.GONE
            }
            holder.title.text = item.getName()
            holder.subTitle?.visibility = View.GONE
            holder.progress.visibility = View.GONE
            holder.archiveMarker?.visibility = View.GONE
            holder.seriesNum?.text = ""
            holder.timeFrame?.text = ""
        } else if (item is Channel) {
            holder.icon.setChannel(item)
            if (holder.icon.isInTouchMode && columnCount != 99) {
                holder.icon.setOnClickListener(ShowClickListener(this, item))
            }
            val entry = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(item)
            val channelTitle = ViewUtils.buildChannelLabel(holder.title, item)
            // Layouts with both subTitle and seriesNum show episode details separately, so they
            // get displayTitle; other layouts get formattedTitle.
            val showTitle = if (holder.subTitle != null && holder.seriesNum != null) entry.displayTitle else entry.formattedTitle
            holder.title.text = if (preferChannels) channelTitle else showTitle
            holder.preTitle.text = if (preferChannels) showTitle else channelTitle
            holder.subTitle?.let {
                it.visibility = View.VISIBLE
                it.text = entry.episodeTitle
            }
            // Season 2 episode 5 gives the label plus " 2.5", season 0 episode 3 gives " 3", and
            // both zero leave the text empty.
            if (holder.seriesNum != null && (entry.season != 0 || entry.episode != 0)) {
                holder.seriesNum.text = if (entry.season > 0) {
                    listView.resources.getString(R.string.browse_description_series_number) + " " + entry.season + "." + entry.episode
                } else {
                    listView.resources.getString(R.string.browse_description_series_number) + " " + entry.episode
                }
            } else {
                holder.seriesNum?.text = ""
            }
            holder.timeFrame?.text = TimeUtils.formatDate(entry.startMillis) + "-" + TimeUtils.formatDate(entry.endMillis)
            holder.progress.visibility = View.VISIBLE
            holder.progress.updateProgress(entry)
            // Uses the channel's hidden flag, the same flag TimetableAdapter requires before
            // archive playback.
            holder.archiveMarker?.visibility = if (item.hidden && AppSettings.MarkChannelWithArchives.isEnabled()) View.VISIBLE else View.GONE
        }
    }

    open fun playChannel(channel: Channel, crumbs: Breadcrumbs?) {
        onPositionChanged?.invoke()
        app.util.TextUtils2.noOpPair("live_channel", channel.name)
        PlaybackState.startPlayback(activity, 0, channel, null, crumbs)
    }

    /**
     * Replaces the list with the category's filtered channels and returns false, so onItemClick
     * scrolls to the top. The back row is added only when a path is kept and categories are shown,
     * because in flat mode getDepth already lists every channel.
     */
    fun openCategory(category: Tag): Boolean {
        clear()
        val crumbs = history
        if (crumbs != null) {
            crumbs.push(Breadcrumbs.CrumbType.Category, category)
            if (!AppSettings.NoCategories.isEnabled() && !TaskScheduler2.INSTANCE.isDebugMode) {
                add(null)
            }
        }
        addAll(TaskScheduler2.INSTANCE.getCache().filterChannels(category))
        return false
    }

    /**
     * A category opens in place. A channel is played with history.copy() plus the channel, not
     * with history itself, and true tells onItemClick not to scroll.
     */
    fun openEntry(type: Breadcrumbs.CrumbType, obj: Any?): Boolean {
        when {
            type == Breadcrumbs.CrumbType.Category -> return openCategory(obj as Tag)
            type == Breadcrumbs.CrumbType.Channel -> {
                val channel = obj as Channel
                val crumbs = history?.copy()
                crumbs?.push(Breadcrumbs.CrumbType.Channel, channel)
                playChannel(channel, crumbs)
                return true
            }
        }
        return false
    }

    /**
     * A row with no tag_object is the back row: getDepth rebuilds the level above and returns the
     * entry just left. A Tag opens that category and a Channel plays it. On a false result the
     * list scrolls to depth, which is 0 unless the back row was used, and takes focus.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var obj: Any?
        var depth = 0
        var result: Boolean

        when {
            view?.getTag(R.id.tag_object).also { obj = it } == null -> {
                depth = getDepth(history!!)
                result = false
            }
            obj is Tag -> result = openCategory(obj as Tag)
            obj is Channel -> result = openEntry(Breadcrumbs.CrumbType.Channel, obj as Channel)
            else -> result = false
        }
        if (!result) {
            ViewUtils.scrollToPosition(listView, depth)
            listView.requestFocus()
        }
    }

}
