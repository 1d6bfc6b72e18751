/*
 * Builds a bottom sheet of tappable rows. Callers chain addItem and addHeader to fill children and
 * headers, then call show, which creates a BottomSheetChildrenDialog over this sheet; SheetAdapter
 * renders children into rows through Holder. A tap goes to handleItem. It either refuses a
 * premium-only row or dismisses the dialog and posts the row's action 50 ms later on the main
 * looper. Only show assigns dialog and the inflater, so handleItem, dismiss2 and the adapter must
 * run after show has returned true.
 */
package app.player.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.billing.BillingManager
import app.util2.UiHelper
import app.util2.ViewUtils
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.R

class OptionSheet {
    lateinit var dialog: BottomSheetGridDialog
    private lateinit var li: LayoutInflater
    var listener: DialogInterface.OnClickListener? = null

    /**
     * Rows in display order; adapter positions index straight into this list.
     */
    val children = java.util.ArrayList<SheetItem>()
    @JvmField val headers = java.util.ArrayList<String>()
    @JvmField var layoutId: Int = 0
    @JvmField var title: String? = null
    var onDismiss: (() -> Unit)? = null

    /**
     * Each constructor sets either layoutId or title; the other keeps its default of 0 or null.
     */
    constructor(layoutId: Int, onDismiss: (() -> Unit)? = null) {
        this.layoutId = layoutId
        this.onDismiss = onDismiss
    }

    constructor(title: String?, onDismiss: (() -> Unit)? = null) {
        this.title = title
        this.onDismiss = onDismiss
    }

    class SheetItem {
        @JvmField var id: Int = 0
        var title: String? = null
        var icon: Drawable? = null
        var subtitle: String? = null
        var strikethrough: Boolean = false
        @JvmField var action: ItemAction? = null
        var checked: Boolean = false
        var iconType: MaterialDrawableBuilder.IconValue? = null
    }

    interface ItemAction

    /**
     * A nonzero resource id wins over the plain string, so addItem(title = "A", titleRes =
     * R.string.yes) shows the yes string. A null id becomes -1. A non-null checkedState replaces
     * iconType with a marked or blank checkbox icon. strikethrough only takes effect when the user
     * is not premium. Returns this so calls can be chained.
     */
    fun addItem(id: Int? = null, title: String? = null, titleRes: Int = 0, subtitle: String? = null, subtitleRes: Int = 0, action: (() -> Unit)? = null, checked: Boolean = false, strikethrough: Boolean = false, icon: Drawable? = null, iconType: MaterialDrawableBuilder.IconValue? = null, checkedState: Boolean? = null): OptionSheet {
        val item = SheetItem()
        item.id = id ?: -1;
        item.title = title
        if (titleRes != 0) {
            item.title = MainApplication.getInstance().getString(titleRes)
        }

        item.subtitle = subtitle
        if (subtitleRes != 0) {
            item.subtitle = MainApplication.getInstance().getString(subtitleRes)
        }

        if (action != null) {
            item.action = ActionCallback(action)
        }

        item.checked = checked
        if (strikethrough) {
            item.strikethrough = !MainApplication.getInstance().isPremium
        }

        item.icon = icon
        var type = iconType
        if (checkedState == true) {
            type = MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE;
        } else if (checkedState == false) {
            type = MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE;
        }
        item.iconType = type

        children.add(item)
        return this
    }

    /**
     * A literal title is used before a string resource id; with both null, nothing is added.
     */
    fun addHeader(title: String? = null, id: Int? = null): OptionSheet {
        if (title != null) {
            headers.add(title)
        } else if (id != null) {
            headers.add(MainApplication.getInstance().getString(id))
        }

        return this
    }

    fun handleItem(activity: Activity, item: SheetItem) {
        // Strikethrough rows never run their action. Math.random() < 0.2 holds on roughly one tap
        // in five, and when showPurchaseOptions returns false the premium message is shown
        // instead.
        if (item.strikethrough) {
            // occasionally offers the purchase dialog instead of the premium notice
            if (Math.random() < 0.2 && BillingManager.showPurchaseOptions(activity)) {
                dialog.dialog.dismiss()
            } else {
                ViewUtils.showMessageRes(R.string.feature_requires_premium)
            }
        } else {
            // The sheet closes first, and the action runs in ButtonClickRunnable 50 ms later on
            // the main thread; the shared UiHelper handler is created on first use.
            dialog.dialog.dismiss()
            val task = ButtonClickRunnable(null, this, item)
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = Handler(Looper.getMainLooper())
            }
            (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).postDelayed(task, 50)
        }
    }

    @SuppressLint("InflateParams")
    fun show(activity: Activity): Boolean {
        if (children.isEmpty()) {
            return false
        }

        li = LayoutInflater.from(activity);
        dialog = BottomSheetChildrenDialog(this, activity)
        dialog.setupDialog(activity)
        return true
    }

    inner class SheetAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return children.size
        }

        override fun getItem(position: Int): SheetItem {
            return children[position]
        }

        /**
         * A nonzero id is used as is, so items added without an id report -1; only an explicit id
         * of 0 falls back to the position.
         */
        override fun getItemId(position: Int): Long {
            val id = children[position].id
            return (if (id != 0) id else position).toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Rows without a subtitle are type 1 and others type 2, both below the count of 3 that
         * getViewTypeCount reports.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return if (item.subtitle == null) 1 else 2
        }

        override fun getViewTypeCount(): Int {
            return 3
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView

            var holder: Holder
            // A new row is inflated and its Holder is kept in the tag, while recycled rows reuse
            // theirs. That is why every branch below sets both states, clearing whatever the
            // previous item left.
            if (convertView == null) {
                convertView = li.inflate(R.layout.bottom_sheet_grid_item, parent, false)
                holder = Holder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as Holder
            }

            val item = getItem(position)
            if (item.checked) {
                holder.titleView.text = "\u2713 " + item.title
            } else {
                holder.titleView.text = item.title
            }

            if (item.strikethrough) {
                holder.titleView.paintFlags = holder.titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // Clears only the strike flag and keeps the other paint flags.
                holder.titleView.paintFlags = holder.titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

            if (item.icon == null) {
                holder.iconView.visibility = View.GONE
            } else {
                holder.iconView.setImageDrawable(item.icon);
                holder.iconView.visibility = View.VISIBLE
            }

            if (item.iconType == null) {
                holder.materialIconView.visibility = View.GONE
            } else {
                holder.materialIconView.visibility = View.VISIBLE
                holder.materialIconView.setIcon(item.iconType);
            }

            if (item.subtitle == null) {
                holder.subtitleView.visibility = View.GONE
            } else {
                holder.subtitleView.text = item.subtitle
                holder.subtitleView.visibility = View.VISIBLE
            }

            return convertView!!
        }
    }

    /**
     * Looks up the row's four views once per inflated row.
     */
    class Holder(view: View) {
        val titleView :TextView = view.findViewById<TextView>(R.id.bottom_sheet_item_text)
        val iconView :ImageView = view.findViewById<ImageView>(R.id.bottom_sheet_item_icon)
        val materialIconView :MaterialIconView = view.findViewById<MaterialIconView>(R.id.bottom_sheet_item_material_icon)
        val subtitleView :TextView = view.findViewById<TextView>(R.id.bottom_sheet_item_description)
    }

    companion object {
        @JvmStatic
        fun showConfirm(activity: Activity, title: String, on: () -> Unit) {
            val sheet = OptionSheet(title, null)
            sheet.addItem(titleRes = R.string.yes, action = on)
            sheet.addItem(titleRes = R.string.no, action = EmptyAction.INSTANCE)
            sheet.show(activity)
        }

        @JvmStatic
        fun dismiss2(sheet: OptionSheet) {
            if (sheet.onDismiss != null) {
                val task = InvokeCallbackRunnable(null, sheet)
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = Handler(Looper.getMainLooper())
                }
                (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).postDelayed(task, 50)
            }

            sheet.dialog.dialog.dismiss()
        }
    }
}
