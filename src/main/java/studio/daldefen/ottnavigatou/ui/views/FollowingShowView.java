/*
 * Shows the show queued after the current one. A times line gives the minutes until it starts and
 * its start-end range. A title line gives the episode title and season or series numbers. The
 * owner must call setState before updateProgress, which reads state without a null check, then
 * drive updateProgress with a seconds counter. When state.mode is 1 or there is no pending show,
 * both lines are emptied.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browse.model.MediaItem;
import app.player.input.PlaybackState;
import app.util2.TimeUtils;

import studio.daldefen.ottnavigatou.R;

public final class FollowingShowView extends LinearLayout {

    public PlaybackState state;

    public final TextView timesView;
    public final TextView titleView;

    public FollowingShowView(Context context) {
        this(context, null, 0);
    }

    public FollowingShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowingShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);

        inflate(context, R.layout.following_show_view, this);

        View viewById = findViewById(R.id.following_show_times);
        this.timesView = (TextView) viewById;

        View viewById2 = findViewById(R.id.following_show_title);
        this.titleView = (TextView) viewById2;
    }

    @SuppressLint("SetTextI18n")
    public final void updateProgress(long secondsTick) {
        // refresh only on every third tick
        if (secondsTick % 3 != 0) {
            // Ticks 0, 3, 6 and 9 refresh, while ticks 4 and 5 return early and leave the old text
            // in place.
            return;
        }

        MediaItem next = this.state.mode == 1 ? null : this.state.pendingShow;

        if (next != null) {
            String displayTitle = next.getDisplayTitle();
            if (next.episodeTitle != null) {
                StringBuilder b = new StringBuilder().append(displayTitle).append(" - ");
                b.append(next.episodeTitle);
                displayTitle = b.toString();
            }
            // With season 2 and episode 5 the second line reads "<season label> 2, <series label>
            // 5". With only one of them positive, only that part is added. With neither positive,
            // no second line is added.
            if (next.season <= 0 || next.episode <= 0) {
                if (next.season > 0) {
                    StringBuilder b2 = new StringBuilder().append(displayTitle).append("\n");
                    b2.append(getContext().getString(R.string.player_episode_details_season));
                    b2.append(" ");
                    b2.append(next.season);
                    displayTitle = b2.toString();
                } else if (next.episode > 0) {
                    StringBuilder b3 = new StringBuilder().append(displayTitle).append("\n");
                    b3.append(getContext().getString(R.string.player_episode_details_series));
                    b3.append(" ");
                    b3.append(next.episode);
                    displayTitle = b3.toString();
                }
            } else {
                StringBuilder b4 = new StringBuilder().append(displayTitle).append("\n");
                b4.append(getContext().getString(R.string.player_episode_details_season));
                b4.append(" ");
                b4.append(next.season);
                b4.append(", ");
                b4.append(getContext().getString(R.string.player_episode_details_series));
                b4.append(" ");
                b4.append(next.episode);
                displayTitle = b4.toString();
            }
            // startTime is compared with nowSeconds() and the gap is divided by 60 with integer
            // division. A show 150 seconds ahead reads as 2 minutes, and one that has already
            // started gives zero or a negative count.
            timesView.setText(TimeUtils.formatMinutesLeft(getResources(), (next.startTime - TimeUtils.nowSeconds()) / 60) + ":\n(" + TimeUtils.formatDate(next.getStartMillis()) + "-" + TimeUtils.formatDate(next.getEndMillis()) + ")");
            titleView.setText(displayTitle);
            return;
        }
        timesView.setText("");
        titleView.setText("");
    }

    public final void setState(PlaybackState state) {
        this.state = state;
    }
}
