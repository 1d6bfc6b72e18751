/*
 * Shows a toast with the number of loaded programme records, in thousands, when run on the main
 * thread.
 */
package app.epg.loader;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import app.util2.DialogHelper;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class ShowLoadedToast implements Runnable {
   public final WeakReference viewRef;
   public final int count;

   @Override
   public final void run() {
      try {
         // With a view reference the toast is skipped once the view is collected or detached; a
         // null reference always shows it.
         if (this.viewRef != null) {
            View v = (View) this.viewRef.get();
            if (v == null) {
               return;
            }

            if (!ViewCompat.isAttachedToWindow(v)) {
               return;
            }
         }

         DialogHelper dialogHelper = DialogHelper.INSTANCE;
         String text = MainApplication.accessors.getInstance().getString(R.string.info_teleguide_loaded);
         StringBuilder builder = new StringBuilder();
         builder.append(text);
         builder.append(" ");
         // Integer division, e.g. 12,345 gives "12K" and 999 gives "0K".
         builder.append(this.count / 1000);
         builder.append("K");
         DialogHelper.showToastDefault(dialogHelper, builder.toString(), null, 2);
      } catch (Exception e) {
         app.util.TextUtils2.noOpThrowable(e);
      }

   }

   public ShowLoadedToast(WeakReference viewRef, int count) {
      this.viewRef = viewRef;
      this.count = count;
   }
}
