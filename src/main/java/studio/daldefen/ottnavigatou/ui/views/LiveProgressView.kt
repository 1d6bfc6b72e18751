/*
 * Draws the elapsed share of a live show as a filled view and an empty view in a horizontal row,
 * with weights that always sum to 100.
 */
package studio.daldefen.ottnavigatou.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import studio.daldefen.ottnavigatou.R
import app.browse.model.MediaItem
import app.util2.TimeUtils
import kotlin.math.max
import kotlin.math.min

class LiveProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
	private val filledView: View
	private val emptyView: View

	init {
		orientation = HORIZONTAL
		View.inflate(context, R.layout.live_progress_view, this)
		filledView = findViewById(R.id.live_progress_view_filled)
		emptyView = findViewById(R.id.live_progress_view_empty)
	}

	fun updateProgress(show: MediaItem) {
		val currentTime = TimeUtils.nowSeconds()
		val passedTime = currentTime - show.startTime
		val duration = show.getDuration()

		// For start 1000, now 1300 and duration 600 this gives 50.0, so both weights become 50. A
		// zero duration gives Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
		val progress: Double = passedTime.toDouble() / duration.toDouble() * 100.0
		// Clamping gives 0 before the show starts and 100 once it has ended.
		val percent = max(0, min(100, progress.toInt()))

		val filledParams = filledView.layoutParams as LinearLayout.LayoutParams
		filledParams.weight = percent.toFloat()
		// Assigning layoutParams back requests a new layout so that the changed weight is applied.
		filledView.layoutParams = filledParams
		val emptyParams = emptyView.layoutParams as LinearLayout.LayoutParams
		emptyParams.weight = (100 - percent).toFloat()
		emptyView.layoutParams = emptyParams
	}
}
