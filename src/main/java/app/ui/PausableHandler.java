/*
 * Handler that can be paused: while paused, each dispatched message is copied onto a stack instead
 * of running, and unpausing re-sends the stash to the front of the queue in arrival order.
 * Messages run only while the activity is still reachable through its weak reference; otherwise
 * they are dropped.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Stack;

public final class PausableHandler extends Handler {
    public final Stack<Message> pending = new Stack<Message>();
    public WeakReference<Activity> activityRef;
    public boolean paused;

    public PausableHandler(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference<Activity>(activity);
        } else {
            // A null activity fails the Kotlin null check, so no handler is ever built without an
            // activity reference.
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
    }

    public final void cancelPending(Runnable r) {
        if (r == null) {
            return;
        }
        if (!this.pending.isEmpty()) {
            // Matching messages are collected first and removed afterwards, so the stack is not
            // changed while it is being iterated.
            Iterable iterable = this.pending;
            Collection arrayList = new ArrayList();
            for (Object m : iterable) {
                Message message = (Message) m;
                Intrinsics.checkExpressionValueIsNotNull(message, "it");
                if (Intrinsics.areEqual(message.getCallback(), r)) {
                    arrayList.add(m);
                }
            }
            this.pending.removeAll(arrayList);
        }
        // Also drops any copies of r still waiting in the handler's own message queue.
        removeCallbacks(r);
    }

    public final void setPaused(boolean newState) {
        if (newState) {
            this.paused = true;
            return;
        }
        this.paused = false;
        // Popping newest-first and sending each to the front restores arrival order: a stash of A,
        // B, C sends C, then B ahead of C, then A ahead of B.
        while (!this.pending.isEmpty()) {
            sendMessageAtFrontOfQueue((Message) this.pending.pop());
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg == null) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            throw null;
        } else if (this.paused) {
            // A copy is kept because the looper recycles the original message once dispatch
            // returns.
            this.pending.push(Message.obtain(msg));
        } else {
            try {
                WeakReference<Activity> reference = this.activityRef;
                // If the activity has been collected, the message is discarded, not stashed.
                if (!(reference == null || ((Activity) reference.get()) == null)) {
                    Runnable callback = msg.getCallback();
                    if (callback != null) {
                        // Runs the callback directly; only messages without one reach the base
                        // handler.
                        callback.run();
                    } else {
                        super.dispatchMessage(msg);
                    }
                }
            } catch (Exception e) {
                app.util.TextUtils2.noOpThrowable(e);
            }
        }
    }
}
