/*
 * A filter that ignores its input and always answers an immutable empty list.
 */
package app.upnp;

import java.util.Collections;
import java.util.List;

public final class EmptyListFilter implements ListFilter {
        /*
         * ListFilter implementation
         */
        
        @Override
        public List<ServiceNode> filter(List<ServiceNode> list) {
                return Collections.emptyList();
        }
}
