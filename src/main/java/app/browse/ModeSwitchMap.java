/*
 * Maps each AppSettings constant's ordinal to a fixed case number, 1 to 6 for the listed settings,
 * so a switch can use stable values. Unlisted settings keep 0.
 */
package app.browse;

import app.config.AppSettings;

public final class ModeSwitchMap {
    public static final int[] $SwitchMap$app$ott$main$settings$AppSettings = new int[AppSettings.values().length];

    static {
        $SwitchMap$app$ott$main$settings$AppSettings[AppSettings.AutoFrameRate.ordinal()] = 1;
        $SwitchMap$app$ott$main$settings$AppSettings[AppSettings.FontStyle.ordinal()] = 2;
        $SwitchMap$app$ott$main$settings$AppSettings[AppSettings.Margins.ordinal()] = 3;
        $SwitchMap$app$ott$main$settings$AppSettings[AppSettings.VlcOptions.ordinal()] = 4;
        $SwitchMap$app$ott$main$settings$AppSettings[AppSettings.ChannelSortMode.ordinal()] = 5;
        $SwitchMap$app$ott$main$settings$AppSettings[AppSettings.TimeAmPm.ordinal()] = 6;
    }
}
