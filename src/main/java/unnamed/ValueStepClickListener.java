/*
 * Steps the minute offset of an OffsetTimeView by a fixed amount per button and redraws it: action
 * 0 subtracts 1, 1 subtracts 10, 2 adds 1 and 3 adds 10. Any other code throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.player.dialogs.OffsetTimeView;

public final class ValueStepClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be the OffsetTimeView being adjusted; its offsetMinutes field is changed directly.
     */
    public final Object target;

    public ValueStepClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                OffsetTimeView timeView = (OffsetTimeView) (target);
                // No bound is applied, so an offset of 5 becomes 4 and then, after two presses of
                // action 1, -16; refresh follows every change so the view shows the new value.
                timeView.offsetMinutes--;
                timeView.refresh();
                break;
            }
            case 1: {
                OffsetTimeView timeView = (OffsetTimeView) (target);
                timeView.offsetMinutes -= 10;
                timeView.refresh();
                break;
            }
            case 2: {
                OffsetTimeView timeView = (OffsetTimeView) (target);
                timeView.offsetMinutes++;
                timeView.refresh();
                break;
            }
            case 3: {
                OffsetTimeView timeView = (OffsetTimeView) (target);
                timeView.offsetMinutes += 10;
                timeView.refresh();
                break;
            }
            default:
                throw null;
        }
    }
}
