/*
 * One-argument predicate that casts its argument to TreeNode and returns true when the node's
 * level equals the id of the owning ProviderRefreshTask's provider.
 */
package app.channels;

import app.browse.model.TreeNode;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChannelMatchFilter extends Lambda
        implements Function1 {

    public ChannelMatchFilter(ProviderRefreshTask provider) {
        super(1);
        this.owner = provider;
    }

    @Override
    public Object invoke(Object node) {
        TreeNode it = (TreeNode)node;
        // The id is read on each call, so a changed provider on the owner is seen.
        return Boolean.valueOf(it.level == this.owner.provider.getId());
    }

    public final ProviderRefreshTask owner;

}
