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

/**
 * Status dialog that polls a function every second and appends the lines it returns under an
 * optional title.
 */
public final class PollingStatusDialog {
    public final Handler handler;
    public final f.d.a.a_2<List<String>> pollingFunc;
    public final String title;
    public Runnable pollTask;
    public TextView stringsView;
    public TextView titleView;

    public PollingStatusDialog(String str, f.d.a.a_2<? extends List<String>> function0) {
        if (function0 == null) {
            f.d.b.f_2.a("pollingFunc");
            throw null;
        }
        this.title = str;
        // The cast only narrows the generic type; the function itself is kept as given.
        this.pollingFunc = (f.d.a.a_2<List<String>>) (f.d.a.a_2) function0;
        // Bound to the main looper, so every poll and text update runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Appends the polled lines and schedules the next poll in a second
    public final void poll() {
        Collection collection = (List<String>) this.pollingFunc.a();
        // A null or empty result adds nothing, but the next poll is still scheduled.
        if (!(collection == null || collection.isEmpty())) {
            TextView textView = this.stringsView;
            if (textView == null) {
                f.d.b.f_2.b("strings");
                throw null;
            }
            CharSequence obj = textView.getText();
            f.d.b.f_2.a(obj, "strings.text");
            textView.setText(f.a.h_2.a(collection, "\n", obj, "\n", 0, null, null, 56));
        }
        // The field is replaced on every poll, so it holds only the latest scheduled task.
        this.pollTask = new StatusPollRunnable(this);
        this.handler.postDelayed(this.pollTask, 1000L);
    }

    public final void show(Activity activity) {
        if (activity == null) {
            f.d.b.f_2.a("activity");
            throw null;
        }
        KeyDismissDialog dialog = new KeyDismissDialog(this, activity, activity);
        if (AppSettings.TransparentWindows.isOn()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(2);
            }
        }
        dialog.requestWindowFeature(1);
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
                        textView.setVisibility(8);
                    } else {
                        f.d.b.f_2.b("title");
                        throw null;
                    }
                } else {
                    TextView textView = this.titleView;
                    if (textView != null) {
                        textView.setText(this.title);
                    } else {
                        f.d.b.f_2.b("title");
                        throw null;
                    }
                }
                // The first poll runs before the dialog shows, so any initial lines are already
                // there when it appears.
                poll();
                dialog.show();
                return;
            }
            f.d.b.f_2.a();
            throw null;
        }
        f.d.b.f_2.a();
        throw null;
    }
}
