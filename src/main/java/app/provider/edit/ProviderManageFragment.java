/*
 * Screen for managing categories and channels. It lists them in a RecyclerView through
 * ManageAdapter, whose rows show a Tag or a Channel and get click listeners holding the adapter
 * and the item. The companion builds OptionSheet menus for one category or channel, choosing
 * headers and items from stored state such as hidden, favourite, pinned order and restriction.
 * Each menu item carries an action object that does the work. onViewCreated must run before any
 * row is created, because it stores the LayoutInflater that onCreateViewHolder reads through
 * getInflater.
 */
package app.provider.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.Tag;
import app.channels.AppPrefs;
import app.channels.ChannelStore;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.player.dialogs.OptionSheet;
import app.ui.BaseFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.ChannelActionLambda;
import unnamed.ChannelActionRunner;
import unnamed.DialogLaunchClickListener;
import unnamed.MassActionMenuAction;
import unnamed.ProviderSyncAction;

import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.model.Meta;
import studio.daldefen.ottnavigatou.ui.views.ChannelIconView;

public final class ProviderManageFragment extends BaseFragment implements ConfigActivity.KeyBackHandler {
    /**
     * Holds the menu builders, reached statically as ProviderManageFragment.Companion.
     */
    public static final Companion2 Companion = new Companion2(null);
    public HashMap savedViews;
    /**
     * Set in onViewCreated; read only through getInflater.
     */
    public LayoutInflater li;

    /**
     * Throws the Kotlin uninitialized-property exception if li has not been set yet, that is,
     * before onViewCreated.
     */
    public static final LayoutInflater getInflater(ProviderManageFragment fragment) {
        LayoutInflater inflater = fragment.li;
        if (inflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("li");
            throw null;
        }
        return inflater;
    }

    public static final class Companion2 {
        public Companion2(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Kotlin default-argument stub: bit 4 of the mask resets the third argument, so the call
         * then runs without an onDone callback.
         */
        public static void showChannelMenu$default(Companion2 companion2, Channel channel, Activity activity, Function0 function0, int i) {
            if ((i & 4) != 0) {
                function0 = null;
            }
            companion2.showChannelMenu(channel, activity, function0);
        }

        /**
         * Overload with the same arguments as the stub, which only forwards to it.
         */
        public static void showChannelMenu(Companion2 companion2, Channel channel, Activity activity, Function0 function0, int i) {
            showChannelMenu$default(companion2, channel, activity, function0, i);
        }

        /**
         * Builds and shows the options sheet for one category. onDone is passed only to the hide,
         * rename, pin and unpin actions.
         */
        public final void showCategoryMenu(Tag tag, Activity activity, Function0<Unit> onDone) {
            if (tag == null) {
                Intrinsics.checkParameterIsNotNull(tag, "cat");
                throw null;
            }
            if (activity == null) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                throw null;
            }
            // In debug mode or dummy mode no menu is built and the call returns without any
            // feedback.
            if (TaskScheduler2.INSTANCE.isDebugMode() || AppSettings.DummyMode.isEnabled()) {
                return;
            }
            OptionSheet sheet = new OptionSheet(tag.getName(), null);
            // A stored rank below -0.5 is what adds the unpin item further down: for example, -1
            // shows it and 0 does not.
            double rank = TaskScheduler2.INSTANCE.getDbTasks().getCategoryViews(tag.getName());
            // Category hidden state is looked up under "cat:" followed by the tag key, while
            // channels use their id directly.
            boolean hasValue = TaskScheduler2.INSTANCE.getDbTasks().isHidden("cat:" + tag.getKey());
            if (hasValue) {
                sheet.addHeader(null, Integer.valueOf(R.string.ch_manage_status_hidden));
            }
            // Hidden categories get a show item and the rest get a hide item, so exactly one of
            // the two is added.
            if (hasValue) {
                sheet.addItem(null, null, R.string.ch_manage_show, null, 0, new MassActionMenuAction(0, tag), false, true, null, null, null);
            } else {
                sheet.addItem(null, null, R.string.channel_more_hide_desc, null, 0, new ProviderSyncAction(0, tag, onDone), false, true, null, null, null);
            }
            sheet.addItem(null, null, R.string.ch_manage_rename, null, 0, new RenameDialogAction(activity, tag, onDone), false, true, null, null, null);
            sheet.addItem(null, null, R.string.ch_pos_pin_1, null, 0, new ProviderSyncAction(1, tag, onDone), false, true, null, null, null);
            if (rank < -0.5d) {
                sheet.addItem(null, null, R.string.ch_pos_unpin, null, 0, new ProviderSyncAction(2, tag, onDone), false, true, null, null, null);
            }
            sheet.addItem(null, null, R.string.cat_man_mass_action, null, 0, new MassActionMenuAction(1, activity), false, true, null, null, null);
            // Compares the category name, ignoring case, with the string stored for key "126".
            // Mask 2 lets getString2 use its own fallback instead of the null passed here.
            boolean isInitialCategory = StringsKt.equals(tag.getName(), AppPrefs.getString2$default(TaskScheduler2.INSTANCE.getMainTasks(), "126", null, 2), true);
            if (!isInitialCategory) {
                // Offered only when this category is not the one matched above.
                sheet.addItem(null, null, R.string.cat_manage_start_this_cat_on, null, 0, new CategoryNameAction(isInitialCategory, tag), false, false, null, null, null);
            }
            sheet.show(activity);
        }

        /**
         * Builds and shows the options sheet for one channel. Header lines come first, in the
         * order favourite, hidden, number, child, order and restricted, then the action items.
         */
        public final void showChannelMenu(Channel channel, Activity activity, Function0<Unit> onDone) {
            if (channel == null) {
                Intrinsics.checkParameterIsNotNull(channel, "ch");
                throw null;
            }
            if (activity == null) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                throw null;
            }
            if (TaskScheduler2.INSTANCE.isDebugMode() || AppSettings.DummyMode.isEnabled()) {
                return;
            }
            // The sheet is titled with the channel name. onDone reaches only the hide, move, pin
            // and unpin actions of this sheet.
            OptionSheet sheet = new OptionSheet(channel.getName(), null);
            // Favourite state comes from getDbTasksAlt, while hidden state and the number come
            // from getDbTasks.
            boolean isFavorite = TaskScheduler2.INSTANCE.getDbTasksAlt().isFavorite(channel.getId());
            boolean hasValue = TaskScheduler2.INSTANCE.getDbTasks().isHidden(channel.getId());
            int channelNumber = TaskScheduler2.INSTANCE.getDbTasks().getChannelNumber(channel);
            Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel);
            // Comparing with Boolean true treats a null child flag as false; the restricted flag
            // below is handled the same way.
            boolean boolValue = Intrinsics.areEqual(meta.getChild(), Boolean.valueOf(true));
            Integer order = meta.getOrder();

            if (isFavorite) {
                sheet.addHeader(null, Integer.valueOf(R.string.ch_manage_status_favorite));
            }
            if (hasValue) {
                sheet.addHeader(null, Integer.valueOf(R.string.ch_manage_status_hidden));
            }
            // A number of 0 adds no header, while 12, for example, shows "#12".
            if (channelNumber != 0) {
                sheet.addHeader("#" + channelNumber, null);
            }
            if (boolValue) {
                sheet.addHeader(null, Integer.valueOf(R.string.ch_manage_status_child));
            }
            if (order != null) {
                // The order header is the numero sign followed by the value, for example "№3".
                sheet.addHeader("\u2116" + order, null);
            }
            if (Intrinsics.areEqual(meta.getRestricted(), Boolean.valueOf(true))) {
                sheet.addHeader(null, Integer.valueOf(R.string.access_restricted));
            }

            // Each toggle adds one item chosen by the current state, and ChannelActionRunner gets
            // a different int code for each direction.
            if (isFavorite) {
                sheet.addItem(null, null, R.string.player_menu_favorite_off_details, null, 0, new ChannelActionRunner(3, channel), false, false, null, null, null);
            } else {
                sheet.addItem(null, null, R.string.player_menu_favorite_on_details, null, 0, new ChannelActionRunner(4, channel), false, false, null, null, null);
            }
            if (hasValue) {
                sheet.addItem(null, null, R.string.ch_manage_show, null, 0, new ChannelActionRunner(5, channel), false, true, null, null, null);
            } else {
                sheet.addItem(null, null, R.string.channel_more_hide_desc, null, 0, new ChannelActionLambda(4, channel, onDone), false, true, null, null, null);
            }
            sheet.addItem(null, null, R.string.ch_opt_change_number, null, 0, new ChannelNumberDialogAction(activity, channelNumber, channel), false, false, null, null, null);
            sheet.addItem(null, null, R.string.map_channel_to_epg, null, 0, new ShowDialogLambda(activity, channel), false, false, null, null, null);
            sheet.addItem(null, null, R.string.channel_move_cat, null, 0, new MoveChannelLambda(activity, channel, onDone), false, true, null, null, null);
            if (boolValue) {
                sheet.addItem(null, null, R.string.ch_manage_child_off, null, 0, new ChannelActionRunner(6, channel), false, true, null, null, null);
            } else {
                sheet.addItem(null, null, R.string.ch_manage_child_on, null, 0, new ChannelActionRunner(7, channel), false, true, null, null, null);
            }
            // Integer != int unboxes, so this compares values: the pin items appear unless the
            // order is exactly 1. For example, order null shows both pin items, order 1 shows only
            // unpin, and order 3 shows both pins and unpin.
            if (order == null || order != 1) {
                sheet.addItem(null, null, R.string.ch_pos_pin_1, null, 0, new ChannelActionLambda(0, channel, onDone), false, true, null, null, null);
                sheet.addItem(null, null, R.string.ch_pos_pin_minus1, null, 0, new ChannelActionLambda(1, channel, onDone), false, true, null, null, null);
            }
            if (order != null) {
                sheet.addItem(null, null, R.string.ch_pos_unpin, null, 0, new ChannelActionLambda(2, channel, onDone), false, true, null, null, null);
            }
            // Offered only for a channel whose hidden field is true, and only when the sheet is
            // opened from MainActivity or PlayerActivity.
            if (channel.hidden && ((activity instanceof MainActivity) || (activity instanceof PlayerActivity))) {
                sheet.addItem(null, null, R.string.player_menu_timeshift_on_details, null, 0, new ChannelActionLambda(3, activity, channel), false, false, null, null, null);
            }
            // Restricted channels get the allow item, and all others, a null flag included, get
            // the restrict item.
            if (Intrinsics.areEqual(meta.getRestricted(), Boolean.valueOf(true))) {
                sheet.addItem(null, null, R.string.ch_man_allow_access, null, 0, new ChannelActionRunner(0, channel), false, false, null, null, null);
            } else {
                sheet.addItem(null, null, R.string.ch_man_restrict_access, null, 0, new ChannelActionRunner(1, channel), false, false, null, null, null);
            }
            // Offered only when the global codec setting is not 4 but this channel's stored codec
            // is 4.
            if (AppSettings.Codec.getInt() != 4 && TaskScheduler2.INSTANCE.getMainTasks().getCodec(channel.getId()) == 4) {
                sheet.addItem(null, null, R.string.ch_manage_use_internal, null, 0, new ChannelActionRunner(2, channel), false, false, null, null, null);
            }
            sheet.show(activity);
        }

        /**
         * Stores the restricted flag in the channel's Meta by passing a SetRestrictedLambda to
         * apply, and skips the write when the value already matches. A null stored flag never
         * matches, so it is written even when restricted is false.
         */
        public final void setChannelRestricted(Channel channel, boolean restricted) {
            Meta meta = TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel);
            if (Intrinsics.areEqual(meta.getRestricted(), Boolean.valueOf(restricted))) {
                return;
            }
            meta.apply(new SetRestrictedLambda(restricted, channel));
        }
    }

    /**
     * Adapter over a mixed list of Tag and Channel objects. The list is replaced as a whole
     * through setItems.
     */
    public final class ManageAdapter extends RecyclerView.Adapter {

        /**
         * Backing list owned by the adapter. Callers' lists are copied into it, so later changes
         * to those lists do not show here.
         */
        public final ArrayList<Object> items = new ArrayList<>();
        // The outer fragment, readable by DialogLaunchClickListener.
        public final ProviderManageFragment this$0 = ProviderManageFragment.this;

        public ManageAdapter() {
        }

        /**
         * Replaces the items exactly as setItems does.
         */
        public final void applyChannels(List<? extends Object> list) {
            setItems(list);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return items.size();
        }

        public final void setItems(List<? extends Object> list) {
            if (list == null) {
                Intrinsics.checkParameterIsNotNull(list, "list");
                throw null;
            }
            // Clear, copy, then notifyDataSetChanged redraws every row, since no finer change
            // events are sent.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (viewGroup == null) {
                Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
                throw null;
            }
            // Rows use R.layout.manage_item without being attached to the parent; RecyclerView
            // attaches them itself.
            View inflate = ProviderManageFragment.getInflater(ProviderManageFragment.this).inflate(R.layout.manage_item, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "li.inflate(R.layout.manage_item, parent, false)");
            return new ManageViewHolder(inflate);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            String titleText;
            ManageViewHolder manageViewHolder = (ManageViewHolder) viewHolder;
            if (manageViewHolder == null) {
                Intrinsics.checkParameterIsNotNull(manageViewHolder, "h");
                throw null;
            }
            Object obj = items.get(i);
            Intrinsics.checkExpressionValueIsNotNull(obj, "items[position]");
            // Tags hide the icon and show their name, and channels show both icon and name; only
            // these two types are bound. DialogLaunchClickListener gets code 0 for a tag and 1 for
            // a channel, plus this adapter and the item.
            if (obj instanceof Tag) {
                manageViewHolder.icon.setVisibility(View.GONE);
                manageViewHolder.title.setText(((Tag) obj).getName());
                manageViewHolder.itemView.setOnClickListener(new DialogLaunchClickListener(0, this, obj));
            } else if (obj instanceof Channel) {
                manageViewHolder.icon.setVisibility(View.VISIBLE);
                manageViewHolder.icon.setChannel((Channel) obj);
                TextView textView = manageViewHolder.title;
                // With more than one provider the title gets the provider name in brackets, for
                // example "News (Main)". findProvider is called with true as its second argument.
                if (Providers.INSTANCE.hasMultipleProviders()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(((Channel) obj).getName());
                    sb.append(" (");
                    Providers.Provider findProvider = Providers.INSTANCE.findProvider(((Channel) obj).providerId, true);
                    sb.append(findProvider != null ? findProvider.getName() : null);
                    sb.append(")");
                    titleText = sb.toString();
                } else {
                    titleText = ((Channel) obj).getName();
                }
                textView.setText(titleText);
                manageViewHolder.itemView.setOnClickListener(new DialogLaunchClickListener(1, this, obj));
            }
        }
    }

    public final class ManageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are looked up once per row and cast without a type check, so manage_item must
         * contain a ChannelIconView and a TextView with these ids.
         */
        public final ChannelIconView icon;
        public final TextView title;

        public ManageViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "v");
                throw null;
            }
            View findViewById = view.findViewById(R.id.manage_item_icon);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "v.findViewById(R.id.manage_item_icon)");
            this.icon = (ChannelIconView) findViewById;
            View findViewById2 = view.findViewById(R.id.manage_item_title);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "v.findViewById(R.id.manage_item_title)");
            this.title = (TextView) findViewById2;
        }
    }

    /**
     * Empties savedViews if it exists; onDestroyView does the same after the superclass call.
     */
    @Override // app.ui.BaseFragment
    public void clearViewCache() {
        HashMap hashMap = this.savedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // app.ui.BaseFragment
    public String getScreenName() {
        return "prov_manage";
    }

    @Override // app.ui.BaseFragment
    public int getLayoutResId() {
        return R.layout.manage_screen;
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    /**
     * Called by ConfigActivity on DPAD_LEFT; the key stays with the default focus search.
     */
    public final void handleLeftKey() {
    }

    @Override // app.ui.BaseFragment
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (v == null) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            throw null;
        }
        // The inflater must be stored before any adapter call, since onCreateViewHolder reads it
        // through getInflater.
        LayoutInflater from = LayoutInflater.from(getActivity());
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(activity)");
        this.li = from;
        RecyclerView list = (RecyclerView) v.findViewById(R.id.manage_list);
        ManageAdapter adapter = new ManageAdapter();
        Intrinsics.checkExpressionValueIsNotNull(list, "list");
        list.setAdapter(adapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        list.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        // The screen opens on the category list, which is why the categories button takes focus
        // below.
        adapter.setItems(ChannelStore.getCategories(TaskScheduler2.INSTANCE.getCache(), false, true, 1));
        TextView manage_categories = (TextView) v.findViewById(R.id.manage_categories);
        // Each button listener gets the same adapter instance, so all of them work on the one list
        // shown.
        manage_categories.setOnClickListener(new FilterClickListener(adapter));
        manage_categories.requestFocus();
        v.findViewById(R.id.manage_channels).setOnClickListener(new CategoryClickListener(this, adapter));
        v.findViewById(R.id.manage_filters).setOnClickListener(new FilterMenuClickListener(this, adapter));
    }

    @Override // app.ui.BaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Clears savedViews after the superclass call, the same way clearViewCache does.
        super.onDestroyView();
        HashMap hashMap = this.savedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
