/*
 * Backs a list or grid of mixed browse items: channels, categories, tags, media items and parsed
 * release names. The column count is read from settings once and picks the cell layout. getView
 * inflates or reuses a cell and keeps an ItemHolder on it. It records the current item on the cell
 * and passes both to bindHolder, which subclasses override to fill the views. buildPath turns
 * either a Breadcrumbs path or a tree node's ancestors into a slash-separated label. getIcon hands
 * out themed icons from a per-adapter cache.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.browse.model.CategoryEntry
import app.browse.model.Channel
import app.browse.model.MediaItem
import app.browse.model.Tag
import app.browse.model.TreeNode
import app.config.AppSettings
import app.dlna.browse.ReleaseNameParser
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ChannelIconView
import studio.daldefen.ottnavigatou.ui.views.LiveProgressView
import java.util.EnumMap

open class ListArrayAdapter(context: Context): ArrayAdapter<Any>(context, 0) {

    private val iconCache = EnumMap<MaterialDrawableBuilder.IconValue, Drawable>(MaterialDrawableBuilder.IconValue::class.java)
    /**
     * Fixed for the adapter's lifetime, so a changed setting needs a new adapter to switch
     * layouts.
     */
    val columnCount = AppSettings.ListViewColumns.getInt()

    open fun getDepth(path: Breadcrumbs?): Int {
        return -1
    }

    /**
     * Builds each icon once, tinted with the theme's fg_normal colour at alpha 204 of 255 (about
     * 80%), then returns the cached drawable.
     */
    fun getIcon(icon: MaterialDrawableBuilder.IconValue): Drawable {
        return iconCache.getOrPut(icon) {

            val attr = TypedValue()
            context.theme.resolveAttribute(R.attr.fg_normal, attr, true)
            val iconDrawable = MaterialDrawableBuilder.with(context).apply {
                setIcon(icon)
                setAlpha(204)
                setColor(attr.data)
            }
            iconDrawable.build().apply {
                iconCache[icon] = this
            }
        }
    }

    /**
     * Only the first non-null source is used, in the order path, cursorA, cursor. With none given,
     * the result is empty.
     */
    fun buildPath(path: Breadcrumbs? = null, cursor: TreeNode? = null, cursorA: TreeNode? = null): CharSequence {
        val out = StringBuilder()
        if (path != null) {
            for (i in 0 until path.size()) {
                val el = path.getCrumb(i).obj
                // Crumbs that are neither Tag nor Channel show as "..".
                out.append('/').append(when (el) {
                    is Tag     -> ellipsize(el.getName(), 18)
                    is Channel -> ellipsize(el.name, 18)
                    else       -> ".."
                })
            }
        } else if (cursorA != null) {
            // Walks up at most 10 levels; the root node itself is not added
            var parent: TreeNode? = cursorA
            // The node itself is included, and each title is prepended so the text reads from the
            // top down. For root>A>B with cursorA = B the result is "/A/B", and at most 10 levels
            // are added.
            for (i in 1..10) {
                val node = parent ?: break
                if (node.parent == null) break
                out.insert(0, ellipsize(node.data.title, 18)).insert(0, '/')
                parent = node.parent
            }
        } else if (cursor != null) {
            // Starts at the cursor's parent, so for root>A>B with cursor = B the result is only
            // "/A".
            var parent: TreeNode? = cursor.parent
            for (i in 1..10) {
                val node = parent ?: break
                if (node.parent == null) break
                out.insert(0, ellipsize(node.data.title, 18)).insert(0, '/')
                parent = node.parent
            }
        }
        return out
    }

    /**
     * Shorter strings are returned unchanged. Otherwise the first 60% and last 40% of cutpoint are
     * kept around an ellipsis. For 18 that is 10 leading characters, "…" and 7 trailing
     * characters.
     */
    private fun ellipsize(string: String, cutpoint: Int): String {
        if (string.length < cutpoint) {
            return string
        } else {
            return StringBuilder()
                    .append(string.take(cutpoint * 60 / 100))
                    .append("\u2026")
                    .append(string.takeLast(cutpoint * 40 / 100)).toString()
        }
    }

    /**
     * Views are looked up once per cell. Nullable ones may be absent from some layouts, so they
     * are only touched through safe calls.
     */
    class ItemHolder(cell: View) {
        val icon        = cell.findViewById<ChannelIconView>(R.id.icon)
        val preTitle    = cell.findViewById<TextView>(R.id.pre_title)
        val title       = cell.findViewById<TextView>(R.id.title)
        val subTitle    = cell.findViewById<TextView?>(R.id.sub_title)
        val timeFrame   = cell.findViewById<TextView?>(R.id.time_frame)
        val containsLabel = cell.findViewById<TextView?>(R.id.contains)
        val seriesNum   = cell.findViewById<TextView?>(R.id.series_num)
        val progress    = cell.findViewById<LiveProgressView>(R.id.progress)
        val archiveMarker = cell.findViewById<View?>(R.id.video_item__marker_archive)
        /**
         * Blanks texts but leaves progress INVISIBLE, so grid cells keep their size between uses.
         */
        fun reset() {
            icon.visibility = View.GONE
            preTitle.text = ""
            title.text = ""
            subTitle?.text = ""
            timeFrame?.text = ""
            containsLabel?.text = ""
            seriesNum?.text = ""
            progress.visibility = View.INVISIBLE
            archiveMarker?.visibility = View.GONE
        }
        /**
         * Unlike reset, this collapses views with GONE, so an unfilled row takes no space.
         */
        fun hideAll() {
            icon.visibility = View.GONE
            preTitle.visibility = View.GONE
            title.text = ""
            subTitle?.visibility = View.GONE
            timeFrame?.visibility = View.GONE
            containsLabel?.visibility = View.GONE
            seriesNum?.visibility = View.GONE
            progress.visibility = View.GONE
            archiveMarker?.visibility = View.GONE
        }
    }


    /**
     * Clears whatever a recycled cell showed before. Grid cells are reset and rows are hidden,
     * which gives overriding subclasses a clean holder to fill.
     */
    open fun bindHolder(item: Any?, holder: ItemHolder) {
        if (isGrid) {
            holder.reset()
        } else {
            holder.hideAll()
        }
        return
    }

    open val isGrid: Boolean
        get() = columnCount > 1

    /**
     * A column count of 99 selects the large grid cell.
     */
    open val itemLayout: Int
        get() = if (isGrid) {
            when (columnCount) {
                99 -> R.layout.video_item_grid_big
                else -> R.layout.video_item_grid
            }
        } else {
            R.layout.video_item_row
        }

    /**
     * Separate types keep ListView from recycling a cell between different item kinds. Each value
     * must stay below getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Channel -> 1
            is CategoryEntry -> 2
            is Tag -> 3
            is MediaItem -> 4
            is ReleaseNameParser -> 5
            else -> 0
        }
    }

    override fun getViewTypeCount(): Int {
        return 6
    }

    /**
     * Every cell, new or recycled, is inflated from the same itemLayout. A recycled cell must
     * carry the holder stored under tag_holder at inflation.
     */
    override fun getView(position: Int, cell: View?, parent: ViewGroup): View {

        val v: View
        val holder: ItemHolder
        if (cell == null) {
            v = LayoutInflater.from(context).inflate(this.itemLayout, parent, false)
            holder = ItemHolder(v)
            v.setTag(R.id.tag_holder, holder)
        } else {
            v = cell
            holder = cell.getTag(R.id.tag_holder) as ItemHolder
        }
        val item = getItem(position)
        // Reset on every bind, so the tag always points at the item currently shown.
        v.setTag(R.id.tag_object, item)
        bindHolder(item, holder)

        return v
    }

}
