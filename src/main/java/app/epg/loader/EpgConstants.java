/*
 * Holds two fixed lookup arrays for the EPG loader: channel identifiers and the five user EPG
 * setting slots.
 */
package app.epg.loader;

import app.config.AppSettings;

public final class EpgConstants {

    public static final int[] channelIds = new int[]{1, 5, 6, 7};

    public static final AppSettings[] userEpgSlots = new AppSettings[]{
        AppSettings.UserEPG1,
        AppSettings.UserEPG2,
        AppSettings.UserEPG3,
        AppSettings.UserEPG4,
        AppSettings.UserEPG5,
    };
}
