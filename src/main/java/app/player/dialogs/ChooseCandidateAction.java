package app.player.dialogs;

import app.browse.model.MediaItem;

public final class ChooseCandidateAction extends f.d.b.g_2 implements f.d.a.a_2 {
    public final SearchByNameAction owner;
    public final MediaItem candidate;

    public ChooseCandidateAction(SearchByNameAction owner, MediaItem candidate) {
        super(0);
        this.owner = owner;
        this.candidate = candidate;
    }

    /**
     * Hands the chosen candidate to the sheet's play, which does nothing if the candidate's
     * channel is unknown.
     */
    @Override
    public Object a() {
        ShowActionSheet showActionSheet = this.owner.sheet;
        MediaItem mediaItem = this.candidate;
        f.d.b.f_2.a(mediaItem, "candidate");
        showActionSheet.play(mediaItem);
        return f.j_2.a;
    }
}
