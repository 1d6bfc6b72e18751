/*
 * Key listener that adds remote-control navigation to a browse list on top of the AbsListView's
 * own handling. Key-up events handle digit entry on live fragments and long-held confirm keys.
 * First key-down events handle wrap-around, jumping back, paging and the menu key. Most D-pad
 * behaviour applies only in a single-column layout, and optional fragment callbacks get the first
 * chance at right, left, menu and long-confirm keys. Returning false leaves the key to the view.
 */
package app.player.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;

import app.browse.BrowseItemAdapter;
import app.browse.GridBrowseFragment;
import app.browse.LiveFragment;
import app.browse.SearchFragment;
import app.config.AppSettings;
import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import app.ui.BrowseAdapter;
import app.ui.BrowseAdapter2;
import app.util2.KeyCodes;
import app.util2.ViewUtils;

public final class KeyNavigationListener implements View.OnKeyListener {
    /**
     * Host fragment. Its type selects special cases: LiveFragment for number entry,
     * GridBrowseFragment for the letter index, and SearchFragment for skipping the top wrap. A
     * null fragment matches none of them.
     */
    public final androidx.fragment.app.Fragment fragment;

    public final AbsListView listView2;

    /**
     * Optional; asked first on D-pad right in single column, and a true result consumes the key.
     */
    public final kotlin.jvm.functions.Function3<androidx.fragment.app.Fragment, AbsListView, Adapter, Boolean> selectHandler;

    /**
     * Fixed at construction from ListViewColumns (1 or less), so a later change to that setting
     * affects only new listeners.
     */
    public final boolean singleColumn;

    /**
     * Optional; run on release of a long-held confirm key and on the menu key.
     */
    public final kotlin.jvm.functions.Function1<AbsListView, Boolean> keyHandler;

    /**
     * Optional; asked first on D-pad left in single column, after backEntry has been computed.
     */
    public final kotlin.jvm.functions.Function3<androidx.fragment.app.Fragment, AbsListView, Adapter, Boolean> leftHandler;

    /**
     * Receives a channel picked by number entry, through ChannelSelectCallback and
     * getChannelSelected.
     */
    public final kotlin.jvm.functions.Function1<Channel, kotlin.Unit> channelSelected;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int i = event.getAction();
        boolean bool = true;
        switch (i) {
            default:
                return false;
            case 1:
                // Digit keys 0-9
                if (7 <= keyCode && 16 >= keyCode) {
                    // Only the first event of the key counts. keyCode - 7 turns
                    // KEYCODE_0..KEYCODE_9 into the starting digit, so key 12 gives 5. Outside a
                    // LiveFragment the key falls through to false.
                    if (event.getRepeatCount() == 0) {
                        androidx.fragment.app.Fragment fragment = this.fragment;
                        if (fragment != null && fragment instanceof LiveFragment) {
                            ChannelNumberSwitcher input = new ChannelNumberSwitcher(new ChannelSelectCallback(this));
                            androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();
                            input.show(activity, keyCode - 7);
                            return true;
                        }
                    }
                } else if (KeyCodes.confirmKeys.contains(keyCode) && event.getEventTime() - event.getDownTime() > 500) {
                    // Reached when a confirm key is released more than 500 ms after its down time.
                    // A null result from keyHandler falls through to false.
                    kotlin.jvm.functions.Function1<AbsListView, Boolean> function = this.keyHandler;
                    if (function != null) {
                        Boolean handled = function.invoke(this.listView2);
                        if (handled != null)
                            return handled;
                    }
                }
                // Other key-ups, including short confirm presses, are left to the view.
                return false;
            case 0:
                // Auto-repeats go to the view's normal handling, so the wrap, jump and paging
                // below act only on the first press.
                if (event.getRepeatCount() > 0)
                    return false;
                break;
        }
        // The adapter is read on every key so it matches what the list shows now. Branches below
        // call getCount on it, so the list must have an adapter.
        ListAdapter adapter = this.listView2.getAdapter();
        switch (keyCode) {
            default:
                return false;
            case 22:
                // In single column, right goes to selectHandler first, then opens the letter index
                // on a GridBrowseFragment; otherwise the key goes back to the view.
                if (this.singleColumn) {
                    kotlin.jvm.functions.Function3<androidx.fragment.app.Fragment, AbsListView, Adapter, Boolean> function = this.selectHandler;
                    if (function != null) {
                        if (function.invoke(this.fragment, this.listView2, adapter).booleanValue())
                            return true;
                    }
                    if (this.fragment instanceof GridBrowseFragment) {
                        ((GridBrowseFragment) this.fragment).showLetterIndex();
                        return true;
                    }
                }
                return false;
            case 21:
                if (this.singleColumn) {
                    boolean backEntry;
                    // backEntry is true only when the list is non-empty and row 0 holds a null
                    // item. For example, 3 items with getItem(0) null give true, and an empty list
                    // gives false.
                    if (adapter.getCount() <= 0 || adapter.getItem(0) != null)
                        bool = false;
                    backEntry = bool;
                    kotlin.jvm.functions.Function3<androidx.fragment.app.Fragment, AbsListView, Adapter, Boolean> function = this.leftHandler;
                    if (function != null && function.invoke(this.fragment, this.listView2, adapter).booleanValue())
                        return true;
                    Breadcrumbs crumbs;
                    // With a null first row and a non-empty history, the list takes focus and
                    // scrolls to the depth the adapter computes from that history. BrowseAdapter2
                    // is tested before BrowseAdapter, which is handled the same way.
                    if (adapter instanceof BrowseAdapter2) {
                        if (!backEntry)
                            return false;
                        crumbs = ((BrowseAdapter2) adapter).history;
                        if (crumbs == null || crumbs.isEmpty())
                            return false;
                        int i2 = ((BrowseAdapter2) adapter).getDepth(((BrowseAdapter2) adapter).history);
                        this.listView2.requestFocus();
                        // A negative depth becomes 0, so a depth of -1 scrolls to the top.
                        ViewUtils.scrollToPosition(this.listView2, i2 <= 0 ? 0 : i2);
                        return true;
                    }
                    if (adapter instanceof BrowseAdapter) {
                        if (!backEntry)
                            return false;
                        crumbs = ((BrowseAdapter) adapter).history;
                        if (crumbs == null || crumbs.isEmpty())
                            return false;
                        int i2 = ((BrowseAdapter) adapter).getDepth(((BrowseAdapter) adapter).history);
                        this.listView2.requestFocus();
                        ViewUtils.scrollToPosition(this.listView2, i2 <= 0 ? 0 : i2);
                        return true;
                    }
                    // BrowseItemAdapter instead gets a simulated click on row 0, with a null view
                    // and id 0, which hands the null first row to its own click handling.
                    if (adapter instanceof BrowseItemAdapter && backEntry) {
                        ((BrowseItemAdapter) adapter).onItemClick(this.listView2, null, 0, 0L);
                        return true;
                    }
                }
                return false;
            case 20:
                if (this.singleColumn) {
                    // Down on the last row wraps to row 0; with 10 items, down on position 9
                    // selects 0. A position of -1 never matches.
                    if (adapter.getCount() > 0 && this.listView2.getSelectedItemPosition() >= adapter.getCount() - 1) {
                        this.listView2.setSelection(0);
                        return true;
                    }
                }
                return false;
            case 19:
                if (this.singleColumn && !(this.fragment instanceof SearchFragment)) {
                    // Up on row 0 scrolls to the last row except in a SearchFragment; with 10
                    // items it goes to 9.
                    if (adapter.getCount() > 0 && this.listView2.getSelectedItemPosition() == 0) {
                        ViewUtils.scrollToPosition(this.listView2, adapter.getCount() - 1);
                        return true;
                    }
                }
                return false;
            case 89:
            case 92:
            case 275:
                // Pages back by visible children minus one, floored at 0: position 20 with 8
                // children scrolls to 13. The key is consumed even on row 0.
                if (this.listView2.getSelectedItemPosition() > 0) {
                    AbsListView absListView = this.listView2;
                    ViewUtils.scrollToPosition(absListView, Math.max(0, absListView.getSelectedItemPosition() - this.listView2.getChildCount() + 1));
                }
                return true;
            case 90:
            case 93:
            case 274:
                i = this.listView2.getSelectedItemPosition();
                // Pages forward by visible children minus one, capped at the last row: position 5,
                // 8 children and 30 items give min(29, 12) = 12. The key is consumed even on the
                // last row.
                if (i < adapter.getCount() - 1) {
                    AbsListView absListView = this.listView2;
                    int i2 = adapter.getCount() - 1;
                    i = this.listView2.getSelectedItemPosition();
                    int i3 = this.listView2.getChildCount();
                    ViewUtils.scrollToPosition(absListView, Math.min(i2, i3 + i - 1));
                }
                return true;
            case 82:
                // The menu key (82) leaves the switch and runs the code after it.
                break;
        }
        // keyHandler gets the menu key first. If it is missing or returns false, a
        // GridBrowseFragment shows its letter index; in any other fragment the key goes back to
        // the view.
        kotlin.jvm.functions.Function1<AbsListView, Boolean> function2 = this.keyHandler;
        if (function2 == null || !function2.invoke(this.listView2).booleanValue()) {
            androidx.fragment.app.Fragment fragment = this.fragment;
            if (!(fragment instanceof GridBrowseFragment))
                return false;
            ((GridBrowseFragment) fragment).showLetterIndex();
        }
        return true;
    }

    /**
     * For example, defaults 0x28 nulls keyHandler and channelSelected but keeps selectHandler and
     * leftHandler. The fragment and list view are always taken as given.
     */
    public KeyNavigationListener(androidx.fragment.app.Fragment fragment, AbsListView listView, kotlin.jvm.functions.Function3 selectHandler, kotlin.jvm.functions.Function1 keyHandler, kotlin.jvm.functions.Function3 leftHandler, kotlin.jvm.functions.Function1 channelSelected, int defaults) {
        // Set bits mark arguments that fall back to their defaults
        if ((defaults & 4) != 0)
            selectHandler = null;
        if ((defaults & 8) != 0)
            keyHandler = null;
        if ((defaults & 0x10) != 0)
            leftHandler = null;
        if ((defaults & 0x20) != 0)
            channelSelected = null;
        this.fragment = fragment;
        this.listView2 = listView;
        this.selectHandler = selectHandler;
        this.keyHandler = keyHandler;
        this.leftHandler = leftHandler;
        this.channelSelected = channelSelected;
        this.singleColumn = AppSettings.ListViewColumns.getInt() <= 1;
    }

    /**
     * Static accessor used by ChannelSelectCallback; it returns null when no channel callback was
     * supplied.
     */
    public static final kotlin.jvm.functions.Function1 getChannelSelected(KeyNavigationListener listener) {
        return listener.channelSelected;
    }
}
