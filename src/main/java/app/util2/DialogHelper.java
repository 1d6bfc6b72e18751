/*
 * Builds and shows the app's dialogs: a toast shown only while the application is resumed, a help
 * menu and a child-mode sheet made of OptionSheet items, a number prompt for restricted unlocking,
 * a free-text provider help prompt, and a custom browser tab. Each sheet item gets an action
 * object built from an index and the activity, so these methods only assemble and show. Toasts
 * requested off the main thread are posted through the shared UiHelper.mainHandler, which is
 * created lazily on first use. The *Default statics fill in omitted arguments, chosen by bit
 * flags, before delegating.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.config.AppSettings;
import app.player.dialogs.InputDialogBuilder;
import app.player.dialogs.NumberInputDialog;
import app.player.dialogs.OptionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import unnamed.ChildModeAction;
import unnamed.HelpMenuAction;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    /**
     * Static bridge that reaches showProviderHelp through an explicit receiver.
     */
    public static final void accessShowProviderHelp(DialogHelper dialogHelper, Activity activity, String str) {
        dialogHelper.showProviderHelp(activity, str);
    }

    /**
     * Bit 2 of the mask marks the context as omitted: i = 2 discards the passed context so
     * showToast falls back to the application instance, while i = 0 keeps it.
     */
    public static void showToastDefault(DialogHelper dialogHelper, String str, Context context, int i) {
        if ((i & 2) != 0) {
            context = (Context) null;
        }
        dialogHelper.showToast(str, context);
    }

    /**
     * Bit 2 marks dataMode as omitted and defaults it to true, so i = 2 always unlocks with
     * dataMode true.
     */
    public static void showRestrictedUnlockDefault(DialogHelper dialogHelper, Activity activity, boolean z, Function0 function0, int i) {
        if ((i & 2) != 0) {
            z = true;
        }
        dialogHelper.showRestrictedUnlock(activity, z, function0);
    }

    public final void showToast(String str, Context context) {
        // A null text fails the Kotlin parameter check, which throws, so the following throw is
        // never reached; the other null guards below follow the same pattern.
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "text");
            throw null;
        }
        // While the application reports it is not resumed the request is dropped, not queued.
        if (MainApplication.AppAccessors.getInstance().isResumed()) {
            // On the main thread the toast is shown at once with short duration (0); the last
            // argument turns the icon on only for API 21 and above.
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                if (context == null) {
                    context = MainApplication.AppAccessors.getInstance();
                }
                es.dmoral.toasty.Toasty.info(context, str, 0, Build.VERSION.SDK_INT >= 21).show();
                return;
            }
            // Toasts must be shown on the UI thread, so from any other thread the text and
            // possibly null context are wrapped and posted to the main looper.
            ToastRunnable toastRunnable = new ToastRunnable(null, context, str);

            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler handler = UiHelper.mainHandler;
            // Second fallback in case the shared field is null again by the time it is read.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(toastRunnable);
        }
    }

    public final void showHelpMenu(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        // Six entries in fixed order, each HelpMenuAction given its index 0 to 5 and the activity;
        // the last uses the literal "FAQ" as its title instead of a string resource.
        OptionSheet optionSheet = new OptionSheet(R.string.prov_btn_help, null);
        optionSheet.addItem(null, null, R.string.prov_help_telegram, null, R.string.prov_help_contact_via_chat, new HelpMenuAction(0, activity), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.prov_help_tpl, null, R.string.prov_help_contact_via_email, new HelpMenuAction(1, activity), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.prov_help_premium, null, R.string.prov_help_contact_via_email,  new HelpMenuAction(2, activity), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.prov_help_feature, null, R.string.prov_help_contact_via_email,  new HelpMenuAction(3, activity), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.prov_help_bug, null, R.string.prov_help_contact_via_email,  new HelpMenuAction(4, activity), false, false, null, null, null);
        optionSheet.addItem(null, "FAQ", 0, null, R.string.help_faq,  new HelpMenuAction(5, activity), false, false, null, null, null);
        optionSheet.show(activity);
    }

    public final void showProviderHelp(Activity activity, String str) {
        // Prompts for free text and hands the result to ContactEmailSender, which holds str and
        // the activity.
        new InputDialogBuilder(null, false,
                R.string.prov_help_provide_more_info, 3).show(activity, new ContactEmailSender(str, activity));
    }

    public final void showRestrictedUnlock(Activity activity, boolean dataMode, Function0<Unit> function0) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (function0 == null) {
            Intrinsics.checkParameterIsNotNull(function0, "onSuccess");
            throw null;
        }
        // The entered number goes to ChannelRestrictCheck, which holds dataMode and the onSuccess
        // callback.
        new NumberInputDialog(null, R.string.ch_restricted_unlock, new ChannelRestrictCheck(dataMode, function0), 1).setupDialog(activity);
    }

    public final void showChildModeSettings(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        OptionSheet optionSheet = new OptionSheet(R.string.cfg_child_mode, null);
        // Tells whether a custom child code has been set by comparing the stored code with its
        // default.
        boolean isDefaultCode = Intrinsics.areEqual((Object) AppSettings.ChildCode.getValue(),
                (Object) AppSettings.ChildCode.getDefaultValue());
        // At most one of exit and enter is offered: exit while child mode is on, enter only when
        // it is off and a custom code exists; with the mode off and the default code, neither
        // appears.
        if (AppSettings.ChildMode.isEnabled()) {
            optionSheet.addItem(null, null, R.string.cfg_exit_child_mode, null,
                    R.string.cfg_child_mode, new ChildModeAction(0, activity), false, false, null, null, null);
        } else if (!isDefaultCode) {
            optionSheet.addItem(null, null, R.string.cfg_enter_child_mode, null,
                    R.string.cfg_child_mode, new ChildModeAction(1, activity), false, false, null, null, null);
        }
        // The current code is passed as the item's value text, so the sheet shows it next to the
        // label.
        optionSheet.addItem(null, null, R.string.cfg_child_mode_number, AppSettings.ChildCode.getValue(),
                0, new ChildCodeDialog(activity), false, false, null, null, null);
        Boolean childCategories = AppSettings.ChildCategories.isEnabled();
        // The last argument carries the current categories setting for this item.
        optionSheet.addItem(null, null, R.string.cfg_child_categories, null,
                0, new ChildModeAction(2, activity), false, false, null, null, childCategories);
        optionSheet.show(activity);
    }

    public final void openCustomTab(Activity activity, Uri.Builder builder) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (builder == null) {
            Intrinsics.checkParameterIsNotNull(builder, "uri");
            throw null;
        }

        try {
            // If no activity can handle the tab, the exception is caught and a message is shown
            // instead.
            androidx.browser.customtabs.CustomTabsIntent customTabsIntent = new androidx.browser.customtabs.CustomTabsIntent.Builder().enableUrlBarHiding().build();
            customTabsIntent.launchUrl(activity, builder.build());
        } catch (ActivityNotFoundException e) {
            ViewUtils.showMessage("No browser available");
        }
    }
}
