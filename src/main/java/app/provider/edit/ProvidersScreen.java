/*
 * A fragment that lists the configured providers in a RecyclerView. It has an add button wired to
 * AddProviderClickListener and a help button wired to ProviderLoginClickListener. onViewCreated
 * builds the adapter and the list; onResume, and the reload after a deletion, refill the adapter
 * from Providers.getProviders(false). Each bound row gets a ProviderItemClickListener for the
 * per-provider options. A static helper also builds a filtered, sorted list of provider templates
 * for the current language.
 */
package app.provider.edit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppSettings;
import app.playback.ProviderConfig;
import app.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

public final class ProvidersScreen extends BaseFragment {
    /**
     * Emptied by clearViewCache and onDestroyView when it is not null.
     */
    public HashMap cache;
    public RecyclerView list;
    /**
     * Set in onViewCreated. refreshProviders throws an uninitialized-property error if it is
     * called before then.
     */
    public ProviderAdapter adapter;

    /**
     * Binds the items list to rows. ProvidersScreen refills this list and then calls
     * notifyDataSetChanged.
     */
    public static final class ProviderAdapter extends RecyclerView.Adapter {
        public final LayoutInflater inflater;
        /**
         * Activity on which the row option sheets and confirmations are shown.
         */
        public final Activity activity;
        /**
         * Screen reloaded by DeleteProviderAction after a delete.
         */
        public final ProvidersScreen screen;
        public final ArrayList<Providers.Provider> items;

        /**
         * Each argument is checked for null in turn, and the first null throws before any field is
         * set.
         */
        public ProviderAdapter(LayoutInflater layoutInflater, Activity activity, ProvidersScreen providersFragment) {
            super();
            if (layoutInflater == null) {
                Intrinsics.checkParameterIsNotNull(layoutInflater, "li");
                throw null;
            } else if (activity == null) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                throw null;
            } else if (providersFragment == null) {
                Intrinsics.checkParameterIsNotNull(providersFragment, "screen");
                throw null;
            } else {
                this.inflater = layoutInflater;
                this.activity = activity;
                this.screen = providersFragment;
                this.items = new ArrayList<>();
            }
        }

        @Override
        public ProviderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (viewGroup == null) {
                Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
                throw null;
            }
            // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
            View inflate = this.inflater.inflate(R.layout.provider_item, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "li.inflate(R.layout.provider_item, parent, false)");
            return new ProviderViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ProviderViewHolder vh = (ProviderViewHolder) holder;
            if (vh == null) {
                Intrinsics.checkParameterIsNotNull(vh, "vh");
                throw null;
            }
            Object obj = this.items.get(i);
            Intrinsics.checkExpressionValueIsNotNull(obj, "items[position]");
            Providers.Provider provider = (Providers.Provider) obj;
            // INVISIBLE rather than GONE keeps the mark's space, so titles line up whether or not
            // a provider is active.
            vh.markView.setVisibility(provider.getActive() ? View.VISIBLE : View.INVISIBLE);
            vh.titleView.setText(provider.getName());
            // A new listener is made on every bind, so it holds the provider now at this position
            // and not one from a recycled row.
            ProviderItemClickListener clickListener = new ProviderItemClickListener(this, provider);
            vh.itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds the row's active mark and title, looked up once when the row is created.
     */
    public static final class ProviderViewHolder extends RecyclerView.ViewHolder {
        public final View markView;
        public final TextView titleView;

        public ProviderViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "v");
                throw null;
            }
            View findViewById = view.findViewById(R.id.provider_item_mark);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "v.findViewById(R.id.provider_item_mark)");
            this.markView = findViewById;
            View findViewById2 = view.findViewById(R.id.provider_item_title);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "v.findViewById(R.id.provider_item_title)");
            this.titleView = (TextView) findViewById2;
        }
    }

    /**
     * Lets callbacks outside the fragment re-read the providers; it is the same as calling
     * refreshProviders.
     */
    public static final void reload(ProvidersScreen providersFragment) {
        providersFragment.refreshProviders();
    }

    /**
     * Builds the list of provider templates to offer, in KeyComparator order.
     */
    public static final List loadProviders(ProvidersScreen providersFragment) {
        // Falls back to the application context when the fragment has no context.
        Context context = providersFragment.getContext();
        if (context == null) {
            MainApplication.AppAccessors companion = MainApplication.accessors;
            context = MainApplication.AppAccessors.getInstance();
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The language comes from the saved Language setting, which defaults to the AppSettings
        // default and then to the device locale's language.
        String str = (String) AppSettings.prefs.getDefaults().get(AppSettings.Language.key);
        if (str == null) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            str = locale.getLanguage();
        }
        String str2 = str;
        String string = defaultSharedPreferences.getString(AppSettings.Language.key, str2);
        if (string == null) {
            Intrinsics.checkExpressionValueIsNotNull(str2, "defaultValue");
            string = str2;
        }
        // before the cut-off time the language filter is skipped
        int i = 0;
        if (CompatUtils.getInstallTime() < 1551268618000L) {
            i = 1;
        }
        Iterable values = ProviderConfig.Companion.loadProviders().values();
        Collection arrayList = new ArrayList<>();
        for (Object item : values) {
            ProviderConfig element = (ProviderConfig) item;
            // A template is kept only when flag bit 2 is clear and either its langs contain the
            // language or the filter is skipped. Example: flags 3 is dropped, since 3 & 2 is 2;
            // flags 1 with langs {"en"} and language "de" is dropped unless i is 1.
            if (!((element.flags & 2) == 2 || !ArraysKt.contains(element.langs, string) && i == 0)) {
                arrayList.add(item);
            }
        }
        // distinct drops equal configs and keeps the first of each.
        Iterable providers = (Iterable) CollectionsKt.distinct(arrayList);
        return CollectionsKt.sortedWith(providers, (Comparator) new KeyComparator());
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public String getScreenName() {
        return "prov_stat";
    }

    @Override
    public boolean shouldRequestFocus() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.providers_screen;
    }

    /**
     * Replaces the adapter's items with Providers.getProviders(false) and redraws every row. Each
     * null branch throws the Kotlin uninitialized-property exception, as a call would before
     * onViewCreated has set the adapter.
     */
    public final void refreshProviders() {
        ProviderAdapter itemsAdapter = this.adapter;
        if (itemsAdapter != null) {
            itemsAdapter.items.clear();
            ProviderAdapter itemsAdapter2 = this.adapter;
            if (itemsAdapter2 != null) {
                itemsAdapter2.items.addAll(Providers.INSTANCE.getProviders(false));
                RecyclerView.Adapter adapterBase = this.adapter;
                if (adapterBase != null) {
                    adapterBase.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
        // Clicks on the add button go to AddProviderClickListener, which receives this fragment.
        View findViewById = view.findViewById(R.id.providers_screen_add);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.providers_screen_add)");
        findViewById.setOnClickListener(new AddProviderClickListener(this));
        LayoutInflater from = LayoutInflater.from(getContext());
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
        FragmentActivity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // The adapter must exist before the list is bound to it. It starts empty and is filled by
        // refreshProviders in onResume.
        this.adapter = new ProviderAdapter(from, activity, this);
        View findViewById2 = view.findViewById(R.id.providers_screen_list);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.providers_screen_list)");
        this.list = (RecyclerView) findViewById2;
        RecyclerView recyclerView = this.list;
        if (recyclerView != null) {
            ProviderAdapter itemsAdapter = this.adapter;
            if (itemsAdapter != null) {
                recyclerView.setAdapter(itemsAdapter);
                RecyclerView recyclerView2 = this.list;
                if (recyclerView2 != null) {
                    Context context = getContext();
                    // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not
                    // reversed.
                    recyclerView2.setLayoutManager(new LinearLayoutManager(context, 1, false));
                    View findViewById3 = view.findViewById(R.id.providers_screen_help);
                    Intrinsics.checkExpressionValueIsNotNull(findViewById3, "helpButton");
                    // The help button is made visible and handed to ProviderLoginClickListener.
                    findViewById3.setVisibility(View.VISIBLE);
                    findViewById3.setOnClickListener(new ProviderLoginClickListener(this));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("list");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("list");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume reloads the list after a return from other screens, such as
        // the EditProviderActivity launched by the add actions.
        refreshProviders();
    }
}
