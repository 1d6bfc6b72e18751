/*
 * Lists programs in one column and marks each as archived, live or upcoming by comparing its times
 * with the clock. getView stores each MediaItem under tag_object, and onItemClick reads it back.
 * Clicks are routed to open hooks that subclasses fill in, after checking that the channel
 * supports archives.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.TextView
import app.browse.model.MediaItem
import app.channels.TaskScheduler2
import app.util2.DialogHelper
import app.util2.TimeUtils
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ChannelIconView
import studio.daldefen.ottnavigatou.ui.views.LiveProgressView

@SuppressLint("SetTextI18n")
internal open class TimetableAdapter(val activity: Activity, listView: AbsListView) : ListArrayAdapter(activity), AdapterView.OnItemClickListener {

    /**
     * Start times of rows that begin a new day; only rows whose startMillis exactly equals an
     * entry show a heading.
     */
    val shownDays = ArrayList<Long>()

    init {
        listView.onItemClickListener = this
    }

    override val isGrid: Boolean
        get() = false

    override val itemLayout: Int
        get() = R.layout.timetable_show

    class Holder(view: View) {
        val dayHeading: TextView = view.findViewById(R.id.day_heading)
        val channelIcon: ChannelIconView = view.findViewById(R.id.channel_icon_view)
        val title: TextView = view.findViewById(R.id.title)
        val descNextToName: TextView = view.findViewById(R.id.desc_next_to_name)
        val description: TextView = view.findViewById(R.id.description)
        val liveProgress: LiveProgressView = view.findViewById(R.id.live_progress_line)
    }

    /**
     * Reuses the holder stored under tag_holder and sets every view's visibility, since a recycled
     * row may carry another program's state.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val holder: Holder
        val convertView: View
        if (view == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false)
            holder = Holder(convertView)
            convertView.setTag(R.id.tag_holder, holder)
        } else {
            convertView = view
            holder = view.getTag(R.id.tag_holder) as Holder
        }

        val item = getItem(position) as MediaItem
        convertView.setTag(R.id.tag_object, item)

        if (shownDays.contains(item.startMillis)) {
            holder.dayHeading.visibility = View.VISIBLE
            holder.dayHeading.text = TimeUtils.isoFormat.get().format(item.startMillis)
        } else
            holder.dayHeading.visibility = View.GONE

        holder.channelIcon.visibility = View.VISIBLE
        // Order matters: an end before now means archived, otherwise a start before now means live
        // with a progress line, otherwise upcoming with a clock.
        if (item.endMillis < System.currentTimeMillis()) {
            holder.channelIcon.setIconDrawable(getIcon(MaterialDrawableBuilder.IconValue.ARCHIVE))
            holder.liveProgress.visibility = View.GONE
        } else if (item.startMillis < System.currentTimeMillis()) {
            holder.channelIcon.setIconDrawable(getIcon(MaterialDrawableBuilder.IconValue.ACCESS_POINT_NETWORK))
            holder.liveProgress.visibility = View.VISIBLE
            holder.liveProgress.updateProgress(item)
        } else {
            holder.channelIcon.setIconDrawable(getIcon(MaterialDrawableBuilder.IconValue.CLOCK))
            holder.liveProgress.visibility = View.GONE
        }
        holder.title.text = item.displayTitle

        // Only positive episodes are shown: season 1 episode 4 gives the label plus " 1.4", and
        // season 0 episode 4 gives " 4".
        if (item.episode > 0) {
            holder.descNextToName.visibility = View.VISIBLE
            holder.descNextToName.text = if (item.season > 0) {
                activity.resources.getString(R.string.browse_description_series_number) + " " + item.season + "." + item.episode
            } else {
                activity.resources.getString(R.string.browse_description_series_number) + " " + item.episode
            }
        } else {
            holder.descNextToName.visibility = View.GONE
        }
        holder.description.visibility = View.VISIBLE
        holder.description.text = TimeUtils.formatDate(item.startMillis) + "-" + TimeUtils.formatDate(item.endMillis)

        return convertView
    }

    /**
     * These hooks do nothing here and are meant for subclasses.
     */
    open fun showUpcoming(show: MediaItem) {
    }

    open fun playLive(show: MediaItem) {
    }

    open fun playArchive(show: MediaItem) {
    }

    /**
     * The clock is read again here, so a program can fall into a different case than when its row
     * was drawn.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (val item = view?.getTag(R.id.tag_object) as MediaItem?) {
            null -> Unit
            else -> {
                val channel = TaskScheduler2.INSTANCE.getCache().findChannel(item.channelCode)
                if (item.endMillis < System.currentTimeMillis()) {
                    // Archive playback needs a known channel with its hidden flag set; every other
                    // channel gets the not-supported toast.
                    if (channel != null && channel.hidden) {
                        // A program that starts before the getAgeMillis value is refused. With a
                        // value of 1,000 and a start of 900, a toast is shown instead.
                        if (channel.getAgeMillis() > item.startMillis) {
                            DialogHelper.INSTANCE.showToast(MainApplication.getInstance().getString(R.string.err_archive_is_shorter), null)
                            return
                        } else {
                            playArchive(item)
                        }
                    } else {
                        DialogHelper.INSTANCE.showToast(MainApplication.getInstance().getString(R.string.error_archive_not_supported_this_channel), null)
                        return
                    }
                } else if (item.startMillis < System.currentTimeMillis()) {
                    playLive(item)
                } else {
                    showUpcoming(item)
                }
            }
        }
    }

}
