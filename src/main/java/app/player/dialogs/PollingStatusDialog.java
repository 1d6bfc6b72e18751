/*
 * Plain status dialog that shows an optional title and a text area, then keeps appending lines
 * from a supplied function. show builds the dialog, binds both views and starts the loop. poll
 * takes the function's list, appends it below the existing text and schedules a StatusPollRunnable
 * one second later. That runnable calls poll again, so polling repeats on the main looper until
 * something stops the handler. The views must be bound before the first poll, because poll writes
 * to stringsView.
 */
package app.player.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.R;

public final class PollingStatusDialog {
    /**
     * Built on the main looper, so every scheduled poll and its TextView update run on the main
     * thread.
     */
    public final Handler handler;
    public final kotlin.jvm.functions.Function0<List<String>> pollingFunc;
    public final String title;
    /**
     * Holds the most recently scheduled runnable and is replaced on each poll.
     */
    public Runnable pollTask;
    public TextView stringsView;
    public TextView titleView;

    public PollingStatusDialog(String str, kotlin.jvm.functions.Function0<? extends List<String>> function0) {
        if (function0 == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(function0, "pollingFunc");
            throw null;
        }
        this.title = str;
        this.pollingFunc = (kotlin.jvm.functions.Function0<List<String>>) (kotlin.jvm.functions.Function0) function0;
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Appends the polled lines and schedules the next poll in a second
    public final void poll() {
        // A null or empty result leaves the text unchanged, but the next poll is still scheduled.
        Collection collection = (List<String>) this.pollingFunc.invoke();
        if (!(collection == null || collection.isEmpty())) {
            TextView textView = this.stringsView;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("strings");
                throw null;
            }
            CharSequence obj = textView.getText();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(obj, "strings.text");
            // joinToString uses the current text as prefix, "\n" as separator and postfix, and no
            // limit. Example: text "a\n" with polled ["b","c"] becomes "a\nb\nc\n".
            textView.setText(kotlin.collections.CollectionsKt.joinToString(collection, "\n", obj, "\n", -1, "...", null));
        }
        this.pollTask = new StatusPollRunnable(this);
        // Rescheduled on every call, whatever the result, so each poll produces exactly one
        // follow-up.
        this.handler.postDelayed(this.pollTask, 1000L);
    }

    public final void show(Activity activity) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        KeyDismissDialog dialog = new KeyDismissDialog(this, activity, activity);
        // With transparent windows enabled, the dim behind the dialog is removed.
        if (AppSettings.TransparentWindows.isEnabled()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.text_status_widget);
        View findViewById = dialog.findViewById(R.id.title);
        if (findViewById != null) {
            this.titleView = (TextView) findViewById;
            View findViewById2 = dialog.findViewById(R.id.strings);
            if (findViewById2 != null) {
                this.stringsView = (TextView) findViewById2;
                // A null title hides the title view instead of showing empty text.
                if (this.title == null) {
                    TextView textView = this.titleView;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } else {
                    TextView textView = this.titleView;
                    if (textView != null) {
                        textView.setText(this.title);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                }
                // poll runs only after both views are bound. A missing title or strings view
                // throws a NullPointerException before any polling starts.
                poll();
                dialog.show();
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }
}
