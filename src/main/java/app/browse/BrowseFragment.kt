/*
 * Builds the general browse screen, where a list shows the entries from BrowseAdapter2 next to a
 * panel that describes the item currently in focus. onCreateView first lets the superclass inflate
 * the layout, then assigns listView and adapter, and only after that calls applyBreadcrumb, which
 * needs both. Selecting or long-pressing a row passes its position to onIndexSelected, which
 * decides by the item's type whether the panel shows that item or goes back to its default text.
 */
package app.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.AdapterView.OnItemLongClickListener
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.LinearLayout
import app.browse.model.CategoryEntry
import app.browse.model.Channel
import app.browse.model.MediaItem
import app.dlna.browse.ReleaseNameParser
import app.player.dialogs.KeyNavigationListener
import app.ui.Breadcrumbs
import app.ui.BrowseAdapter2
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView

open class BrowseFragment : GridBrowseFragment<BrowseAdapter2>(), OnItemSelectedListener, OnItemLongClickListener {
	lateinit var descriptionView: ShowDescriptionView

	override fun getScreenName() = "browse"

	override fun getLayoutResId2() = R.layout.browse_screen

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = super.onCreateView(inflater, container, savedInstanceState)

		listView = view.findViewById(R.id.list)

		descriptionView = view.findViewById(R.id.show_description_view)
		descriptionView.setPlaybackState(false, false)
		descriptionView.refreshDescription()

		adapter = BrowseAdapter2(requireActivity(), listView, PlayerStopAction(this@BrowseFragment))
		listView.adapter = adapter
		// With more than two columns the whole description holder is hidden and the list is given
		// a weight of 100, so the list fills the row by itself.
		if (adapter.columnCount > 2) {
			view.findViewById<View>(R.id.description_holder).apply { visibility = View.GONE }
			(listView.layoutParams as LinearLayout.LayoutParams).apply { weight = 100f }.also { listView.layoutParams = it }
		}
		listView.onItemSelectedListener = this@BrowseFragment
		listView.onItemLongClickListener = this@BrowseFragment
		listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
		// Only a click handler is supplied, so the other handler slots of the key listener stay
		// null.
		listView.setOnKeyListener(KeyNavigationListener(this, listView, ListItemClickHandler2(this), null, null, null, 0))

		applyBreadcrumb()

		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onIndexSelected(position: Int) {
		val item = adapter.getItem(position)
		descriptionView.apply {
			// Categories, media items and ReleaseNameParser results are described on every screen
			// built from this class.
			if (item is CategoryEntry || item is MediaItem || item is ReleaseNameParser) {
				showItem(item)
			} else if (this@BrowseFragment is SearchFragment && item is Channel) {
				showItem(item)
			} else {
				refreshDescription()
			}
		}
	}

	/**
	 * Returning true consumes the long press, so its only effect is to update the description
	 * panel.
	 */
	override fun onItemLongClick(parent: AdapterView<*>, view: View?, position: Int, id: Long): Boolean {
		onIndexSelected(position)
		return true
	}

	override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
		onIndexSelected(position)
	}

	override fun onNothingSelected(parent: AdapterView<*>) {
		descriptionView.refreshDescription()
	}

	open fun applyBreadcrumb() {
		// When the intent has no "bread" extra, an empty Breadcrumbs is used, and the adapter
		// turns it into the position to scroll to.
		val bread = activity?.intent?.getSerializableExtra("bread") as Breadcrumbs? ?: Breadcrumbs()
		ViewUtils.scrollToPosition(listView, (adapter as BrowseAdapter2).getDepth(bread))

		listView.requestFocus()
	}
}
