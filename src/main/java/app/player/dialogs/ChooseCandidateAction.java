/*
 * Callback for one row of the archive search results: it tells the owning search's ShowActionSheet
 * to play the recording chosen in that row.
 */
package app.player.dialogs;

import app.browse.model.MediaItem;

public final class ChooseCandidateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SearchByNameAction owner;
    public final MediaItem candidate;

    public ChooseCandidateAction(SearchByNameAction owner, MediaItem candidate) {
        super(0);
        this.owner = owner;
        this.candidate = candidate;
    }

    @Override
    public Object invoke() {
        ShowActionSheet showActionSheet = this.owner.sheet;
        MediaItem mediaItem = this.candidate;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(mediaItem, "candidate");
        showActionSheet.play(mediaItem);
        return kotlin.Unit.INSTANCE;
    }
}
