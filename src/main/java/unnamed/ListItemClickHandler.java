/*
 * Three-argument callback invoked with an ignored first argument, an AbsListView and that list's
 * Adapter, returning a Boolean that says whether the event was handled. Kind 0 forwards a selected
 * Tag to BrowseAdapter.onItemClick. For a selected Channel, it closes the current dialog and opens
 * a type-5 BrowseWidget for that channel, with the breadcrumb trail extended by the channel. Kind
 * 1, for a TimetableAdapter list, closes the dialog and opens a type-1 BrowseWidget for the
 * widget's channel with its last breadcrumb replaced. In both kinds target is the current
 * BrowseWidget and extra is the Activity that hosts the new dialog.
 */
package unnamed;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.Adapter;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.ui.Breadcrumbs;
import app.ui.BrowseAdapter;
import app.ui.TimetableAdapter;
import app.player.dialogs.BrowseWidget;
import app.player.input.PlaybackState;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemClickHandler extends Lambda implements Function3 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ListItemClickHandler(int kind, Object target, Object extra) {
        super(3);
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        BrowseAdapter adapter;
        boolean handled;
        switch (kind) {
            case 0: {
                AbsListView listView = (AbsListView)p2;
                Adapter listAdapter = (Adapter)p3;
                // A null list or adapter fails in Intrinsics' parameter check, which throws before
                // the throw null is reached.
                if (listView == null) {
                    Intrinsics.checkParameterIsNotNull(listView, "listView");
                    throw null;
                } else if (listAdapter == null) {
                    Intrinsics.checkParameterIsNotNull(listAdapter, "adapter");
                    throw null;
                } else {
                    // Any other adapter type, or a selection that is neither a Tag nor a Channel,
                    // yields false.
                    if (listAdapter instanceof BrowseAdapter) {
                        Object selectedItem = listView.getSelectedItem();
                        if (selectedItem instanceof Tag) {
                            adapter = (BrowseAdapter)listAdapter;
                            adapter.onItemClick(listView, listView.getSelectedView(),
                                    listView.getSelectedItemPosition(), listView.getSelectedItemId());
                            handled = true;
                        } else {
                            handled = false;
                            if (selectedItem instanceof Channel) {
                                Channel channel = (Channel)selectedItem;
                                ((BrowseWidget)target).getDialog().dismiss();
                                PlaybackState state = ((BrowseWidget)target).state;

                                Breadcrumbs history = ((BrowseAdapter)listAdapter).history;
                                // The breadcrumbs are copied before the push, so the adapter's own
                                // trail stays unchanged; an adapter without a trail gives the new
                                // widget null.
                                if (history != null) {
                                    Breadcrumbs copy = history.copy();
                                    copy.push(Breadcrumbs.CrumbType.Channel, selectedItem);
                                    history = copy;
                                } else {
                                    history = null;
                                }

                                BrowseWidget widget = new BrowseWidget(state, 5, null, channel, history);
                                widget.setupDialog((Activity)extra);
                                handled = true;
                            }
                        }
                    } else {
                        handled = false;
                    }

                    return handled;
                }
            }
            case 1: {
                AbsListView listView = (AbsListView)p2;
                Adapter listAdapter = (Adapter)p3;
                if (listView == null) {
                    Intrinsics.checkParameterIsNotNull(listView, "<anonymous parameter 1>");
                    throw null;
                } else if (listAdapter == null) {
                    Intrinsics.checkParameterIsNotNull(listAdapter, "adapter");
                    throw null;
                } else {
                    if (listAdapter instanceof TimetableAdapter) {
                        ((BrowseWidget)target).getDialog().dismiss();
                        BrowseWidget widget = (BrowseWidget)target;
                        PlaybackState state = widget.state;
                        Channel channel = widget.channel;
                        Breadcrumbs filter = widget.filter;
                        Breadcrumbs newFilter;
                        // replaceLast swaps the final crumb for a Channel crumb holding the
                        // widget's channel; with no filter the timetable widget opens with null.
                        if (filter != null) {
                            newFilter = filter.replaceLast(Breadcrumbs.CrumbType.Channel, channel);
                        } else {
                            newFilter = null;
                        }

                        Breadcrumbs channelFilter = newFilter;
                        BrowseWidget timetableWidget = new BrowseWidget(state, 1, null, channel, channelFilter);
                        timetableWidget.setupDialog((Activity)extra);
                        handled = true;
                    } else {
                        handled = false;
                    }

                    return handled;
                }
            }
            default:
                throw null;
        }
    }
}
