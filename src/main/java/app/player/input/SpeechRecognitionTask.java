/*
 * Starts Android speech recognition for the player session from a posted Runnable. Results return
 * through the activity's result callback under request code 1008, which the handling code must
 * match.
 */
package app.player.input;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import app.util2.DialogHelper;

import java.lang.ref.WeakReference;

public final class SpeechRecognitionTask implements Runnable {
    public final WeakReference viewRef;
    public final PlayerInputHandler session;

    public SpeechRecognitionTask(WeakReference viewRef, PlayerInputHandler session) {
        this.viewRef = viewRef;
        this.session = session;
    }

    @Override
    public final void run() {
        try {
            // With a view reference, recognition is not started once the view is collected or
            // detached; a null reference skips this check.
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }

            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            // The free-form language model asks the recognizer for general dictation rather than
            // short search phrases.
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            try {
                // A missing recognizer activity shows a toast. Any other failure goes to
                // TextUtils2.noOpThrowable.
                session.activity.startActivityForResult(intent, 1008);
            } catch (ActivityNotFoundException e) {
                DialogHelper.showToastDefault(DialogHelper.INSTANCE, "Recognizer not available", null, 2);
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
