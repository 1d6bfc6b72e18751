package app.upnp;

import java.util.List;

public interface ListFilter {
        /** The ListFilter implementation returns an empty list always. */
        public static final ListFilter EMPTY = new EmptyListFilter();
    
    /** The ListFilter implementation returns the original list always. */
    public static final ListFilter IDENTITY = new PassThroughListFilter();
        
        /**
         * Implementations may return the input itself or a different list; both shared instances
         * hold no state.
         */
        List<ServiceNode> filter(List<ServiceNode> list);
}
