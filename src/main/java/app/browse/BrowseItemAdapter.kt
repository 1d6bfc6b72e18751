/*
 * Fills a list or grid with the children of one tree group and moves through the tree when rows
 * are clicked. onItemClick decides whether a click goes back, opens a group or opens the
 * suggestions entry. It then calls loadGroup to rebuild the rows, scrolls, and tells the owning
 * fragment which index to describe. bindHolder draws each row and treats a null item as the back
 * row. parentItemRef holds the group now shown; it is read when building the back row's path and
 * when going back.
 */
package app.browse

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.dlna.browse.ReleaseNameParser
import app.browse.model.NodeKind
import app.browse.model.TreeNode
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue
import app.player.dialogs.LoadingDialog
import app.ui.ListArrayAdapter
import app.util2.ViewUtils
import studio.daldefen.ottnavigatou.R
import studio.daldefen.ottnavigatou.utils.CompatUtils
import java.lang.ref.WeakReference
import java.util.TreeSet

@SuppressLint("SetTextI18n")
class BrowseItemAdapter(val activity: Activity, val listView: AbsListView, owner: GridBrowseFragment<*>?) : ListArrayAdapter(activity), AdapterView.OnItemClickListener {

    val owner: GridBrowseFragment<*>? = owner
    /**
     * True only when debug mode is off and the DisableAdult setting is not enabled; it is read
     * once, when the adapter is built.
     */
    private var hideAdult = !TaskScheduler2.INSTANCE.isDebugMode() && !AppSettings.DisableAdult.isEnabled()
    /**
     * Weakly held group whose rows are shown; set by loadGroup and by the suggestions click, and
     * used first when the back row is clicked.
     */
    var parentItemRef: WeakReference<TreeNode>? = null

    /**
     * Registers the adapter itself, so clicks on the list reach onItemClick.
     */
    init {
        listView.onItemClickListener = this
    }

    /**
     * Grid rows get their labels reset and list rows start with everything hidden; each branch
     * below then turns on only the parts it fills.
     */
    override fun bindHolder(item:Any?, holder: ItemHolder) {
        if (isGrid) {
            holder.preTitle.visibility = View.VISIBLE
            holder.progress.visibility = View.INVISIBLE
            holder.containsLabel?.visibility = View.VISIBLE
            holder.reset()
        } else
            holder.hideAll()
        var desc = ""
        // A null item is the back row; its path is built from the current group and the entry at
        // index 1, the first row after the back row.
        if (item == null) {
            holder.icon.setVisibility(View.VISIBLE)
            holder.icon.setIconDrawable(getIcon(IconValue.ARROW_LEFT))
            if (holder.subTitle != null) {
                holder.subTitle.setVisibility(View.VISIBLE)
                holder.subTitle.text = buildPath(null, if (count >= 2) getItem(1) as? ReleaseNameParser else null, parentItemRef?.get())
                holder.title.text = ".."
            } else {
                holder.title.text = ".. " + buildPath(null, if (count >= 2) getItem(1) as? ReleaseNameParser else null, parentItemRef?.get())
            }
            if (isGrid)
                holder.preTitle.text = ""
            else
                holder.preTitle.visibility = View.GONE
            holder.containsLabel?.visibility = View.GONE
            holder.seriesNum?.visibility = View.GONE
        } else if (item is TreeNode) {
            holder.icon.setVisibility(View.VISIBLE)
            // Icon choice falls through in order: suggestions entry, the item's own logo, a
            // deferred group, a leaf with no children, then any other group.
            if (item.kind == NodeKind.Suggest)
                holder.icon.setIconDrawable(getIcon(IconValue.CALENDAR_CLOCK))
            else {
                val logo = item.data.logo
                if (logo != null)
                    holder.icon.loadIconUrl(logo)
                else if (item.kind === NodeKind.DeferredGroup)
                    holder.icon.setIconDrawable(getIcon(IconValue.FOLDER_NETWORK))
                else if (item.children.isEmpty())
                    holder.icon.setIconDrawable(getIcon(IconValue.VIDEO))
                else
                    holder.icon.setIconDrawable(getIcon(IconValue.FILE_TREE))
            }
            holder.title.text = item.data.title
            val count = item.countShows()
            if (isGrid) {
                // For season 3, episode 7 this gives the series label followed by "3.7"; with only
                // episode 7 it gives the label and "7".
                if (item.data.season > 0 && item.data.episode > 0)
                    desc = listView.resources.getString(R.string.browse_description_series_number) + " " + item.data.season + "." + item.data.episode
                else if (item.data.episode > 0)
                    desc = listView.resources.getString(R.string.browse_description_series_number) + " " + item.data.episode
                if (item.data.subtitle != null)
                    desc = desc + " " + item.data.subtitle
                holder.preTitle.text = desc
                if (count != 0)
                    holder.containsLabel?.text = CompatUtils.formatCount(true, count) + " " + desc
                else {
                    // Duration is treated as milliseconds and shown in the grid only when over a
                    // minute; 5,400,000 becomes 90 minutes, shown as "1:30".
                    if (item.data.getDuration() > 60 * 1000) {
                        val duration = item.data.getDuration() / (60 * 1000)
                        val hours = duration / 60
                        val minutes = duration % 60
                        holder.containsLabel?.text = String.format("%d:%02d", hours, minutes)
                    }
                }
            } else {
                if (item.data.subtitle == null) {
                    holder.subTitle?.visibility = View.GONE
                } else {
                    holder.subTitle?.visibility = View.VISIBLE
                    holder.subTitle?.setText(item.data.subtitle)
                }
                if (count != 0) {
                    holder.containsLabel?.visibility = View.VISIBLE
                    holder.containsLabel?.text = CompatUtils.formatCount(true, count)
                } else {
                    // Any positive duration is shown in the list, so a value under one minute
                    // rounds down to "0:00".
                    val dr = item.data.getDuration()
                    if (dr > 0) {
                        val duration = dr / (60 * 1000)
                        val hours = duration / 60
                        val minutes = duration % 60
                        holder.containsLabel?.visibility = View.VISIBLE
                        holder.containsLabel?.text = String.format("%d:%02d", hours, minutes)
                    } else
                        holder.containsLabel?.visibility = View.GONE
                }
                if (item.data.season == 0 && item.data.episode == 0) {
                    holder.seriesNum?.visibility = View.GONE
                } else {
                    var progress = ""
                    // A progress of 95 or more prefixes the number with a check mark, the same
                    // cutoff onItemClick uses to pick the entry to focus.
                    if (item.data.progress >= 95) progress = "✓"
                    holder.seriesNum?.visibility = View.VISIBLE
                    holder.seriesNum?.text = progress + (if (item.data.season > 0)
                            listView.resources.getString(R.string.browse_description_series_number) + " " + item.data.season + "." + item.data.episode
                        else listView.resources.getString(R.string.browse_description_series_number) + " " + item.data.episode)
                }
            }
        }
    }

    /**
     * Rebuilds the rows from the root group held by the network tasks.
     */
    fun reload() {
        loadGroup(TaskScheduler2.INSTANCE.getNetworkTasks().rootItem)
    }

    /**
     * Returns true only for a leaf, where a prefetch is started instead of new rows; onItemClick
     * then returns without scrolling.
     */
    private fun loadGroup(item: ReleaseNameParser): Boolean {
        var success = false
        // A deferred group shows just the back row while LoadListAction is scheduled with this
        // adapter, the group and a loading dialog.
        if (item.kind === NodeKind.DeferredGroup) {
            parentItemRef = WeakReference(item)
            clear()
            add(null)
            val loadingDialog = LoadingDialog(activity, 0, 2)
            TaskScheduler2.INSTANCE.scheduleDelayed(10, LoadListAction(this, item, loadingDialog))
        } else if (item.children.isEmpty()) {
            TaskScheduler2.INSTANCE.getNetworkTasks().vodPrefetchCache(activity, item)
            success = true
        } else {
            clear()
            // On the root, when the Suggest setting is 0, a suggestions entry is added first, so
            // it sits above the back row if one is added.
            if (item == TaskScheduler2.INSTANCE.getNetworkTasks().rootItem && AppSettings.Suggest.getInt() == 0) {
                val it = TreeNode(TaskScheduler2.INSTANCE.getNetworkTasks().rootItem, NodeKind.Suggest)
                val caption = listView.resources.getString(R.string.cat_vr_continue)
                it.data.title = caption
                add(it)
            }
            if (item.parent != null)
                add(null)
            // A TreeSet sorts the children by their natural ordering and keeps only one of any
            // that compare as equal.
            val items = TreeSet<TreeNode>()
            item.children.forEach {
                if (hideAdult || it.kind !== NodeKind.GroupAdult)
                    items.add(it)
            }
            addAll(items)
            parentItemRef = WeakReference(item)
        }
        return success
    }

    /**
     * The row's object comes from the view tag; a missing tag is taken as the back row.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        var item = view?.getTag(R.id.tag_object)
        val startPos: Int
        if (item == null) {
            // With no current group, the parent of the entry at index 1 is used, which relies on
            // the back row sitting at index 0.
            item = parentItemRef?.get() ?: if (count >= 2) (getItem(1) as ReleaseNameParser).parent else null
            if (item?.parent != null) {
                loadGroup(item?.parent as ReleaseNameParser)
                // After the parent is loaded, the group just left is looked up so it gets focus.
                startPos = getPosition(item)
            } else {
                // With no parent to go to, the root is reloaded and the first row is focused.
                startPos = 0
                reload()
            }
        } else if (item is ReleaseNameParser) {
            // A leaf only starts a prefetch, so the rows and focus stay unchanged.
            if (loadGroup(item)) return
            // focus the first entry that has not been watched to the end
            startPos = (0 until count).firstOrNull {
                val entry = getItem(it)
                entry is TreeNode && entry.data.progress < 95
            } ?: 0
        } else {
            // The suggestions entry gets its rows later through LoadAllItemsAction; until then
            // only the back row is shown, and only if the entry has a parent.
            if (item is TreeNode && item.kind === NodeKind.Suggest) {
                parentItemRef = WeakReference(item)
                clear()
                if (item.parent != null)
                    add(null)
                val loadingDialog = LoadingDialog(activity, 0, 2)
                TaskScheduler2.INSTANCE.scheduleDelayed(10, LoadAllItemsAction(this, loadingDialog, item))
            }
            startPos = 0
        }
        ViewUtils.scrollToPosition(listView, startPos)
        // The owner is told of the focused index only when it is past the first row.
        if (startPos > 0)
            owner?.onIndexSelected(startPos)
        listView.requestFocus()
    }
}
