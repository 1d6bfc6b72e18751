/*
 * Commits the tapped palette: looks its display name up in ThemePalettes.palettes, stores the
 * matching key as the PaletteStyle setting, applies its style to the activity theme, shows a
 * restart notice and closes the dialog.
 */
package app.player.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import app.config.AppSettings;
import app.util2.ViewUtils;
import java.util.Iterator;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

public final class PaletteItemClickListener implements AdapterView.OnItemClickListener {
    public final PaletteSelectDialog dialog;
    public final ArrayAdapter adapter;
    public final Activity context;

    public PaletteItemClickListener(PaletteSelectDialog dialog, ArrayAdapter adapter, Activity context) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object found;
        String styleName = (String) this.adapter.getItem(position);
        // Entries map a settings key to a pair of style resource and display name; the first entry
        // in iteration order whose name equals the tapped text is used.
        Iterator<Map.Entry<String, Pair<Integer, String>>> it = ThemePalettes.palettes.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual((Object) (String) ((Pair) ((Map.Entry) next).getValue()).getSecond(), (Object) styleName)) {
                    found = next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        Map.Entry p = (Map.Entry) found;
        // If no entry matches, nothing is saved and the dialog stays open.
        if (p != null) {
            // The key, not the style resource id, is what gets saved; PaletteSelectDialog uses
            // that key to find the current palette again when it opens.
            AppSettings.prefs.edit().putString(AppSettings.PaletteStyle.key, (String) p.getKey()).apply();
            this.context.getTheme().applyStyle(((Number) ((Pair) p.getValue()).getFirst()).intValue(), true);
            ViewUtils.showMessageRes(R.string.feature_requires_restart);
            this.dialog.dismissIfShowing();
        }
    }
}
