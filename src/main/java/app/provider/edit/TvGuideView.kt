/*
 * Builds a six-hour TV guide grid. The constructor picks the first category, draws hour lines,
 * hour labels and a current-time marker across root, then fills channelList through showCategory.
 * showCategory inflates one row per channel in the category and gives each row a horizontal
 * RecyclerView backed by its own ChannelEpgAdapter; a delayed LoadItemsLambda is scheduled for
 * each row. Every adapter uses the same 200 dp-per-hour scale and startTime as the grid lines, so
 * programme cells line up with the hour marks. Only programmes that have not yet ended get click,
 * focus and long-click listeners.
 */
package app.provider.edit

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browse.model.Channel
import app.browse.model.MediaItem
import app.browse.model.Tag
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.playback.ChannelCategory
import app.util2.TimeUtils
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.screens.`TvGuideListAdapter$showChannels$1`
import studio.daldefen.ottnavigatou.ui.views.ChannelIconView
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView

// one hour in milliseconds
private const val HOUR = 3_600_000L

class TvGuideView(
    @JvmField val activity: Activity,
    private val channelList: LinearLayout,
    private val description: ShowDescriptionView,
    @JvmField val selector: TextView,
    private val root: FrameLayout,
    playing: Boolean,
    category: Tag?,
    private val onOpenLive: (channel: Channel, category: Tag) -> Unit,
    private val onOpenFuture: (item: MediaItem) -> Unit,
) {
    @JvmField var currentCategory: Tag? = null
    /**
     * Integer division floors the current time to a whole hour since the epoch; for example,
     * 10:47:12 becomes 10:00:00, counted on the UTC hour boundary.
     */
    @JvmField val startTime: Long = System.currentTimeMillis() / HOUR * HOUR
    @JvmField val endTime: Long = startTime + HOUR * 6
    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    init {
        description.setPlaybackState(playing, false)
        description.refreshDescription()

        // The category is chosen in this order: the argument, the category named by the stored
        // "126" value, the one named by "117" unless its type is Adult, and then the all-category
        // or the default category depending on AppSettings.NoCategories. The takeIf check applies
        // only to the "117" lookup.
        val initCategory =
                category
                        ?: (TaskScheduler2.cache.findCategory(
                                        TaskScheduler2.mainTasks.getString2("126", null)
                                )
                                ?: TaskScheduler2.cache.findCategory(
                                                TaskScheduler2.mainTasks.getString2("117", null)
                                        )
                                        ?.takeIf { it.type != ChannelCategory.Adult }
                                ?: if (AppSettings.NoCategories.isEnabled()) {
                                    TaskScheduler2.cache.allCategory
                                } else {
                                    TaskScheduler2.cache.getDefaultCategory()
                                })
        // Passing true keeps this first display from writing the category name back to storage.
        showCategory(initCategory, true)

        selector.requestFocus()
        selector.setOnClickListener(CategoryPickClickListener(this))

        // The offset is the x position of startTime. The step of 200 dp per hour matches
        // pixelsPerHour in ChannelEpgAdapter, so lines and cells share one scale.
        val offset = ViewUtils.dpToPx(130)
        val half = ViewUtils.dpToPx(120)
        val step = ViewUtils.dpToPx(200)
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(R.attr.bg_light, typedValue, true)
        // The range 0..6 is inclusive, so seven lines and labels mark both edges of the six-hour
        // window plus each hour between them.
        for (i in 0..6) {
            val indicator = View(activity)
            val layout = FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT)
            layout.marginStart = offset + step * i
            layout.topMargin = half
            indicator.setBackgroundColor(typedValue.data)
            indicator.alpha = 0.2f
            root.addView(indicator, layout)

            val timeView = TextView(activity)
            val timeLayout =
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    )
            timeLayout.marginStart = offset + 10 + step * i
            timeLayout.topMargin = half
            timeView.ellipsize = TextUtils.TruncateAt.END
            timeView.textScaleX = 0.8f
            timeView.text = TimeUtils.formatDate(startTime + (i * HOUR))
            timeView.isSingleLine = true
            root.addView(timeView, timeLayout)
        }

        // The current-time marker is placed at the fraction of an hour elapsed since startTime;
        // for example, 30 minutes past startTime gives offset plus 100 dp.
        val indicator = View(activity)
        val layout = FrameLayout.LayoutParams(3, FrameLayout.LayoutParams.MATCH_PARENT)
        layout.marginStart =
                offset +
                        (step * (System.currentTimeMillis() - startTime) / HOUR).toInt()
        layout.topMargin = half
        indicator.setBackgroundColor(typedValue.data)
        indicator.alpha = 0.8f
        root.addView(indicator, layout)
    }

    /**
     * Passing false for init stores the category name under the same "117" key that the
     * constructor uses as a fallback, so the choice survives a later fresh constructor.
     */
    fun showCategory(category: Tag, init: Boolean) {
        currentCategory = category
        if (!init) {
            TaskScheduler2.mainTasks.putValue("117", category.name)
        }
        selector.text = category.name

        val channels = TaskScheduler2.cache.filterChannels(category)
        // Old rows are removed and the scroll position is reset, so switching categories starts
        // from the top of an empty list.
        channelList.removeAllViews()
        channelList.scrollTo(0, 0)
        var i = 0
        for (channel in channels) {
            // The row is inflated without being attached. Its icon, title, adapter and layout
            // manager are set before addView adds it to channelList.
            val itemView = inflater.inflate(R.layout.tv_guide_item, channelList, false)
            val viewHolder = ChannelViewHolder(itemView)
            viewHolder.icon.setChannel(channel)
            viewHolder.title.text = channel.displayName
            val adapter =
                    ChannelEpgAdapter(activity, description, startTime, onOpenLive, onOpenFuture,
                                    inflater)
            viewHolder.list.adapter = adapter
            // horizontal, not reversed
            viewHolder.list.layoutManager = `TvGuideListAdapter$showChannels$1`(this, activity, 0, false)

            // rows are loaded one after another, 10 apart per channel
            TaskScheduler2.INSTANCE.scheduleDelayed(i * 10, LoadItemsLambda(this, channel, viewHolder, adapter, i))

            channelList.addView(itemView)
            i++
        }
    }

    /**
     * A plain lookup wrapper for the three views of one channel row; it is not a RecyclerView
     * holder.
     */
    class ChannelViewHolder(view: View) {
        val icon: ChannelIconView = view.findViewById(R.id.tv_guide_item_icon)
        val title: TextView = view.findViewById(R.id.tv_guide_item_title)
        @JvmField val list: RecyclerView = view.findViewById(R.id.tv_guide_item_items)
    }

    /**
     * An inner class, so tvGuide refers to the enclosing TvGuideView. items starts empty, and
     * getItemCount reports whatever has been added to it.
     */
    inner class ChannelEpgAdapter(
        activity: Activity,
        @JvmField val description: ShowDescriptionView,
        private val startTime: Long,
        @JvmField val onOpenLive: (channel: Channel, category: Tag) -> Unit,
        @JvmField val onOpenFuture: (item: MediaItem) -> Unit,
        private val inflater: LayoutInflater
    ) : RecyclerView.Adapter<EpgViewHolder>() {
        private val pixelsPerHour = ViewUtils.dpToPx(200)
        @JvmField val tvGuide = this@TvGuideView
        @JvmField val items = ArrayList<MediaItem>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
            val itemView = inflater.inflate(R.layout.tv_guide_item_epg, parent, false)
            val viewHolder = EpgViewHolder(itemView)
            return viewHolder
        }

        override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
            val item = items[position]
            val layout = holder.root.layoutParams as RecyclerView.LayoutParams
            // The first cell is measured from startTime. For example, with startTime at 10:00, a
            // programme from 9:30 to 10:30 is drawn for 30 minutes (100 dp). A 30-minute programme
            // starting at 10:15 is drawn for 45 minutes (150 dp), so the gap before it is
            // included. A programme starting exactly at startTime, and every later cell, uses only
            // its duration.
            if (position == 0 && startTime > item.startMillis) {
                layout.width =
                        (pixelsPerHour * (item.endMillis - startTime) / HOUR).toInt()
            } else if (position == 0 && startTime < item.startMillis) {
                layout.width =
                        (pixelsPerHour * (item.startMillis - startTime + item.durationMillis) /
                                        HOUR)
                                .toInt()
            } else {
                layout.width = (pixelsPerHour * item.durationMillis / HOUR).toInt()
            }
            holder.root.layoutParams = layout

            // Programmes that ended before now show no title.
            val isPast = item.endMillis < System.currentTimeMillis()
            if (isPast) {
                holder.titleView.text = ""
            } else {
                holder.titleView.text = item.displayTitle
            }

            val now = System.currentTimeMillis()
            // The progress bar shows only while now lies inside the programme. Its width is the
            // cell width minus the remaining time; for example, a one-hour cell of 200 dp with 15
            // minutes left fills 150 dp.
            if (item.startMillis > now || item.endMillis < now) {
                holder.progressBar.visibility = View.GONE
            } else {
                holder.progressBar.visibility = View.VISIBLE
                val lp = holder.progressBar.layoutParams
                lp.width =
                        layout.width -
                                (pixelsPerHour * (item.endMillis - System.currentTimeMillis()) /
                                                HOUR)
                                        .toInt()
                holder.progressBar.layoutParams = lp
            }

            // Listeners are set or cleared on every bind because holders are recycled. Without
            // clearing them, a past programme could keep a listener left over from an earlier
            // item.
            if (!isPast) {
                holder.root.setOnClickListener(TimedChannelClickListener(this, item))
                holder.itemView.setOnFocusChangeListener(ChannelFocusChangeListener(this, isPast, item))
                holder.itemView.setOnLongClickListener(ChannelLongClickListener(this, isPast, item))
            } else {
                holder.root.setOnClickListener(null)
                holder.itemView.setOnFocusChangeListener(null)
                holder.itemView.setOnLongClickListener(null)
            }
        }
    }

    /**
     * root is the cell whose width onBindViewHolder sets from the programme's times.
     */
    class EpgViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val progressBar: View = root.findViewById(R.id.tv_guide_item_epg_progress)
        val titleView: TextView = root.findViewById(R.id.tv_guide_item_epg_title)
    }
}
