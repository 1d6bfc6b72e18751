/*
 * Sets up the video browse screen: a grid filled by BrowseItemAdapter beside a description pane
 * that follows the selected or long-pressed row. onIndexSelected is the one place the pane is
 * updated, and BrowseItemAdapter also calls it after scrolling to a row.
 */
package app.browse

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import app.dlna.browse.ReleaseNameParser
import app.player.dialogs.KeyNavigationListener
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView

class VodBrowseFragment : GridBrowseFragment<BrowseItemAdapter>(), AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
    lateinit var descriptionView: ShowDescriptionView

    override fun getScreenName(): String {
        return "vod"
    }

    override fun getLayoutResId2(): Int {
        return R.layout.browse_screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.list) as GridView
        descriptionView = view.findViewById(R.id.show_description_view)
        super.onViewCreated(view, savedInstanceState)
        descriptionView.setPlaybackState(false, true)
        descriptionView.refreshDescription()
        adapter = BrowseItemAdapter(requireActivity(), listView, this)
        listView.adapter = adapter
        // With more than two columns the description pane is hidden and the grid takes its space
        // through a weight of 100.
        if (adapter.columnCount > 2) {
            view.findViewById<View>(R.id.description_holder).visibility = View.GONE
            val params = listView.layoutParams as LinearLayout.LayoutParams
            params.weight = 100f
            listView.layoutParams = params
        }
        listView.onItemSelectedListener = this
        listView.onItemLongClickListener = this
        listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        listView.setOnKeyListener(KeyNavigationListener(this, listView, ItemClickFilter(this), null, null, null, 0))
        // Rows are filled only after all listeners are set, starting from the root group.
        adapter.reload()
        listView.requestFocus()
    }

    override fun onIndexSelected(location: Int) {
        val obj = adapter.getItem(location)
        // Rows that are not a ReleaseNameParser, such as the null back row, reset the pane
        // instead.
        if (obj is ReleaseNameParser)
            descriptionView.showItem(obj)
        else
            descriptionView.refreshDescription()
    }

    override fun onItemLongClick(parent: AdapterView<*>, view: View?, i: Int, l: Long): Boolean {
        onIndexSelected(i)
        // Returning true consumes the long press, so it only updates the description.
        return true
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
        onIndexSelected(i)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        descriptionView.refreshDescription()
    }
}
