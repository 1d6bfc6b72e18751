/*
 * Static lookup of selectable theme palettes: each key maps to a pair of a style resource and an
 * English display name. Keys mix numbers and words, for example "1" to "7", "9" to "11", "dark"
 * and "pink", so callers must look them up as strings. getPalettes returns this same map.
 */
package app.player.dialogs;

import studio.daldefen.ottnavigatou.R;

public final class ThemePalettes {
    /**
     * Kotlin's mapOf keeps insertion order, so iterating gives the 21 palettes in the order
     * written here. There is no key "8"; "dark" takes that place, between "7" and "9".
     */
    public static final java.util.Map<String, kotlin.Pair<Integer, String>> palettes = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("1", new kotlin.Pair(Integer.valueOf(R.style.Palette_Purple), "Purple")), new kotlin.Pair("2", new kotlin.Pair(Integer.valueOf(R.style.Palette_DeepPurple), "Deep Purple")), new kotlin.Pair("3", new kotlin.Pair(Integer.valueOf(R.style.Palette_LightBlue), "Light Blue")), new kotlin.Pair("4", new kotlin.Pair(Integer.valueOf(R.style.Palette_Cyan), "Cyan")), new kotlin.Pair("5", new kotlin.Pair(Integer.valueOf(R.style.Palette_Teal), "Teal")), new kotlin.Pair("6", new kotlin.Pair(Integer.valueOf(R.style.Palette_Green), "Green")), new kotlin.Pair("7", new kotlin.Pair(Integer.valueOf(R.style.Palette_Glass), "Blue Gray Glass")), new kotlin.Pair("dark", new kotlin.Pair(Integer.valueOf(R.style.Palette_Dark), "Dark")), new kotlin.Pair("9", new kotlin.Pair(Integer.valueOf(R.style.Palette_Brown), "Brown")), new kotlin.Pair("10", new kotlin.Pair(Integer.valueOf(R.style.Palette_Gray), "Gray")), new kotlin.Pair("11", new kotlin.Pair(Integer.valueOf(R.style.Palette_BlueGray), "Blue Gray")), new kotlin.Pair("pink", new kotlin.Pair(Integer.valueOf(R.style.Palette_Pink), "Pink")), new kotlin.Pair("red", new kotlin.Pair(Integer.valueOf(R.style.Palette_Red), "Red")), new kotlin.Pair("lime", new kotlin.Pair(Integer.valueOf(R.style.Palette_Lime), "Lime")), new kotlin.Pair("teal_g", new kotlin.Pair(Integer.valueOf(R.style.Palette_TealGlass), "Teal Glass")), new kotlin.Pair("dark_g", new kotlin.Pair(Integer.valueOf(R.style.Palette_DarkGlass), "Dark Glass")), new kotlin.Pair("soil_c_g", new kotlin.Pair(Integer.valueOf(R.style.Palette_SoilCarmineGlass), "Soil Carmine Glass")), new kotlin.Pair("blue_m_g", new kotlin.Pair(Integer.valueOf(R.style.Palette_BlueMintGlass), "Blue Mint Glass")), new kotlin.Pair("contrast", new kotlin.Pair(Integer.valueOf(R.style.Palette_Contrast), "Contrast")), new kotlin.Pair("navy_g", new kotlin.Pair(Integer.valueOf(R.style.Palette_NavyGlass), "Navy Glass")), new kotlin.Pair("for_g_g", new kotlin.Pair(Integer.valueOf(R.style.Palette_ForestGreenGlass), "Forest Green Glass")));

    /**
     * Returns the shared static map itself, not a copy, so every caller sees the same instance.
     */
    public static final java.util.Map<String, kotlin.Pair<Integer, String>> getPalettes() {
        return palettes;
    }
}
