/*
 * Previews a palette on long press: finds the style resource whose display name matches the
 * pressed item and repaints the dialog's sample views with it, without saving anything.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import java.util.Iterator;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PaletteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PaletteSelectDialog dialog;
    public final ArrayAdapter adapter;

    public PaletteLongClickListener(PaletteSelectDialog dialog, ArrayAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object found;
        String styleName = (String) this.adapter.getItem(position);
        // Only the map values are searched, since a preview needs the style resource but not the
        // key; the first matching name wins.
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
        if (p != null) {
            PaletteSelectDialog.applyPalette(this.dialog, ((Number) p.getFirst()).intValue());
        }
        // Returning true consumes the long press, so the item click listener does not also fire
        // and commit the palette.
        return true;
    }
}
