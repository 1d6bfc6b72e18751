/*
 * Handles the three buttons of a ProviderEditFragment form. Action 0 shows the help menu, action 2
 * sets the activity result to -1 and finishes it, and action 1 saves the form: it finds the
 * provider being edited or builds one from the fragment's template, copies the trimmed fields into
 * it, makes the name unique among stored providers, resolves the selected server label to its
 * value, and passes the result to an ApplyProviderWidget dialog. Any other code throws
 * NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import studio.daldefen.ottnavigatou.integration.Providers;
import app.provider.edit.ProviderEditFragment;
import app.player.dialogs.ApplyProviderWidget;
import app.util2.DialogHelper;

public final class ProviderFormClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be the ProviderEditFragment whose form this listener serves.
     */
    public final Object target;

    public ProviderFormClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                DialogHelper helper = DialogHelper.INSTANCE;
                FragmentActivity activity = ((ProviderEditFragment) (target)).requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                helper.showHelpMenu(activity);
                break;
            }
            case 1: {
                ProviderEditFragment.access$getBtnReturn$p(((ProviderEditFragment) (target))).requestFocus();
                Providers.Provider provider = ProviderEditFragment.access$findProvider(((ProviderEditFragment) (target))
                );
                // With no provider found for this form, a new one is built from the template's
                // configId and display name, all other fields null.
                if (provider == null) {
                    Providers.Provider tmpProvider = new Providers.Provider(ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))).configId, ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))).getDisplayName(), null, null, null, null, null, null);
                    provider = tmpProvider;
                }
                ProviderEditFragment.access$setProviderId$p(((ProviderEditFragment) (target)), String.valueOf(provider.getId()));
                String enteredName = app.util.TextUtils2.trimToNull(ProviderEditFragment.access$getNameView$p(((ProviderEditFragment) (target))).getText());
                // When trimToNull returns null for the name field, the template's display name is
                // used instead.
                provider.setName(enteredName == null ? ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))).getDisplayName() : enteredName);
                boolean nameExists = false;
                List<Providers.Provider> providers = Providers.INSTANCE.getProviders(false);
                // A List is always a Collection, so this test only skips the loop when the list is
                // empty.
                if ((providers instanceof Collection == false) || !((Collection) providers).isEmpty()) {
                    Iterator<Providers.Provider> iterator = providers.iterator();

                    while (iterator.hasNext()) {
                        Providers.Provider p = iterator.next();
                        // Intrinsics.areEqual uses equals, so the provider being saved is not
                        // matched against itself; a name counts as taken only if another provider
                        // has it.
                        if (!Intrinsics.areEqual(p, provider) && Intrinsics.areEqual(p.getName(), provider.getName())) {
                            nameExists = true;
                            break;
                        }
                    }
                }

                // Another provider already uses this name: append a random suffix
                if (nameExists) {
                    // nextInt(2, 99) yields 2 to 98 inclusive, so a taken name Home becomes, for
                    // example, Home17; the suffixed name is not checked again.
                    provider.setName(provider.getName() + Random.Default.nextInt(2, 99));
                }

                // Each text field passes through trimToNull, so the provider receives whatever
                // that call returns rather than the raw text.
                provider.setUrl(app.util.TextUtils2.trimToNull(ProviderEditFragment.getUrlView(((ProviderEditFragment) (target))).getText()));
                provider.setLogin(app.util.TextUtils2.trimToNull(ProviderEditFragment.getLoginView(((ProviderEditFragment) (target))).getText()));
                provider.setPass(app.util.TextUtils2.trimToNull(ProviderEditFragment.getPassView(((ProviderEditFragment) (target))).getText()));
                provider.setToken(app.util.TextUtils2.trimToNull(ProviderEditFragment.getTokenView(((ProviderEditFragment) (target))).getText()));
                // The selected spinner item is read as its toString text, or null when nothing is
                // selected.
                Object selectedItem = ProviderEditFragment.access$getFieldServer$p(((ProviderEditFragment) (target))).getSelectedItem();
                CharSequence selectedText;
                if (selectedItem != null) {
                    selectedText = (CharSequence) selectedItem.toString();
                } else {
                    selectedText = null;
                }

                String newServer = app.util.TextUtils2.trimToNull(selectedText);
                // The server value is taken from selectValues at the index of the matching
                // selectNames entry. With no selection or no match, the provider's server is left
                // unchanged. Without a break, the last matching index wins. selectValues must be
                // at least as long as selectNames.
                if (newServer != null) {
                    int serverCount = ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))).selectNames.length;

                    // For selectNames {EU, US} and selectValues {eu1, us1}, choosing US matches
                    // index 1 and sets the server to us1.
                    for (int index = 0; index < serverCount; ++index) {
                        if (Intrinsics.areEqual(ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))).selectNames[index], newServer)) {
                            provider.setServer(ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))).selectValues[index]);
                        }
                    }
                }

                // The form's active flag is copied, but an inactive provider is forced active when
                // getProviders(true) returns an empty list.
                provider.setActive(ProviderEditFragment.access$getActive$p(((ProviderEditFragment) (target))));
                if (!provider.getActive() && Providers.INSTANCE.getProviders(true).isEmpty()) {
                    provider.setActive(true);
                }

                // The apply control is hidden before the dialog is set up; requireActivity throws
                // IllegalStateException if the fragment is detached.
                ProviderEditFragment.access$setApplyVisible(((ProviderEditFragment) (target)), false);
                ApplyProviderWidget widget = new ApplyProviderWidget(provider, ProviderEditFragment.getTemplate(((ProviderEditFragment) (target))), null, 4);
                FragmentActivity act = ((ProviderEditFragment) (target)).requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(act, "requireActivity()");
                widget.setupDialog(act);
                break;
            }
            case 2: {
                Activity resultActivity = ((ProviderEditFragment) target).getActivity();
                if (resultActivity != null)
                    resultActivity.setResult(-1);
                Activity finishingActivity = ((ProviderEditFragment) target).getActivity();
                if (finishingActivity != null)
                    finishingActivity.finish();
                break;
            }
            default:
                throw null;
        }
    }
}
