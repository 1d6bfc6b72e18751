/*
 * Starts the main activity after the device boots, but only while the run-at-boot setting is
 * enabled. Each of two boot actions has its own switch case, and an exact string comparison
 * confirms the action before the launch. Other actions, a null action or a disabled setting return
 * without doing anything.
 */
package studio.daldefen.ottnavigatou.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.AppSettings;

import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.MainActivity;

public final class BootUtils extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent fails the Kotlin parameter check, which throws before the
        // following throw null is reached.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        if (intent == null) {
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            throw null;
        }
        String action = intent.getAction();
        if (action != null) {
            // The hash switch only narrows the choice. The equals call inside each case rejects
            // other strings that share the same hash.
            switch (action.hashCode()) {
                case -1787487905:
                    if (action.equals("android.intent.action.QUICKBOOT_POWERON") && AppSettings.RunAtBoot.isEnabled()) {
                        try {
                            // A receiver's context has no activity task, so the new-task flag is
                            // needed to start the activity. A failed start is passed to
                            // TextUtils2.noOpThrowable and the method returns.
                            context.startActivity(
                                    new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                            return;
                        } catch (Exception e) {
                            TextUtils2.noOpThrowable(e);
                            return;
                        }
                    }
                    return;
                case 798292259:
                    if (action.equals("android.intent.action.BOOT_COMPLETED") && AppSettings.RunAtBoot.isEnabled()) {
                        try {
                            context.startActivity(
                                    new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            );
                            return;
                        } catch (Exception e) {
                            TextUtils2.noOpThrowable(e);
                            return;
                        }
                    }
                    return;
            }
        }
    }
}
