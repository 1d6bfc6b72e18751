/*
 * Shows a grid dialog for browsing channels. setupDialog finds the grid and description views and
 * sizes the grid from the ListViewColumns setting. It then wires key, selection and long-click
 * listeners to a ChannelSelectionHandler adapter, loads the top level and shows the dialog.
 * onSelected holds the callback given for a chosen channel.
 */
package app.player.dialogs

import android.app.Activity
import android.view.View
import android.widget.AbsListView
import android.widget.GridView
import android.widget.LinearLayout
import app.browse.model.Channel
import app.config.AppSettings
import app.util.TextUtils2
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import app.ui.Breadcrumbs
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView

class ChannelBrowseDialog(@JvmField val onSelected: (Channel) -> Unit) : BaseDialog(9) {
    lateinit var list: GridView
    lateinit var desc: ShowDescriptionView
    @JvmField var showDescription: Boolean = true

    override fun setupDialog(activity: Activity) {
        super.setupDialog(activity)

        list = dialog.findViewById<GridView>(R.id.video_list)
        desc = dialog.findViewById<ShowDescriptionView>(R.id.video_description)
        desc.setPlaybackState(true, false)

        dialog.findViewById<View>(R.id.hide_button)?.setOnClickListener(DialogDismissClickListener(this))
        // The hide button stays only while the grid is in touch mode.
        if (!list.isInTouchMode) {
            dialog.findViewById<View>(R.id.hide_button)?.visibility = View.GONE
        }
        val columns = AppSettings.ListViewColumns.getInt()
        // 99 selects auto-fit columns 100 dp wide; any other value is a fixed column count.
        if (columns == 99) {
            list.columnWidth = ViewUtils.dpToPx(100)
            list.numColumns = GridView.AUTO_FIT
        } else {
            list.numColumns = columns
        }

        // More than two columns, 99 included, hides the description and gives the grid a weight of
        // 100 to take its space; showDescription records that.
        if (columns > 2) {
            desc.visibility = View.GONE
            val params = list.layoutParams as LinearLayout.LayoutParams
            params.weight = 100f
            list.layoutParams = params
            showDescription = false
        }

        list.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        list.setOnKeyListener(KeyNavigationListener(null, list, ClickSelectedItemFunction.INSTANCE, null, null, null, 0))


        TextUtils2.noOpTriple(null, "player", "live_select")
        desc.setSectionHeading(dialog.context.resources.getString(R.string.browse_description_header_live))
        val adapter = ChannelSelectionHandler(this, activity, activity, list, ResetLambda(this))
        list.adapter = adapter

        list.onItemSelectedListener = ItemSelectedListener(this, adapter)
        list.onItemLongClickListener = ItemLongClickListener(this, adapter)

        // Loads the top level from an empty Breadcrumbs before the dialog is shown and the grid
        // takes focus.
        adapter.getDepth(Breadcrumbs())
        list.requestFocus()
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.player_ch_browse_widget
    }
}
