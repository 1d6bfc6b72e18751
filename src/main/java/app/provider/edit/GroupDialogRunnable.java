/*
 * Main-thread step that presents groups collected by EpgSearchTask as an OptionSheet with one
 * entry per map key, in insertion order. Choosing a group runs PlaylistEntriesLambda with that
 * group's list. That lambda reads this runnable's title and owner, so the runnable stays
 * referenced after it has run.
 */
package app.provider.edit;

import android.view.View;

import app.player.dialogs.OptionSheet;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class GroupDialogRunnable implements Runnable {
    public final WeakReference viewRef;
    public final EpgSearchTask owner;
    public final String title;
    /**
     * Keys are the labels shown as entries; each value must be an ArrayList of String, since it is
     * cast to ArrayList here and iterated as strings in PlaylistEntriesLambda.
     */
    public final LinkedHashMap groups;

    public GroupDialogRunnable(WeakReference weakReference, EpgSearchTask epgSearchTask, String str, LinkedHashMap linkedHashMap) {
        this.viewRef = weakReference;
        this.owner = epgSearchTask;
        this.title = str;
        this.groups = linkedHashMap;
    }

    @Override
    public final void run() {
        try {
            // A null reference skips the view checks. A cleared reference or a failed ViewCompat.isAttachedToWindow
            // check drops the dialog silently.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            OptionSheet optionSheet = new OptionSheet(this.title, null);
            for (Map.Entry entry : (Set<Map.Entry>) this.groups.entrySet()) {
                String str = (String) entry.getKey();
                optionSheet.addItem(null, str, 0, null, 0, new PlaylistEntriesLambda((ArrayList) entry.getValue(), this), false, false, null, null, null);
            }
            // The sheet uses the activity held by the owner's holder, the same activity every
            // later sheet and task in this chain is given.
            optionSheet.show(this.owner.holder.activity);
        } catch (Exception e) {
            // Any exception, such as a failed cast of a map value, goes to
            // TextUtils2.noOpThrowable and the dialog is not shown.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
