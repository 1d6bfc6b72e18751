/*
 * Shows an edit form for one provider. onCreateView looks up a ProviderConfig template from the
 * "prov_tpl" argument, binds every label, field, spinner and button, and attaches the click
 * handlers. It then calls updateFieldVisibility, which shows only the fields that the template's
 * flags and feature bits enable. When the "prov_id" argument matches a stored provider, its name,
 * URL, login, password, token, server and active flag are copied into the form and the apply
 * button is hidden. The template, the id and the view references are shared state, which the
 * static access$ bridges expose to the helper classes constructed with this fragment.
 */
package app.provider.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.channels.TaskScheduler2;
import app.playback.ProviderConfig;
import app.ui.BaseFragment;
import app.util.TextUtils2;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import unnamed.ProviderFormClickListener;

public final class ProviderEditFragment extends BaseFragment {
    /**
     * These static bridges give the helper classes constructed with this fragment a way to read,
     * write or call its members. They do no checks, so a view getter returns null if it runs
     * before onCreateView has bound that view.
     */
    public static final /* synthetic */ Providers.Provider access$findProvider(ProviderEditFragment arg0) {
        return arg0.findProvider();
    }
    /**
     * Replaces providerId. Later findProvider calls resolve against the new value.
     */
    public static final /* synthetic */ void access$setProviderId$p(ProviderEditFragment arg0, String arg1) {
        arg0.providerId = arg1;
    }
    public static final /* synthetic */ TextView getUrlView(ProviderEditFragment arg0) {
        return arg0.urlView;
    }
    public static final /* synthetic */ MaterialIconView access$getActiveIcon$p(ProviderEditFragment arg0) {
        return arg0.activeIcon;
    }
    public static final /* synthetic */ boolean access$getActive$p(ProviderEditFragment arg0) {
        return arg0.active;
    }
    public static final /* synthetic */ TextView getLoginView(ProviderEditFragment arg0) {
        return arg0.loginView;
    }
    public static final /* synthetic */ TextView getPassView(ProviderEditFragment arg0) {
        return arg0.passView;
    }
    public static final /* synthetic */ TextView getTokenView(ProviderEditFragment arg0) {
        return arg0.tokenView;
    }
    /**
     * Returns serverSpinner, the server Spinner.
     */
    public static final /* synthetic */ Spinner access$getFieldServer$p(ProviderEditFragment arg0) {
        return arg0.serverSpinner;
    }
    public static final /* synthetic */ void access$runInBackground(ProviderEditFragment arg0, String arg1, String arg2, Function1<? super String, Boolean> predicate, Function1<? super String, Unit> arg4) {
        arg0.runInBackground(arg1, arg2, predicate, arg4);
    }
    /**
     * This Kotlin default-argument bridge uses two bits of mask. Bit 4 means the predicate was
     * left out, so TrueValidator.INSTANCE is used instead, and bit 8 means the action was left
     * out, so NoOpStringAction.INSTANCE is used. For example, mask 12 replaces both, mask 4
     * replaces only the predicate, and mask 0 passes every argument through. The two strings are
     * never defaulted.
     */
    public static /* synthetic */ void runInBackground$default(ProviderEditFragment arg0, String arg1, String arg2, Function1 predicate, Function1 arg4, int mask) {
        arg0.runInBackground(arg1, arg2, (mask & 4) != 0 ? TrueValidator.INSTANCE : predicate, (mask & 8) != 0 ? NoOpStringAction.INSTANCE : arg4);
    }
    public static final /* synthetic */ ProviderConfig getTemplate(ProviderEditFragment arg0) {
        return arg0.template;
    }
    public static final /* synthetic */ void access$updateFieldVisibility(ProviderEditFragment arg0) {
        arg0.updateFieldVisibility();
    }
    /**
     * Swaps the template without touching the views. updateFieldVisibility has to run afterwards,
     * because it is the only code that applies the template's flags to the form.
     */
    public static final /* synthetic */ void access$setTpl$p(ProviderEditFragment arg0, ProviderConfig arg1) {
        arg0.template = arg1;
    }
    public static final /* synthetic */ View access$getBtnReturn$p(ProviderEditFragment arg0) {
        return arg0.returnButton;
    }
    public static final /* synthetic */ TextView access$getNameView$p(ProviderEditFragment arg0) {
        return arg0.nameView;
    }
    public static final /* synthetic */ void access$setApplyVisible(ProviderEditFragment arg0, boolean arg1) {
        arg0.setApplyVisible(arg1);
    }
    /**
     * Default bridge for setApplyVisible. When bit 1 of mask is set, arg1 is ignored and true is
     * passed, so mask 1 always shows the button, while mask 0 passes arg1 through unchanged.
     */
    public static /* synthetic */ void setApplyVisible$default(ProviderEditFragment arg0, boolean arg1, int mask) {
        arg0.setApplyVisible((mask & 1) != 0 ? true : arg1);
    }
    /**
     * Only writes the flag. The checkbox icon is not redrawn here.
     */
    public static final /* synthetic */ void access$setActive$p(ProviderEditFragment arg0, boolean arg1) {
        arg0.active = arg1;
    }
    public static final /* synthetic */ TextView access$getFieldNameTitle$p(ProviderEditFragment arg0) {
        return arg0.nameTitleView;
    }
    @Override // app.ui.BaseFragment
    public int getLayoutResId() {
        return R.layout.provider_edit;
    }
    
    @Override // app.ui.BaseFragment
    public String getScreenName() {
        return "prov_edit";
    }
    
    @Override // app.ui.BaseFragment
    public void clearViewCache() {
        // viewCache4 may still be null, and in that case nothing is cleared.
        HashMap hashMap = this.viewCache4;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
    
    
    
    /**
     * Raw "prov_id" argument string. It is null when no id was passed, and findProvider then
     * returns null without a lookup.
     */
    public String providerId;
    /**
     * Taken from "prov_tpl" in onCreateView. A missing template aborts view creation, so after a
     * successful onCreateView this field is non-null.
     */
    public ProviderConfig template;
    /**
     * From here through returnButton, each view reference is bound in onCreateView and stays null
     * until then. The methods below throw UninitializedPropertyAccessException, naming the field,
     * when they find one null.
     */
    public TextView nameTitleView;
    public TextView nameView;
    public TextView urlTitleView;
    public TextView urlView;
    public TextView loginTitleView;
    public TextView loginView;
    public TextView passTitleView;
    public TextView passView;
    public TextView tokenTitleView;
    public TextView tokenView;
    public TextView serverTitleView;
    public Spinner serverSpinner;
    public TextView activeTitleView;
    public MaterialIconView activeIcon;
    public View helpButton;
    public View applyButton;
    public View returnButton;
    /**
     * Starts as true. onCreateView overwrites it only when a stored provider is found, and chooses
     * the checkbox icon from it.
     */
    public boolean active = true;
    /**
     * Holds the last value passed to setApplyVisible.
     */
    public boolean applyVisible;
    
    /**
     * Resolves the stored provider for providerId. The string goes through
     * TextUtils2.parseIntOrDefault with 0 as the fallback argument, and Providers.findProvider is
     * called with false. A null id returns null without calling Providers.
     */
    public final Providers.Provider findProvider() {
        String str = this.providerId;
        if (str == null) {
            return null;
        }
        return Providers.INSTANCE.findProvider(TextUtils2.parseIntOrDefault(str, 0), false);
    }
    
    @SuppressLint({"SetTextI18n"})
    public final void updateFieldVisibility() {
        TextView textView = this.urlTitleView;
        // 8 is the value of View.GONE. It is the hidden state used for the server spinner at the
        // end of this method.
        int i = 8;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrlTitle");
            throw null;
        }
        ProviderConfig providerConfig = this.template;
        if (providerConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // The URL title and the URL field both follow hasFlagOne, so they are always shown or
        // hidden together.
        textView.setVisibility(providerConfig.hasFlagOne() ? View.VISIBLE : View.GONE);
        TextView textView2 = this.urlView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
            throw null;
        }
        ProviderConfig providerConfig2 = this.template;
        if (providerConfig2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        textView2.setVisibility(providerConfig2.hasFlagOne() ? View.VISIBLE : View.GONE);
        TextView textView3 = this.loginTitleView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
            throw null;
        }
        ProviderConfig providerConfig3 = this.template;
        if (providerConfig3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // The login title's visibility follows hasFlagTwo, and its text is decided next.
        textView3.setVisibility(providerConfig3.hasFlagTwo() ? View.VISIBLE : View.GONE);
        ProviderConfig providerConfig4 = this.template;
        if (providerConfig4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // The label text is set in every branch, not only when the suffix applies. A later call
        // with a different template therefore replaces an earlier suffixed label with the plain
        // one, and never appends the suffix twice.
        if (providerConfig4.hasFlagTwo()) {
            ProviderConfig providerConfig5 = this.template;
            if (providerConfig5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tpl");
                throw null;
            } else if ((providerConfig5.features & 0x20) != 32) {
                TextView textView4 = this.loginTitleView;
                if (textView4 != null) {
                    textView4.setText(getString(R.string.provider_field_login));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
                    throw null;
                }
            } else {
                TextView textView5 = this.loginTitleView;
                if (textView5 != null) {
                    textView5.setText(getString(R.string.provider_field_login) + " COM MAC)");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
                    throw null;
                }
            }
        } else {
            TextView textView6 = this.loginTitleView;
            if (textView6 != null) {
                textView6.setText(getString(R.string.provider_field_login));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
                throw null;
            }
        }
        TextView textView7 = this.loginView;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
            throw null;
        }
        ProviderConfig providerConfig6 = this.template;
        if (providerConfig6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // The login and password fields and their titles all follow the same hasFlagTwo test as
        // the login title.
        textView7.setVisibility(providerConfig6.hasFlagTwo() ? View.VISIBLE : View.GONE);
        TextView textView8 = this.passTitleView;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPassTitle");
            throw null;
        }
        ProviderConfig providerConfig7 = this.template;
        if (providerConfig7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        textView8.setVisibility(providerConfig7.hasFlagTwo() ? View.VISIBLE : View.GONE);
        TextView textView9 = this.passView;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
            throw null;
        }
        ProviderConfig providerConfig8 = this.template;
        if (providerConfig8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        textView9.setVisibility(providerConfig8.hasFlagTwo() ? View.VISIBLE : View.GONE);
        TextView textView10 = this.tokenTitleView;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldTokenTitle");
            throw null;
        }
        ProviderConfig providerConfig9 = this.template;
        if (providerConfig9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // The token title and field show only when bit 4 of features is set. For example, 0x0C & 4
        // == 4 shows both, while 0x08 & 4 == 0 hides both.
        textView10.setVisibility((providerConfig9.features & 4) == 4 ? View.VISIBLE : View.GONE);
        TextView textView11 = this.tokenView;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
            throw null;
        }
        ProviderConfig providerConfig10 = this.template;
        if (providerConfig10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        textView11.setVisibility((providerConfig10.features & 4) == 4 ? View.VISIBLE : View.GONE);
        TextView textView12 = this.serverTitleView;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServerTitle");
            throw null;
        }
        ProviderConfig providerConfig11 = this.template;
        if (providerConfig11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // The server title and spinner use bit 8 in the same way: features 0x0C shows them and
        // 0x04 hides them.
        textView12.setVisibility((providerConfig11.features & 8) == 8 ? View.VISIBLE : View.GONE);
        Spinner spinner = this.serverSpinner;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
            throw null;
        }
        ProviderConfig providerConfig12 = this.template;
        if (providerConfig12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
            throw null;
        }
        // 0 is View.VISIBLE, and i still holds View.GONE from the start of the method.
        spinner.setVisibility((providerConfig12.features & 8) == 8 ? 0 : i);
    }
    
    @SuppressLint({"SetTextI18n"})
    @Override // app.ui.BaseFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater makes checkNotNullParameter throw before anything is inflated.
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // If BaseFragment's onCreateView returns null, nothing is bound and null is returned,
        // which leaves every view field and the template unset.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null) {
            return null;
        }
        Bundle arguments = getArguments();
        // With no arguments, null is passed to getTemplate. A null template skips everything below
        // and throws IllegalStateException before any view is bound.
        ProviderConfig providerConfig = Providers.INSTANCE.getTemplate(arguments == null ? null : arguments.getString("prov_tpl"));
        if (providerConfig != null) {
            this.template = providerConfig;
            // May be null. The form is then left unfilled, because findProvider returns null.
            this.providerId = arguments == null ? null : arguments.getString("prov_id");
            View findViewById = v.findViewById(R.id.provider_edit_name_title);
            // Each findViewById result is checked and throws if the layout lacks that id. The cast
            // then assumes the view has the expected type.
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.provider_edit_name_title)");
            this.nameTitleView = (TextView) findViewById;
            View findViewById2 = v.findViewById(R.id.provider_edit_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.provider_edit_name)");
            this.nameView = (TextView) findViewById2;
            // One listener instance serves both the title and the value view, so tapping the label
            // or the field runs the same handler. The URL, login, password, token and active pairs
            // use the same pairing.
            NameFieldClickListener nameFieldClickListener = new NameFieldClickListener(this);
            TextView textView = this.nameTitleView;
            if (textView != null) {
                textView.setOnClickListener(nameFieldClickListener);
                TextView textView2 = this.nameView;
                if (textView2 != null) {
                    textView2.setOnClickListener(nameFieldClickListener);
                    View findViewById3 = v.findViewById(R.id.provider_edit_url_title);
                    Intrinsics.checkNotNullExpressionValue(findViewById3, "v.findViewById(R.id.provider_edit_url_title)");
                    this.urlTitleView = (TextView) findViewById3;
                    View findViewById4 = v.findViewById(R.id.provider_edit_url);
                    Intrinsics.checkNotNullExpressionValue(findViewById4, "v.findViewById(R.id.provider_edit_url)");
                    this.urlView = (TextView) findViewById4;
                    // The URL title and field share one AddUrlClickListener, attached only after
                    // both views are bound.
                    AddUrlClickListener addUrlClickListener = new AddUrlClickListener(this);
                    TextView textView3 = this.urlTitleView;
                    if (textView3 != null) {
                        textView3.setOnClickListener(addUrlClickListener);
                        TextView textView4 = this.urlView;
                        if (textView4 != null) {
                            textView4.setOnClickListener(addUrlClickListener);
                            View findViewById5 = v.findViewById(R.id.provider_edit_login_title);
                            Intrinsics.checkNotNullExpressionValue(findViewById5, "v.findViewById(R.id.provider_edit_login_title)");
                            this.loginTitleView = (TextView) findViewById5;
                            View findViewById6 = v.findViewById(R.id.provider_edit_login);
                            Intrinsics.checkNotNullExpressionValue(findViewById6, "v.findViewById(R.id.provider_edit_login)");
                            this.loginView = (TextView) findViewById6;
                            View findViewById7 = v.findViewById(R.id.provider_edit_pass_title);
                            Intrinsics.checkNotNullExpressionValue(findViewById7, "v.findViewById(R.id.provider_edit_pass_title)");
                            this.passTitleView = (TextView) findViewById7;
                            View findViewById8 = v.findViewById(R.id.provider_edit_pass);
                            Intrinsics.checkNotNullExpressionValue(findViewById8, "v.findViewById(R.id.provider_edit_pass)");
                            this.passView = (TextView) findViewById8;
                            // The login, password, token and active handlers are Kotlin function
                            // objects. Each view gets its own FunctionClickListener wrapper, but
                            // both wrappers in a pair call the same function object.
                            LoginFieldClickAction loginFieldClickAction = new LoginFieldClickAction(this);
                            TextView textView5 = this.loginTitleView;
                            if (textView5 != null) {
                                textView5.setOnClickListener(new FunctionClickListener(loginFieldClickAction));
                                TextView textView6 = this.loginView;
                                if (textView6 != null) {
                                    textView6.setOnClickListener(new FunctionClickListener(loginFieldClickAction));
                                    // Password title and field share one PasswordFieldAction.
                                    PasswordFieldAction passwordFieldAction = new PasswordFieldAction(this);
                                    TextView textView7 = this.passTitleView;
                                    if (textView7 != null) {
                                        textView7.setOnClickListener(new FunctionClickListener(passwordFieldAction));
                                        TextView textView8 = this.passView;
                                        if (textView8 != null) {
                                            textView8.setOnClickListener(new FunctionClickListener(passwordFieldAction));
                                            View findViewById9 = v.findViewById(R.id.provider_edit_token_title);
                                            Intrinsics.checkNotNullExpressionValue(findViewById9, "v.findViewById(R.id.provider_edit_token_title)");
                                            this.tokenTitleView = (TextView) findViewById9;
                                            View findViewById10 = v.findViewById(R.id.provider_edit_token);
                                            Intrinsics.checkNotNullExpressionValue(findViewById10, "v.findViewById(R.id.provider_edit_token)");
                                            this.tokenView = (TextView) findViewById10;
                                            // Token title and field share one TokenFieldAction.
                                            TokenFieldAction tokenFieldAction = new TokenFieldAction(this);
                                            TextView textView9 = this.tokenTitleView;
                                            if (textView9 != null) {
                                                textView9.setOnClickListener(new FunctionClickListener(tokenFieldAction));
                                                TextView textView10 = this.tokenView;
                                                if (textView10 != null) {
                                                    textView10.setOnClickListener(new FunctionClickListener(tokenFieldAction));
                                                    View findViewById11 = v.findViewById(R.id.provider_edit_server_title);
                                                    Intrinsics.checkNotNullExpressionValue(findViewById11, "v.findViewById(R.id.provider_edit_server_title)");
                                                    this.serverTitleView = (TextView) findViewById11;
                                                    View findViewById12 = v.findViewById(R.id.provider_edit_server);
                                                    Intrinsics.checkNotNullExpressionValue(findViewById12, "v.findViewById(R.id.provider_edit_server)");
                                                    this.serverSpinner = (Spinner) findViewById12;
                                                    ProviderConfig providerConfig2 = this.template;
                                                    if (providerConfig2 != null) {
                                                        // The adapter is installed only when the template
                                                        // lists server names. With an empty selectNames
                                                        // array the spinner gets no adapter, and
                                                        // setSelection further down has nothing to select.
                                                        if (providerConfig2.selectNames.length != 0) {
                                                            Spinner spinner = this.serverSpinner;
                                                            if (spinner == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
                                                                throw null;
                                                            } else if (this.template != null) {
                                                                // The items are the selectNames strings in order.
                                                                // The matching further down relies on spinner
                                                                // position i corresponding to selectValues[i].
                                                                spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, providerConfig2.selectNames));
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("tpl");
                                                                throw null;
                                                            }
                                                        }
                                                        View findViewById13 = v.findViewById(R.id.provider_edit_active_title);
                                                        Intrinsics.checkNotNullExpressionValue(findViewById13, "v.findViewById(R.id.provider_edit_active_title)");
                                                        this.activeTitleView = (TextView) findViewById13;
                                                        View findViewById14 = v.findViewById(R.id.provider_edit_active);
                                                        Intrinsics.checkNotNullExpressionValue(findViewById14, "v.findViewById(R.id.provider_edit_active)");
                                                        this.activeIcon = (MaterialIconView) findViewById14;
                                                        // Tapping either the active title or the icon runs
                                                        // the same ToggleCheckboxAction.
                                                        ToggleCheckboxAction toggleCheckboxAction = new ToggleCheckboxAction(this);
                                                        TextView textView11 = this.activeTitleView;
                                                        if (textView11 != null) {
                                                            textView11.setOnClickListener(new FunctionClickListener(toggleCheckboxAction));
                                                            MaterialIconView materialIconView = this.activeIcon;
                                                            if (materialIconView != null) {
                                                                materialIconView.setOnClickListener(new FunctionClickListener(toggleCheckboxAction));
                                                                View findViewById15 = v.findViewById(R.id.btn_help);
                                                                Intrinsics.checkNotNullExpressionValue(findViewById15, "v.findViewById(R.id.btn_help)");
                                                                this.helpButton = findViewById15;
                                                                View view = this.helpButton;
                                                                if (view != null) {
                                                                    // The help button is made visible explicitly,
                                                                    // whatever visibility the layout gives it.
                                                                    view.setVisibility(View.VISIBLE);
                                                                    View view2 = this.helpButton;
                                                                    if (view2 != null) {
                                                                        // The three buttons share the
                                                                        // ProviderFormClickListener class and each gets its
                                                                        // own index with this fragment: 0 for help, 1 for
                                                                        // apply and 2 for return.
                                                                        view2.setOnClickListener(new ProviderFormClickListener(0, this));
                                                                        View findViewById16 = v.findViewById(R.id.apply_button);
                                                                        Intrinsics.checkNotNullExpressionValue(findViewById16, "v.findViewById(R.id.apply_button)");
                                                                        this.applyButton = findViewById16;
                                                                        View view3 = this.applyButton;
                                                                        if (view3 != null) {
                                                                            view3.setOnClickListener(new ProviderFormClickListener(1, this));
                                                                            View findViewById17 = v.findViewById(R.id.return_button);
                                                                            Intrinsics.checkNotNullExpressionValue(findViewById17, "v.findViewById(R.id.return_button)");
                                                                            this.returnButton = findViewById17;
                                                                            View view4 = this.returnButton;
                                                                            if (view4 != null) {
                                                                                view4.setOnClickListener(new ProviderFormClickListener(2, this));
                                                                                // Visibility is applied only after every view is
                                                                                // bound, because updateFieldVisibility throws on any
                                                                                // view field that is still null.
                                                                                updateFieldVisibility();
                                                                                Providers.Provider findProvider = findProvider();
                                                                                // The form is filled only when a stored provider
                                                                                // matches. Otherwise the fields keep their layout
                                                                                // contents, active stays true, the icon is not set,
                                                                                // no spinner listener is attached and
                                                                                // setApplyVisible is not called here.
                                                                                if (findProvider != null) {
                                                                                    // Copies the stored active flag first, so the icon
                                                                                    // choice further down reflects the provider rather
                                                                                    // than the default.
                                                                                    this.active = findProvider.getActive();
                                                                                    TextView textView12 = this.nameView;
                                                                                    if (textView12 != null) {
                                                                                        // The name, URL, login, password and token are
                                                                                        // copied straight from the provider, hidden fields
                                                                                        // included, so they keep their values if the
                                                                                        // template later shows them.
                                                                                        textView12.setText(findProvider.getName());
                                                                                        TextView textView13 = this.urlView;
                                                                                        if (textView13 != null) {
                                                                                            textView13.setText(findProvider.getUrl());
                                                                                            TextView textView14 = this.loginView;
                                                                                            if (textView14 != null) {
                                                                                                textView14.setText(findProvider.getLogin());
                                                                                                TextView textView15 = this.passView;
                                                                                                if (textView15 != null) {
                                                                                                    textView15.setText(findProvider.getPass());
                                                                                                    TextView textView16 = this.tokenView;
                                                                                                    if (textView16 != null) {
                                                                                                        textView16.setText(findProvider.getToken());
                                                                                                        ProviderConfig providerConfig3 = this.template;
                                                                                                        if (providerConfig3 != null) {
                                                                                                            // Finds the stored server among selectValues. For
                                                                                                            // example, a server equal to the third value gives
                                                                                                            // 2, which selects the third name. A server not in
                                                                                                            // the array gives -1, and the spinner keeps its
                                                                                                            // current selection.
                                                                                                            int indexOf = ArraysKt.indexOf(providerConfig3.selectValues, findProvider.getServer());
                                                                                                            if (indexOf != -1) {
                                                                                                                Spinner spinner2 = this.serverSpinner;
                                                                                                                if (spinner2 == null) {
                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
                                                                                                                    throw null;
                                                                                                                }
                                                                                                                spinner2.setSelection(indexOf);
                                                                                                            }
                                                                                                            Spinner spinner3 = this.serverSpinner;
                                                                                                            if (spinner3 != null) {
                                                                                                                // The listener is attached after setSelection and
                                                                                                                // receives the starting index, which is -1 when
                                                                                                                // nothing matched.
                                                                                                                spinner3.setOnItemSelectedListener(new SpinnerSelectionListener(this, indexOf));
                                                                                                                // A marked checkbox outline means active and a blank
                                                                                                                // outline means inactive.
                                                                                                                if (this.active) {
                                                                                                                    MaterialIconView materialIconView2 = this.activeIcon;
                                                                                                                    if (materialIconView2 != null) {
                                                                                                                        materialIconView2.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE);
                                                                                                                    } else {
                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
                                                                                                                        throw null;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    MaterialIconView materialIconView3 = this.activeIcon;
                                                                                                                    if (materialIconView3 != null) {
                                                                                                                        materialIconView3.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
                                                                                                                    } else {
                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
                                                                                                                        throw null;
                                                                                                                    }
                                                                                                                }
                                                                                                                // Hides the apply button once the stored values are
                                                                                                                // loaded. Through setApplyVisible, this also records
                                                                                                                // false in applyVisible.
                                                                                                                setApplyVisible(false);
                                                                                                            } else {
                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
                                                                                                                throw null;
                                                                                                            }
                                                                                                        } else {
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("tpl");
                                                                                                            throw null;
                                                                                                        }
                                                                                                    } else {
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
                                                                                                        throw null;
                                                                                                    }
                                                                                                } else {
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
                                                                                                    throw null;
                                                                                                }
                                                                                            } else {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
                                                                                                throw null;
                                                                                            }
                                                                                        } else {
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
                                                                                            throw null;
                                                                                        }
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("fieldName");
                                                                                        throw null;
                                                                                    }
                                                                                }
                                                                                return v;
                                                                            }
                                                                            // Each remaining branch below throws
                                                                            // UninitializedPropertyAccessException, naming the
                                                                            // view field whose reference was null.
                                                                            Intrinsics.throwUninitializedPropertyAccessException("btnReturn");
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("btnApply");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("btnHelp");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("btnHelp");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("fieldActiveTitle");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("tpl");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("fieldTokenTitle");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("fieldPassTitle");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("fieldUrlTitle");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fieldName");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fieldNameTitle");
                throw null;
            }
        } else {
            // Reached when "prov_tpl" is missing or getTemplate returns null for it. The exception
            // propagates out of onCreateView.
            throw new IllegalStateException("invalid template");
        }
    }
    
    /**
     * Packs this fragment, the predicate, value, message and action into a DeferredPostAction and
     * schedules it through TaskScheduler2.scheduleDelayedDefault. The predicate is passed ahead of
     * value and message in that constructor, unlike the order of this method's parameters.
     * runInBackground$default supplies the predicate and action when callers leave them out.
     */
    public final void runInBackground(String value, String message, Function1<? super String, Boolean> function1, Function1<? super String, Unit> action) {
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new DeferredPostAction(this, function1, value, message, action), 1);
    }
    
    /**
     * Records the flag and switches the apply button between VISIBLE and INVISIBLE. INVISIBLE
     * keeps the button's layout space, unlike the GONE used for fields. It throws if called before
     * the button is bound in onCreateView.
     */
    public final void setApplyVisible(boolean z) {
        this.applyVisible = z;
        View view = this.applyButton;
        if (view != null) {
            view.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnApply");
            throw null;
        }
    }

    public HashMap viewCache4;

    @Override
    public void onDestroy() {
        // The superclass teardown runs first, then viewCache4 is cleared if it exists, the same as
        // in clearViewCache.
        super.onDestroy();
        HashMap _$_findViewCache = this.viewCache4;
        if(_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
