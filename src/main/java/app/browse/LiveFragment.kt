/*
 * Builds the live channel screen, which has the same list and description layout as the browse
 * screen but uses BrowseAdapter with a ReloadAction. The key listener here gets click, select and
 * key handlers. The starting list position comes from the intent's breadcrumbs. When there are
 * none, a path is built from the cached category matching a value read from getMainTasks(),
 * followed by that category's first channel. The description panel only ever describes Channel
 * items.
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
import app.channels.TaskScheduler2
import app.browse.model.Channel
import app.player.dialogs.KeyNavigationListener
import app.ui.Breadcrumbs
import app.ui.BrowseAdapter
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView

class LiveFragment : GridBrowseFragment<BrowseAdapter>(), OnItemSelectedListener, OnItemLongClickListener {
	lateinit var descriptionView: ShowDescriptionView

	override fun getScreenName() = "live"

	override fun getLayoutResId2() = R.layout.live_screen

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		listView = view.findViewById(R.id.list)

		descriptionView = view.findViewById(R.id.show_description_view)
		descriptionView.setPlaybackState(false, false)
		descriptionView.refreshDescription()

		adapter = BrowseAdapter(requireActivity(), listView, ReloadAction(this@LiveFragment))
		listView.adapter = adapter
		if (adapter.columnCount > 2) {
			// Unlike the browse screen, only the description view itself is hidden here, and the
			// list weight is raised to 100 so the list takes the freed space.
			descriptionView.visibility = View.GONE
			(listView.layoutParams as LinearLayout.LayoutParams).apply { weight = 100f }.also { listView.layoutParams = it }
		}
		listView.onItemSelectedListener = this@LiveFragment
		listView.onItemLongClickListener = this@LiveFragment
		listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
		listView.setOnKeyListener(KeyNavigationListener(this, listView, ListItemClickHandler(this), ListItemSelectHandler(this), null, ListKeyHandler(this), 0))

		// Without breadcrumbs, start from the stored category and its first channel
		val bread = requireActivity().intent?.getSerializableExtra("bread") as Breadcrumbs? ?: run {
			// If the stored value is absent or matches no cached category, findCategory yields
			// null and the breadcrumbs stay empty.
			val category = TaskScheduler2.INSTANCE.getCache().findCategory(TaskScheduler2.INSTANCE.getMainTasks().getString2("126", null))
			Breadcrumbs().apply {
				if (category != null) {
					val firstChannel = TaskScheduler2.INSTANCE.getCache().filterChannels(category).firstOrNull()
					push(Breadcrumbs.CrumbType.Category, category)
					// A category with no channels gives a one-crumb path, so the list scrolls to
					// the category level only.
					if (firstChannel != null) {
						push(Breadcrumbs.CrumbType.Channel, firstChannel)
					}
				}
			}
		}
		// The adapter turns the breadcrumb path into a list position; the list is scrolled there
		// before it requests focus.
		ViewUtils.scrollToPosition(listView, (adapter as BrowseAdapter).getDepth(bread))

		listView.requestFocus()
		return view
	}

	override fun onIndexSelected(position: Int) {
		val item = adapter.getItem(position)
		descriptionView.apply {
			// Any row that is not a Channel, such as a category row, clears the panel back to its
			// default description.
			if (item is Channel) {
				showItem(item)
			} else {
				refreshDescription()
			}
		}
	}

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

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
