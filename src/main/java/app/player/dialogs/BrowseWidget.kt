/*
 * Builds a browse dialog with a grid list and a description pane, choosing its adapter and
 * handlers by display mode. setupDialog calls the base setup first, because it looks up views
 * inside the created dialog. It then sizes the grid from the column setting and wires key and
 * click handlers. Next it picks an adapter by mode, shares that adapter with the select,
 * long-click and loader objects, and schedules loading with a delay of 10. consumesKey claims key
 * codes 2, 3 and 8.
 */
package app.player.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import app.browse.model.Channel
import app.config.AppSettings
import app.channels.TaskScheduler2
import app.player.input.PlaybackState
import app.ui.Breadcrumbs
import app.ui.ListArrayAdapter
import app.util.TextUtils2
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView
import unnamed.ChannelMenuRefreshAction
import unnamed.ListItemClickHandler

/**
 * A mode of -1 becomes 1. query is used only by mode 4, and may be null.
 */
class BrowseWidget(
    @JvmField val state: PlaybackState,
    mode: Int = -1,                               // display mode, -1 selects the default
    val query: String? = null,                	// query for the search mode
    @JvmField val channel: Channel? = null,
	@JvmField val filter: Breadcrumbs? = null) : BaseDialog(3) {

	// mode
	val mode = if (mode != -1) mode else 1
	
	// view references
	lateinit var list: GridView
	lateinit var description: ShowDescriptionView
	/**
	 * Stays true unless more than two columns are configured, in which case setupDialog sets it to
	 * false.
	 */
	@JvmField internal var listFullWidth = true
	
	/**
	 * Hook to creation of view root
	 */
	override fun setupDialog(activity: Activity) {
		
		// Must run first, because dialog is only used after this call.
		super.setupDialog(activity)
		
		// views
        list = dialog.findViewById<View>(R.id.video_list)!! as GridView
		description = dialog.findViewById<View>(R.id.video_description)!! as ShowDescriptionView
        description.setPlaybackState(true, false)
        val hideButton = dialog.findViewById<View>(R.id.hide_button)
        if (hideButton != null) {
        	hideButton.setOnClickListener(DismissClickListener4(this))
        }

        // The hide button is removed only while the video player is not playing. The button itself
        // is optional in the layout.
        if (!state.activity.videoPlayer.isPlaying()) {
        	if (hideButton != null) {
        		hideButton.setVisibility(View.GONE)
        	}
        }

		// state
		val numCols = if (this.mode == 5) 1 else AppSettings.ListViewColumns.getInt();
        // A setting of 99 gives fixed 100dp columns with setNumColumns(-1), so the grid fits as
        // many as the width allows. Mode 5 always uses one column.
        if (numCols == 99) {
            list.setColumnWidth(ViewUtils.dpToPx(100))
            list.setNumColumns(-1)
        } else {
            list.setNumColumns(numCols)
        }
        // Three or more columns, including the 99 case, hide the description and give the list a
        // weight of 100. For example, a setting of 3 leaves only the list; a setting of 2 keeps
        // both panes.
        if (numCols > 2) {
            description.setVisibility(View.GONE)
    		val param = list.getLayoutParams() as LinearLayout.LayoutParams
            param.weight = 100f
            list.setLayoutParams(param)
            listFullWidth = false
        }
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        val onClickHandler = ListItemClickHandler(0, this, activity)
        val onHoldHandler  = ListItemClickHandler(1, this, activity)
        val keyController  = KeyNavigationListener(null, list, onClickHandler, null, onHoldHandler, null, 0)
        list.setOnKeyListener(keyController)
		TextUtils2.noOpTriple(null, "player", "select")
        
        // adapter
        var adapter: ListArrayAdapter? = null
        val context = dialog.getContext()
        // Modes 1 and 3 both build LiveChannelSelector and differ only in the
        // ChannelMenuRefreshAction code. Any other value, such as 2, returns with no adapter,
        // listeners or loading.
        when (mode) {

            1 -> {
            	description.setSectionHeading(context.getResources().getString(R.string.browse_description_header_live))
        		val listener = ChannelMenuRefreshAction(0, this@BrowseWidget)
        		adapter = LiveChannelSelector(this@BrowseWidget, state.activity, list, listener)
            }
            3 -> {
            	description.setSectionHeading(context.getResources().getString(R.string.browse_description_header_live))
        		val listener = ChannelMenuRefreshAction(1, this@BrowseWidget)
        		adapter = LiveChannelSelector(this@BrowseWidget, state.activity, list, listener)
        	}
            5 -> {
        		description.setSectionHeading(context.getString(R.string.browse_description_header_program))
        		adapter = ShowActionHandler(this@BrowseWidget, state.activity, list)
            }
            4 -> {
        		description.setSectionHeading(context.resources.getString(R.string.menu_search))
        		val listener = ChannelMenuRefreshAction(2, this@BrowseWidget)
        		val searchAdapter = ShowSelectionHandler(this@BrowseWidget, state.activity, list, listener)
        		searchAdapter.sourceId = query
        		adapter = searchAdapter
            }
            else -> return
        }
        // The same adapter instance is handed to the select listener, the long-click listener and
        // the loader.
        list.setAdapter(adapter)
        val selectListener = MenuItemSelectListener(this@BrowseWidget, adapter)
        list.setOnItemSelectedListener(selectListener)
		val longListener = ItemLongClickListener2(this@BrowseWidget, adapter)
		list.setOnItemLongClickListener(longListener)
		val loader = ContentLoader(this@BrowseWidget, adapter)
		// Loading is scheduled only after every listener is attached.
		TaskScheduler2.INSTANCE.scheduleDelayed(10, loader)

	}

	/**
	 * Keys
	 */
	@SuppressLint("SwitchIntDef")
	override fun consumesKey(key: Int): Boolean {
		return when (key) {
			2 -> true
			3 -> true
			8 -> true
			else -> false
		}
	}

	/**
	 * Layout
	 */
	override fun getLayoutId(): Int {
		// The layout must provide video_list and video_description, because they are looked up
		// with !!.
		return R.layout.player_ch_browse_widget
	}

}
