/*
 * Shows a small dialog for typing a channel number on the remote, previews the matching channel,
 * and commits the choice after an idle delay. show builds the dialog, binds its views and calls
 * refresh; ChannelNumberDialog then edits channelNumber on each key and calls refresh again. Each
 * refresh posts a SwitchCommitTask on a main-thread Handler, and pendingHide holds that task so a
 * later key can cancel it through cancelPendingHide. The task either fires after the delay,
 * dismissing the dialog and passing the previewed channel to onChannelSelected, or is cancelled by
 * further input, by a confirm key that selects at once, or by a back key.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.browse.model.Channel;
import app.channels.ChannelStore;
import app.channels.ChannelStore2;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.util2.ViewUtils;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.ChannelIconView;

public final class ChannelNumberSwitcher {
    /**
     * Container of the channel preview. It is shown when the current number matches a channel, and
     * made INVISIBLE, keeping its layout space, when it does not.
     */
    public View channelFrame;
    /**
     * Number typed so far. ChannelNumberDialog's edits keep it at 999 or below, while show accepts
     * any starting value.
     */
    public int channelNumber;
    /**
     * Created by show. SwitchCommitTask and the view lookups read it and throw if show has not run
     * yet.
     */
    public androidx.appcompat.app.AppCompatDialog dialog;
    /**
     * Set by show; SwitchCommitTask checks it with isFinishing before committing.
     */
    public Activity activity;
    /**
     * Delayed commit posted by the latest refresh, or null after cancelPendingHide. It is the only
     * handle for removing that post from handler.
     */
    public Runnable pendingHide;
    public TextView showTitleView;
    /**
     * Receives the chosen channel, either from SwitchCommitTask after the delay or directly from a
     * confirm key in ChannelNumberDialog.
     */
    public final kotlin.jvm.functions.Function1<Channel, kotlin.Unit> onChannelSelected;
    /**
     * Bound to the main Looper, so the delayed commit runs on the UI thread, where the dialog can
     * be dismissed.
     */
    public final Handler handler;
    /**
     * The views here are bound by show from the dialog layout; refresh throws if any of them is
     * still null.
     */
    public ChannelIconView iconView;
    public TextView titleView;
    public TextView numberView;

    public ChannelNumberSwitcher(kotlin.jvm.functions.Function1<? super Channel, kotlin.Unit> onChannelSelected) {
        if (onChannelSelected == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(onChannelSelected, "callback");
            throw null;
        }
        this.onChannelSelected = (kotlin.jvm.functions.Function1<Channel, kotlin.Unit>) onChannelSelected;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Removes the posted commit from the handler queue and clears the reference; does nothing when
     * no commit is pending. Every key branch in ChannelNumberDialog calls this before acting, so
     * an older timer cannot fire during or after the change.
     */
    public static final void cancelPendingHide(ChannelNumberSwitcher switcher) {
        if (switcher.pendingHide != null) {
            switcher.handler.removeCallbacks(switcher.pendingHide);
            switcher.pendingHide = null;
        }
    }

    /**
     * Redraws the dialog for the current channelNumber and restarts the commit timer. It writes
     * the number, looks up the channel by number, and either fills the preview or hides it; the
     * new SwitchCommitTask captures the lookup result, which may be null. The previous pendingHide
     * is overwritten but not removed from the handler, so callers cancel it first, as
     * ChannelNumberDialog does before each refresh.
     */
    public final void refresh() {
        TextView number = this.numberView;
        if (number == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("number");
            throw null;
        }
        number.setText(String.valueOf(this.channelNumber));
        // Same lookup that ChannelNumberDialog uses on confirm, so the preview and a confirmed
        // choice agree.
        Channel channel = ChannelStore2.findChannelByNumber$default(TaskScheduler2.INSTANCE.getDbTasks(), this.channelNumber, false, false, 6);
        if (channel != null) {
            View frame = this.channelFrame;
            if (frame == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channel_frame");
                throw null;
            }
            frame.setVisibility(View.VISIBLE);
            ChannelIconView icon = this.iconView;
            if (icon == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }
            icon.setChannel(channel);
            TextView title = this.titleView;
            if (title == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channel_title");
                throw null;
            }
            // The title view is passed to buildChannelLabel together with the channel, and the
            // returned label is then set on that same view.
            TextView titleForLabel = this.titleView;
            if (titleForLabel == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channel_title");
                throw null;
            }
            title.setText(ViewUtils.buildChannelLabel(titleForLabel, channel));
            TextView showTitle = this.showTitleView;
            if (showTitle == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("show_title");
                throw null;
            }
            // Shows the title of the program currently airing on the channel, taken from the cache
            // through ChannelStore.getCurrentProgram.
            showTitle.setText(ChannelStore.getCurrentProgram(TaskScheduler2.INSTANCE.getCache(), channel, false, 2).getFormattedTitle());
        } else {
            View frame = this.channelFrame;
            if (frame == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channel_frame");
                throw null;
            }
            // INVISIBLE rather than GONE keeps the frame's space in the layout, so the dialog
            // keeps its size between matching and non-matching numbers.
            frame.setVisibility(View.INVISIBLE);
        }
        this.pendingHide = new SwitchCommitTask(this, channel);
        // postDelayed takes the QuickSwitchDelay setting as milliseconds; for example, 2000
        // commits two seconds after the last refresh.
        this.handler.postDelayed(this.pendingHide, AppSettings.QuickSwitchDelay.getInt());
    }

    /**
     * Entry point: records the activity and starting number, builds a ChannelNumberDialog on the
     * activity, styles its window, binds the layout views, draws the first state and shows the
     * dialog. The order matters: the window feature must be requested before setContentView, and
     * the views must be bound before refresh reads them. Because refresh also starts the commit
     * timer, a starting number that matches a channel is committed after the delay even if no key
     * is pressed.
     */
    public final void show(Activity activity, int channelNumber) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        this.activity = activity;
        this.channelNumber = channelNumber;
        this.dialog = new ChannelNumberDialog(this, activity, activity);
        // With transparent windows enabled, the content behind the dialog is not dimmed.
        if (AppSettings.TransparentWindows.isEnabled()) {
            androidx.appcompat.app.AppCompatDialog current = this.dialog;
            if (current != null) {
                Window window = current.getWindow();
                if (window != null) {
                    // 2 = FLAG_DIM_BEHIND
                    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                throw null;
            }
        }
        androidx.appcompat.app.AppCompatDialog current = this.dialog;
        if (current != null) {
            Window backgroundWindow = current.getWindow();
            if (backgroundWindow != null) {
                // A transparent window background lets the layout's own drawing define the visible
                // widget.
                backgroundWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
            current = this.dialog;
            if (current != null) {
                Window gravityWindow = current.getWindow();
                if (gravityWindow != null) {
                    // Gravity.END
                    gravityWindow.setGravity(8388613);
                }
                current = this.dialog;
                if (current != null) {
                    // Android requires a window feature to be requested before content is set, so
                    // this must stay ahead of setContentView below.
                    current.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    current = this.dialog;
                    if (current != null) {
                        current.setCancelable(true);
                        current = this.dialog;
                        if (current != null) {
                            current.setContentView(R.layout.channel_number_switch_widget);
                            current = this.dialog;
                            if (current != null) {
                                // Each lookup must find its id in channel_number_switch_widget; a
                                // missing view throws a NullPointerException before the dialog is
                                // shown.
                                View found = current.findViewById(R.id.number);
                                if (found == null) {
                                    kotlin.jvm.internal.Intrinsics.throwNpe();
                                    throw null;
                                }
                                this.numberView = (TextView) found;
                                current = this.dialog;
                                if (current != null) {
                                    found = current.findViewById(R.id.channel_frame);
                                    if (found == null) {
                                        kotlin.jvm.internal.Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    this.channelFrame = found;
                                    current = this.dialog;
                                    if (current != null) {
                                        found = current.findViewById(R.id.channel_title);
                                        if (found == null) {
                                            kotlin.jvm.internal.Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        this.titleView = (TextView) found;
                                        current = this.dialog;
                                        if (current != null) {
                                            found = current.findViewById(R.id.show_title);
                                            if (found == null) {
                                                kotlin.jvm.internal.Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            this.showTitleView = (TextView) found;
                                            current = this.dialog;
                                            if (current != null) {
                                                found = current.findViewById(R.id.icon);
                                                if (found == null) {
                                                    kotlin.jvm.internal.Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                                this.iconView = (ChannelIconView) found;
                                                // Runs only after all five views are bound, since
                                                // refresh throws on any unbound view; it also posts
                                                // the first commit timer.
                                                refresh();
                                                androidx.appcompat.app.AppCompatDialog toShow = this.dialog;
                                                if (toShow != null) {
                                                    toShow.show();
                                                    return;
                                                } else {
                                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                                                    throw null;
                                                }
                                            }
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                                            throw null;
                                        }
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                                        throw null;
                                    }
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                                    throw null;
                                }
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                                throw null;
                            }
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                            throw null;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("d");
        throw null;
    }
}
