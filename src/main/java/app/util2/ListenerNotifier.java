/*
 * Runnable that delivers the shared listener list to the owner's host, as a DisplayListCallback,
 * through onDisplaysFound. When a weakly held view is given, delivery happens only while that view
 * is still attached.
 */
package app.util2;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import app.player.dialogs.DisplayListCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ListenerNotifier implements Runnable {

  public final WeakReference viewRef;
  public final DiscoveryTask owner;
  /**
   * This is passed on as the same instance, not a copy. CopyOnWriteArrayList lets the host iterate
   * it while other threads add entries.
   */
  public final CopyOnWriteArrayList listeners;

  public ListenerNotifier(WeakReference viewRef, DiscoveryTask owner, CopyOnWriteArrayList listeners) {
    this.viewRef = viewRef;
    this.owner = owner;
    this.listeners = listeners;
  }

  @Override
  public final void run() {
    try {
      WeakReference viewRef = this.viewRef;
      // With no viewRef the host is always notified. With one, notification is skipped once the
      // view is collected or the ViewCompat.isAttachedToWindow check fails.
      if (viewRef != null) {
        View view = (View) viewRef.get();
        if (view == null) {
          return;
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
        if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
          return;
        }
      }
      ((DisplayListCallback) this.owner.host).onDisplaysFound(this.listeners);
    } catch (Exception th) {
      // Exceptions from the check or from the host are caught here and not rethrown, so none
      // escape run.
      app.util.TextUtils2.noOpThrowable(th);
    }
  }
}
