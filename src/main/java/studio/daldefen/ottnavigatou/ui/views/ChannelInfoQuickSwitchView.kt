/*
 * Shows the channel-switch overlay during playback, either as a single channel card or as the
 * selected channel flanked by its previous and next neighbours in the current category. setState
 * must be called before showChannel or switchChannel, because both read the lateinit state for its
 * handler, channel and breadcrumbs. Each show or switch cancels the pending task and posts a new
 * one for the chosen channel, and hide leaves the view visible while a task is pending.
 * currentIndex carries the position between successive switchChannel calls until resetIndex clears
 * it.
 */
package studio.daldefen.ottnavigatou.ui.views

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import studio.daldefen.ottnavigatou.R
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.browse.model.Tag
import app.browse.model.Channel
import app.ui.Breadcrumbs
import app.player.input.PlaybackState
import app.util2.UiHelper
import app.util2.ViewUtils
import java.lang.ref.WeakReference

class ChannelInfoQuickSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
	private lateinit var state: PlaybackState
	private var hideRunnable: Runnable? = null
	/**
	 * -1 means the next switchChannel starts from the index of state.channel in the filtered list
	 * instead of a remembered position.
	 */
	private var currentIndex = -1

	init {
		View.inflate(context, R.layout.channel_info_quickswitch, this)

		if (AppSettings.TransparentWindows.isEnabled()) {
			findViewById<View>(R.id.channel_info_qs__bg).setBackgroundColor(Color.TRANSPARENT)
		}
	}

	fun resetIndex() {
		currentIndex = -1
	}

	fun showChannel(channel: Channel) {
		visibility = View.VISIBLE
		(findViewById<View>(R.id.selected_channel) as FrameLayout).visibility = View.VISIBLE
		(findViewById<View>(R.id.channel_info_icon) as ChannelIconView).setChannel(channel)
		(findViewById<View>(R.id.channel_info_name) as OutlineTextView).text = ViewUtils.buildChannelLabel(findViewById<View>(R.id.channel_info_name) as OutlineTextView, channel)

		val currentProgram = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(channel)
		(findViewById<View>(R.id.channel_info_current_show) as OutlineTextView).text = currentProgram.getFormattedTitle()

		// Remove the next/prev channels
		(findViewById<View>(R.id.prev_channel) as FrameLayout).visibility = View.GONE
		(findViewById<View>(R.id.next_channel) as FrameLayout).visibility = View.GONE

		// Cancel any earlier task first so that only the task for the newest channel stays queued
		// on the handler.
		hideRunnable?.let { state.activity.handler.removeCallbacks(it) }
		hideRunnable = QuickSwitchTask(this, channel)
		// Fires after a fixed 1000 ms, unlike switchChannel, which takes its delay from a setting.
		state.activity.handler.postDelayed(hideRunnable, 1000)
	}

	fun setState(state: PlaybackState) {
		this.state = state

		(findViewById<View>(R.id.channel_info_icon_prev) as ChannelIconView).background = null
		(findViewById<View>(R.id.channel_info_icon) as ChannelIconView).background = null
		(findViewById<View>(R.id.channel_info_icon_next) as ChannelIconView).background = null
	}

	/**
	 * Drops any pending task, which lets hide take effect. When autoHide is true, it also posts a
	 * HideViewTask to the main thread at once.
	 */
	fun setAutoHide(autoHide: Boolean) {
		if (isHidePending) {
			state.activity.handler.removeCallbacks(hideRunnable)
			hideRunnable = null
		}
		if (autoHide) {
			val weakVw = WeakReference(this)
			val runnable = HideViewTask(weakVw, this)
			// Post on the main thread, creating the shared handler on first use
			if (UiHelper.mainHandler == null) {
				UiHelper.mainHandler = Handler(Looper.getMainLooper())
			}
			(UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(runnable)
		}
	}

	val isHidePending: Boolean
		get() = hideRunnable != null

	fun switchChannel(forward: Boolean): Boolean {
		val bread = state.bread
		// The list is the all-channels category in debug mode or when categories are turned off.
		// Otherwise it is the category from a leading Category breadcrumb, or else the current
		// channel's tag.
		val category = if (TaskScheduler2.INSTANCE.isDebugMode() || AppSettings.NoCategories.isEnabled()) {
			TaskScheduler2.INSTANCE.getCache().getAllCategory()
		} else {
			val firstCrumb = if (bread == null || bread.isEmpty()) null else bread.crumbs[0].type
			// The !! holds because firstCrumb is non-null only when bread is non-null and not
			// empty.
			if (firstCrumb == Breadcrumbs.CrumbType.Category) bread!!.getCrumb(0).obj as Tag else state.channel.tag
		}
		val list2  = if (category != null) {
			TaskScheduler2.INSTANCE.getCache().filterChannels(category).filterNot { it.isStale() }
		} else {
			emptyList()
		}
		// This local shadows the field, and the field is written only after the checks below pass.
		var currentIndex = if (currentIndex == -1) list2.indexOf(state.channel) else currentIndex
		// Fewer than two channels, a current channel missing from the list, or a remembered index
		// beyond a list that has since shrunk all return false without touching the view.
		if (list2.size < 2 || currentIndex < 0 || list2.size <= currentIndex) {
			return false
		}

		// Moves one step with wrap-around: with 5 channels, forward from 4 gives 0 and backward
		// from 0 gives 4.
		if (forward) {
			this.currentIndex = currentIndex + 1
			if (this.currentIndex >= list2.size) this.currentIndex = 0
		} else {
			this.currentIndex = currentIndex - 1
			if (this.currentIndex < 0) this.currentIndex = list2.size - 1
		}
		currentIndex = this.currentIndex
		val selectedChannel = list2[currentIndex]
		// The neighbours wrap too, so with 2 channels both prev and next are the one that is not
		// selected.
		val prevChannel = list2[if (currentIndex > 0) currentIndex - 1 else list2.size - 1]
		val nextChannel = list2[if (currentIndex >= list2.size - 1) 0 else currentIndex + 1]

		(findViewById<View>(R.id.selected_channel) as FrameLayout).visibility = View.VISIBLE
		(findViewById<View>(R.id.channel_info_icon) as ChannelIconView).setChannel(selectedChannel)
		(findViewById<View>(R.id.channel_info_name) as OutlineTextView).text = ViewUtils.buildChannelLabel(findViewById<View>(R.id.channel_info_name) as OutlineTextView, selectedChannel)

		val programPresent = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(selectedChannel)
		(findViewById<View>(R.id.channel_info_current_show) as OutlineTextView).text = programPresent.getFormattedTitle()

		(findViewById<View>(R.id.prev_channel) as FrameLayout).visibility = View.VISIBLE
		(findViewById<View>(R.id.channel_info_icon_prev) as ChannelIconView).setChannel(prevChannel)
		(findViewById<View>(R.id.channel_info_name_prev) as OutlineTextView).text = ViewUtils.buildChannelLabel(findViewById<View>(R.id.channel_info_name) as OutlineTextView, prevChannel)
		val programPrev = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(prevChannel)
		(findViewById<View>(R.id.channel_info_current_show_prev) as OutlineTextView).text = programPrev.getFormattedTitle()

		(findViewById<View>(R.id.next_channel) as FrameLayout).visibility = View.VISIBLE
		(findViewById<View>(R.id.channel_info_icon_next) as ChannelIconView).setChannel(nextChannel)
		(findViewById<View>(R.id.channel_info_name_next) as OutlineTextView).text = ViewUtils.buildChannelLabel(findViewById<View>(R.id.channel_info_name) as OutlineTextView, nextChannel)
		val programNext = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(nextChannel)
		(findViewById<View>(R.id.channel_info_current_show_next) as OutlineTextView).text = programNext.getFormattedTitle()

		hideRunnable?.let { state.activity.handler.removeCallbacks(it) }
		hideRunnable = QuickSwitchLogTask(this, selectedChannel)
		// The delay comes from the QuickSwitchDelay setting, which postDelayed reads as
		// milliseconds.
		state.activity.handler.postDelayed(hideRunnable, AppSettings.QuickSwitchDelay.getInt().toLong())

		visibility = View.VISIBLE

		return true
	}

	/**
	 * A pending task keeps the overlay up, so call setAutoHide first to cancel it.
	 */
	fun hide() {
		if (!isHidePending) {
			visibility = View.GONE
		}
	}
}
