/*
 * Routes a click to one of two close behaviours of the ConfigActivity held in $this, chosen by
 * $id. Id 0 always finishes the activity. Id 1 first calls goBackToMenu and finishes the activity
 * only when that returns false.
 */
package unnamed;

import android.view.View;

import studio.daldefen.ottnavigatou.ConfigActivity;

public final class ConfigCloseListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick. Only 0 and 1 are handled; any other value makes onClick throw
     * a NullPointerException.
     */
    public final int $id;
    public final Object $this;

    public ConfigCloseListener(int id, Object self) {
        this.$id = id;
        this.$this = self;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0:
                ((ConfigActivity) this.$this).finish();
                return;
            case 1:
                if (!((ConfigActivity) this.$this).goBackToMenu()) {
                    ((ConfigActivity) this.$this).finish();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
