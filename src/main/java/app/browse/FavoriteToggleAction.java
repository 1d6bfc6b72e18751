/*
 * Adds or removes one provider's id in the favorites set, then redraws the provider selection with
 * that set.
 */
package app.browse;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class FavoriteToggleAction extends Lambda implements Function0 {
    public final MainFragment $activity;
    public final HashSet $favorites;
    public final Providers.Provider $provider;

    public FavoriteToggleAction(MainFragment mainFragment, HashSet hashSet, Providers.Provider provider) {
        super(0);
        this.$activity = mainFragment;
        this.$favorites = hashSet;
        this.$provider = provider;
    }

    @Override
    public Object invoke() {
        // The set is changed in place, so the caller's HashSet sees the toggle. The same set is
        // then passed to showProviderSelection.
        if (this.$favorites.contains(this.$provider.getId())) {
            this.$favorites.remove(this.$provider.getId());
        } else {
            this.$favorites.add(this.$provider.getId());
        }
        // Redraws after every toggle, whichever way it went.
        MainFragment.access$showProviderSelection(this.$activity, this.$favorites);
        return Unit.INSTANCE;
    }
}
