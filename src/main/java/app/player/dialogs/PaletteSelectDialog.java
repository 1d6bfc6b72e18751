/*
 * Lets the user browse colour palettes with live previews and pick one. setupDialog binds five
 * sample text views and a grid of palette display names sorted alphabetically, then installs three
 * listeners: selection and long press call applyPalette to preview, while a plain click saves the
 * palette. The grid starts on the saved palette. Previews change the dialog context's theme, so
 * onDismissed reapplies the saved style to undo any preview that was not committed.
 */
package app.player.dialogs;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import app.config.AppSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

public final class PaletteSelectDialog extends BaseDialog {
    /**
     * Assigned in setupDialog; the list and all five sample views must be bound before
     * applyPalette runs, otherwise it throws.
     */
    public GridView list;
    public TextView textDarker;
    public TextView textHighlight;
    public TextView textNormal;
    public TextView textNormal2;
    public TextView textOnBlack;

    public PaletteSelectDialog() {
        super(7);
    }

    /**
     * Forces the style onto the dialog context's theme, then reads six colour attributes from that
     * style in a fixed order: light, normal and dark backgrounds, then light, normal and dark
     * foregrounds.
     */
    public static final void applyPalette(PaletteSelectDialog dialog, int style) {
        dialog.getDialog().context.getTheme().applyStyle(style, true);
        TypedArray a = dialog.getDialog().context.obtainStyledAttributes(style, new int[]{R.attr.bg_light, R.attr.bg_normal, R.attr.bg_dark, R.attr.fg_light, R.attr.fg_normal, R.attr.fg_dark});
        // Indices follow the order of the attribute array above; the second argument is the
        // fallback used when the style does not define that attribute.
        int bg0 = a.getColor(0, -16777216);
        int bg1 = a.getColor(1, -16777216);
        int bg2 = a.getColor(2, -16777216);
        int fg0 = a.getColor(3, -1);
        int fg1 = a.getColor(4, -1);
        int fg2 = a.getColor(5, -1);
        // Sample mapping: darker takes the dark pair, normal and normal2 the normal pair,
        // highlight the light pair, and the on-background view takes only the normal text colour,
        // keeping its own background.
        TextView textView = dialog.textDarker;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textDarker");
        }
        textView.setBackgroundColor(bg2);
        textView = dialog.textDarker;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textDarker");
        }
        textView.setTextColor(fg2);
        textView = dialog.textNormal;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textNormal");
        }
        textView.setBackgroundColor(bg1);
        textView = dialog.textNormal;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textNormal");
        }
        textView.setTextColor(fg1);
        textView = dialog.textHighlight;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textHighlight");
        }
        textView.setBackgroundColor(bg0);
        textView = dialog.textHighlight;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textHighlight");
        }
        textView.setTextColor(fg0);
        textView = dialog.textNormal2;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textNormal2");
        }
        textView.setBackgroundColor(bg1);
        textView = dialog.textNormal2;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textNormal2");
        }
        textView.setTextColor(fg1);
        textView = dialog.textOnBlack;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textOnBlack");
        }
        textView.setTextColor(fg1);
        // The TypedArray is recycled only after the last colour has been read from it.
        a.recycle();
    }

    @Override
    public void setupDialog(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        super.setupDialog(activity);
        View findViewById = getDialog().findViewById(R.id.palette_select_darker);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "d.findViewById(R.id.palette_select_darker)");
        this.textDarker = (TextView) findViewById;
        findViewById = getDialog().findViewById(R.id.palette_select_highlight);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "d.findViewById(R.id.palette_select_highlight)");
        this.textHighlight = (TextView) findViewById;
        findViewById = getDialog().findViewById(R.id.palette_select_normal);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "d.findViewById(R.id.palette_select_normal)");
        this.textNormal = (TextView) findViewById;
        findViewById = getDialog().findViewById(R.id.palette_select_normal2);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "d.findViewById(R.id.palette_select_normal2)");
        this.textNormal2 = (TextView) findViewById;
        findViewById = getDialog().findViewById(R.id.palette_select_on_background);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "d.findViewById(R.id.palette_select_on_background)");
        this.textOnBlack = (TextView) findViewById;
        findViewById = getDialog().findViewById(R.id.palette_select_list);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "d.findViewById(R.id.palette_select_list)");
        this.list = (GridView) findViewById;
        // Only display names go into the grid; sorting fixes their order regardless of the map's
        // iteration order, and every listener maps a name back to a palette by searching the map
        // again.
        Map<String, Pair<Integer, String>> palettes = ThemePalettes.palettes;
        Collection<String> names = new ArrayList<>(palettes.size());
        for (Map.Entry<String, Pair<Integer, String>> entry : palettes.entrySet()) {
            names.add((String) entry.getValue().getSecond());
        }
        List<String> items = CollectionsKt.sorted(names);
        ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, items);
        GridView gridView = this.list;
        if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }
        gridView.setAdapter(adapter);
        gridView = this.list;
        if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }
        // Selection changes and long presses only preview; the click listener below is the only
        // one that saves.
        gridView.setOnItemSelectedListener(new PaletteSelectListener(this, adapter));
        gridView = this.list;
        if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }
        gridView.setOnItemLongClickListener(new PaletteLongClickListener(this, adapter));
        gridView = this.list;
        if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }
        gridView.setOnItemClickListener(new PaletteItemClickListener(this, adapter, activity));
        // Looks up the saved key; an unknown key gives null, and the search below then compares
        // each name against null.
        Pair pair = ThemePalettes.palettes.get(AppSettings.PaletteStyle.getValue());
        gridView = this.list;
        if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }
        // index of the current palette's name, or -1 when it is not listed
        int index = 0;
        Iterator iterator = items.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            // Example: sorted names "Blue", "Green", "Red" with the saved palette named "Green"
            // stop with index 1.
            if (Intrinsics.areEqual((Object) (String) iterator.next(), pair != null ? (Object) (String) pair.getSecond() : (Object) null)) {
                break;
            }
            index++;
        }
        // Moves the grid to the saved palette's name before the dialog is shown.
        gridView.setSelection(index);
        getDialog().show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.palette_select;
    }

    @Override
    public void onDismissed() {
        // Previews only change the theme and never the setting, so reapplying the style from
        // AppSettings.PaletteStyle returns the theme to the saved choice; after a click commit
        // this is the newly saved palette.
        getDialog().context.getTheme().applyStyle(AppSettings.PaletteStyle.getStyleRes(), true);
    }
}
