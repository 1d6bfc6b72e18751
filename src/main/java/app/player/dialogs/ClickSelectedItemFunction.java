/*
 * Function3 with the shape of KeyNavigationListener's select and left handlers (fragment, list
 * view, adapter). It clicks the list's selected item when the adapter is a BrowseAdapter and that
 * item is a Tag, then returns true. In every other case it does nothing and returns false.
 */
package app.player.dialogs;

import android.widget.AbsListView;
import android.widget.Adapter;

import app.browse.model.Tag;
import app.ui.BrowseAdapter;

public final class ClickSelectedItemFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    /**
     * Single shared instance built in the static block; the function keeps no state between calls.
     */
    public static final ClickSelectedItemFunction INSTANCE;

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        AbsListView listView = (AbsListView) o1;
        Adapter adapter = (Adapter) o2;
        boolean bool = true;
        // The selected view, position and id are passed on, so the adapter treats this like a tap
        // on that row.
        if (adapter instanceof BrowseAdapter && listView.getSelectedItem() instanceof Tag) {
            ((BrowseAdapter) adapter).onItemClick(listView, listView.getSelectedView(), listView.getSelectedItemPosition(), listView.getSelectedItemId());
        } else {
            bool = false;
        }
        return Boolean.valueOf(bool);
    }

    public ClickSelectedItemFunction() {
        super(3);
    }

    static {
        ClickSelectedItemFunction clickSelectedItemFunction = new ClickSelectedItemFunction();
        INSTANCE = clickSelectedItemFunction;
    }
}
