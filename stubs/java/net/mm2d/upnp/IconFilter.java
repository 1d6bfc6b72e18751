// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

import app.upnp.ListFilter;

/**
 * Chooses which of a device's icons it keeps in its icon list; the filter itself is the tree's
 * {@link ListFilter} (its copy of this type), so both names can be handed to
 * {@link ControlPoint#setIconFilter(ListFilter)}.
 */
public interface IconFilter extends ListFilter {

    /** Keeps no icon. */
    ListFilter NONE = ListFilter.EMPTY;

    /** Keeps every icon. */
    ListFilter ALL = ListFilter.IDENTITY;
}
