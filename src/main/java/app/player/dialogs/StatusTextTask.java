/*
 * Runnable that ends an ApplyProviderWidget's log: it appends a success or an error status string
 * to the text already in the log view, then shows the close button and moves focus to it. An
 * optional weak view reference lets it skip all of this once that view has been collected or
 * detached. Any Exception, including the one thrown for an unset close button, is caught and
 * passed to TextUtils2.noOpThrowable.
 */
package app.player.dialogs;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.R;

public final class StatusTextTask implements Runnable {
    public final ApplyProviderWidget buttonHolder;
    public final java.lang.ref.WeakReference viewRef;
    /**
     * Chooses which of the two status strings is appended.
     */
    public final boolean success;

    @Override
    public final void run() {
        try {
            java.lang.ref.WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                android.view.View view = (android.view.View) weakReference.get();
                if (view == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            android.widget.TextView textView;
            StringBuilder stringBuilder = new StringBuilder();
            textView = ApplyProviderWidget.getLogView(this.buttonHolder);
            // The status is appended with no separator, so any line break has to already end the
            // log text or begin the status string.
            stringBuilder.append(textView.getText().toString());
            stringBuilder.append(this.success ? textView.getContext().getString(R.string.settings_provider_select_status_success) : textView.getContext().getString(R.string.settings_provider_select_status_error));
            textView.setText(stringBuilder.toString());
            android.view.View btn = this.buttonHolder.closeButton;
            if (btn == null) {
                // If closeButton is unset, the exception is swallowed after the status text has
                // been written, which leaves the log updated but no button shown.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btn");
            }
            btn.setVisibility(android.view.View.VISIBLE);
            android.view.View btn2 = this.buttonHolder.closeButton;
            if (btn2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btn");
            }
            // Focus goes to the button that has just been made visible.
            btn2.requestFocus();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public StatusTextTask(WeakReference weakReference, ApplyProviderWidget applyProviderWidget, boolean z) {
        super();
        this.viewRef = weakReference;
        this.buttonHolder = applyProviderWidget;
        this.success = z;
    }
}
