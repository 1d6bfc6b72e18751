package app.player.dialogs;

import studio.daldefen.ottnavigatou.R;

public final class ThemePalettes {
    /**
     * Keys are matched as strings. Numeric and named keys are mixed and there is no "8", so a key
     * cannot be worked out from a position or a count. Each key maps to a style resource and a
     * display name.
     */
    public static final java.util.Map<String, f.Pair<Integer, String>> PALETTES = f.a.t.b(new f.Pair("1", new f.Pair(Integer.valueOf(R.style.Palette_Purple), "Purple")), new f.Pair("2", new f.Pair(Integer.valueOf(R.style.Palette_DeepPurple), "Deep Purple")), new f.Pair("3", new f.Pair(Integer.valueOf(R.style.Palette_LightBlue), "Light Blue")), new f.Pair("4", new f.Pair(Integer.valueOf(R.style.Palette_Cyan), "Cyan")), new f.Pair("5", new f.Pair(Integer.valueOf(R.style.Palette_Teal), "Teal")), new f.Pair("6", new f.Pair(Integer.valueOf(R.style.Palette_Green), "Green")), new f.Pair("7", new f.Pair(Integer.valueOf(R.style.Palette_Glass), "Blue Gray Glass")), new f.Pair("dark", new f.Pair(Integer.valueOf(R.style.Palette_Dark), "Dark")), new f.Pair("9", new f.Pair(Integer.valueOf(R.style.Palette_Brown), "Brown")), new f.Pair("10", new f.Pair(Integer.valueOf(R.style.Palette_Gray), "Gray")), new f.Pair("11", new f.Pair(Integer.valueOf(R.style.Palette_BlueGray), "Blue Gray")), new f.Pair("pink", new f.Pair(Integer.valueOf(R.style.Palette_Pink), "Pink")), new f.Pair("red", new f.Pair(Integer.valueOf(R.style.Palette_Red), "Red")), new f.Pair("lime", new f.Pair(Integer.valueOf(R.style.Palette_Lime), "Lime")), new f.Pair("teal_g", new f.Pair(Integer.valueOf(R.style.Palette_TealGlass), "Teal Glass")), new f.Pair("dark_g", new f.Pair(Integer.valueOf(R.style.Palette_DarkGlass), "Dark Glass")), new f.Pair("soil_c_g", new f.Pair(Integer.valueOf(R.style.Palette_SoilCarmineGlass), "Soil Carmine Glass")), new f.Pair("blue_m_g", new f.Pair(Integer.valueOf(R.style.Palette_BlueMintGlass), "Blue Mint Glass")), new f.Pair("contrast", new f.Pair(Integer.valueOf(R.style.Palette_Contrast), "Contrast")), new f.Pair("navy_g", new f.Pair(Integer.valueOf(R.style.Palette_NavyGlass), "Navy Glass")), new f.Pair("for_g_g", new f.Pair(Integer.valueOf(R.style.Palette_ForestGreenGlass), "Forest Green Glass")));

    /**
     * Returns the shared map itself, so every caller sees the same instance.
     */
    public static final java.util.Map<String, f.Pair<Integer, String>> getPalettes() {
        return PALETTES;
    }
}
