/*
 * Previews a palette whenever the grid's selection moves, by matching the selected display name to
 * a style resource and calling PaletteSelectDialog.applyPalette; nothing is saved here.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import java.util.Iterator;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PaletteSelectListener implements AdapterView.OnItemSelectedListener {
    public final PaletteSelectDialog dialog;
    public final ArrayAdapter adapter;

    public PaletteSelectListener(PaletteSelectDialog dialog, ArrayAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object found;
        String styleName = (String) this.adapter.getItem(position);
        // Same search as the long-press listener: the first palette whose display name equals the
        // selected text.
        Iterator<Pair<Integer, String>> it = ThemePalettes.palettes.values().iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual((Object) (String) ((Pair) next).getSecond(), (Object) styleName)) {
                    found = next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        Pair p = (Pair) found;
        // A name with no matching palette leaves the current preview unchanged.
        if (p != null) {
            PaletteSelectDialog.applyPalette(this.dialog, ((Number) p.getFirst()).intValue());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
