/*
 * One-argument predicate that ProviderRemoveTask passes to removeFromTree; it is true for a
 * TreeNode whose level equals that task's provider id.
 */
package app.channels;

import app.browse.model.TreeNode;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemIdMatcher extends Lambda implements Function1 {
    public ItemIdMatcher(ProviderRemoveTask query) {
        super(1);
        this.query = query;
    }

    @Override
    public Object invoke(Object obj) {
        TreeNode node = (TreeNode) obj;
        if (node != null) {
            return node.level == this.query.provider.getId();
        }
        // Reached only for null input; the Kotlin parameter check throws here, so the throw that
        // follows is never reached.
        Intrinsics.checkParameterIsNotNull(node, "it");
        throw null;
    }

    public final ProviderRemoveTask query;
}
