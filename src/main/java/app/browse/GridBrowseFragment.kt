/*
 * Base fragment for browse screens that show adapter items in a GridView. Subclasses supply the
 * layout id through getLayoutResId2, assign listView and adapter, and may override
 * onIndexSelected. onCreateView inflates the layout and insets it when the host activity was
 * started for a result, and onViewCreated sets the grid's columns from AppSettings.
 * showLetterIndex reads item labels through getLabel, builds a sheet of distinct first letters and
 * hands it a JumpDialogListener.
 */
package app.browse

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import app.config.AppSettings
import app.browse.model.CategoryEntry
import app.browse.model.MediaItem
import app.browse.model.TreeNode
import app.ui.BaseFragment
import app.ui.ListArrayAdapter
import app.player.dialogs.OptionSheet
import app.util2.ViewUtils
import com.amulyakhare.textdrawable.TextDrawable
import studio.daldefen.ottnavigatou.R
import java.util.TreeMap

abstract class GridBrowseFragment<Adapter : ListArrayAdapter>
    : BaseFragment() {
    /**
     * Both lateinit fields must be assigned by the subclass before onViewCreated, isFullscreen or
     * showLetterIndex run; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var listView: GridView
    lateinit var adapter: Adapter

    /**
     * Returns true only when the first adapter item is null and the grid has a click listener,
     * after clicking position 0 with a null view and id 0. An empty adapter, a non-null first item
     * or no listener all give false.
     */
    override fun isFullscreen(): Boolean {
        if (adapter.count > 0) {
            if (null == adapter.getItem(0)) {
                val onItemClickListener = listView.onItemClickListener
                onItemClickListener?.onItemClick(listView, null, 0, 0)
                if (null != onItemClickListener) {
                    return true
                }
            }
        }
        return false
    }

    abstract fun getLayoutResId2(): Int

    open fun showLetterIndex(): Boolean {
        // The TreeMap keeps letters sorted, so the sheet lists them in character order. Each
        // letter keeps the first label met in adapter order, e.g. labels "beta", "Bravo", "alpha"
        // give A to "alpha" and B to "beta".
        val firstPosMap =TreeMap<Char, String>()
        var i = 0
        val n = adapter.count
        while ( i < n ) {
            val item = adapter.getItem(i)
            var check = true
            if (item is CategoryEntry) {
                // only entries of indexable category types take part in the letter index
                check = when (item.categoryType.ordinal) {
                    31 -> false
                    in 10..21 -> item.filter != null
                    in 22..27 -> false
                    else -> true
                }
            }
            if (check) {
                val label = getLabel(item)
                if (label != null && label.isNotEmpty()) {
                    // Uppercasing merges both cases under one key, and the isLetter check drops
                    // labels that start with a digit or punctuation.
                    val c = Character.toUpperCase(label[0])
                    if (Character.isLetter(c)) {
                        if (!firstPosMap.containsKey(c)) {
                            firstPosMap[c] = label
                        }
                    }
                }
            }
            i++
        }
        // With zero or one distinct letter no sheet is shown, but true is still returned.
        if (firstPosMap.size <= 1) return true
        val optionSheet = OptionSheet(null)
        val glyphColor = TypedValue()
        // activity!! throws if the fragment is not attached.
        activity!!.theme.resolveAttribute(R.attr.bg_dark, glyphColor, true)
        // Each sheet item uses the letter's char code as its id and the first label as its text.
        // Its icon is a round text drawable of the letter, coloured from the theme's bg_dark
        // attribute.
        for ((c, s) in firstPosMap) {
            // the last argument marks the arguments that keep their defaults
            optionSheet.addItem(c.code, s, 0, null, 0, null, false, false,
                TextDrawable.builder().buildRound(c.toString(), glyphColor.data), null, null)
        }
        optionSheet.listener = JumpDialogListener(this)
        optionSheet.show(activity!!)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(getLayoutResId2(), container, false)
        // opened by another activity for a result: inset the content
        if (activity?.callingActivity != null) {
            val lp = rootView.layoutParams as ViewGroup.MarginLayoutParams
            // The top margin copies the bottom and the left copies the right, each converted from
            // a dimension resource to whole pixels.
            lp.bottomMargin = resources.getDimension(R.dimen.browse_intent_margin_vertical).toInt()
            lp.topMargin = lp.bottomMargin
            lp.rightMargin = resources.getDimension(R.dimen.browse_intent_margin_horizontal).toInt()
            lp.leftMargin = lp.rightMargin
            rootView.layoutParams = lp
        }
        return rootView
    }

    /**
     * Any other type, or a null item, gives null, which showLetterIndex treats as having no
     * letter.
     */
    fun getLabel(item: Any?): String? {
        return when (item) {
            is MediaItem -> item.getDisplayTitle()
            is CategoryEntry -> item.getName()
            is TreeNode -> item.data.title
            else -> null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView.numColumns = AppSettings.ListViewColumns.getInt()
        when (val columns = AppSettings.ListViewColumns.getInt()) {
            // 99 stands for an automatic column count
            99 -> {
                // In automatic mode each column is 100 dp wide and the grid fits as many columns
                // as its width allows.
                listView.columnWidth = ViewUtils.dpToPx(100)
                listView.numColumns = GridView.AUTO_FIT
            }
            else -> {
                listView.numColumns = columns
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a chosen index.
     */
    open fun onIndexSelected(code: Int) {
    }

    override fun onResume() {
        super.onResume()
        // Redraws every visible cell so that changes made while the fragment was paused show up.
        listView.invalidateViews()
    }
}
