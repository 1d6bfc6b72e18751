/*
 * Returns the given list itself, unchanged; a null list passes straight through.
 */
package app.upnp;

import java.util.List;

public final class PassThroughListFilter implements ListFilter {
        
        
        @Override
        public List<ServiceNode> filter(List<ServiceNode> list) {
                return list;
        }
}
