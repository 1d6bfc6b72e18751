/*
 * Reads display and player state for on-screen information: the display modes matching the current
 * resolution, and short labels for a player's video size, bitrate and speed. getResolutionLabels
 * takes width and height from a source that depends on the player type and hands them to
 * addResolutionLabel, which turns them into a quality class or a width×height string depending on
 * the label style. Any style other than "hd" or "num" gives no labels.
 */
package app.util2;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.playback.BasePlayer;
import app.player.exo.ExoStreamPlayer;
import player.vlc.VlcPlayer;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DisplayModes {
    public static final List<Display.Mode> getSupportedModes(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        ArrayList<Display.Mode> modes;
        // Display.Mode exists only from API 23, so older devices get an empty list.
        if (Build.VERSION.SDK_INT >= 23) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Display.Mode bestMode = display.getMode();
            modes = new ArrayList<>();

            for (Display.Mode candidate : display.getSupportedModes()) {
                // Keeps modes with the current physical size and a refresh rate of at least 23 Hz;
                // at 1920×1080, a 1920×1080 60 Hz mode is kept and a 3840×2160 mode is dropped.
                if (candidate.getPhysicalWidth() == bestMode.getPhysicalWidth() && candidate.getPhysicalHeight() == bestMode.getPhysicalHeight() && (double) candidate.getRefreshRate() >= 23.0) {
                    modes.add(candidate);
                }
            }
        } else {
            modes = new ArrayList<>();
        }

        return modes;
    }

    public static final List<String> getResolutionLabels(BasePlayer basePlayer, String str) {
        // Any other style, null included, returns the shared empty list.
        if (!Intrinsics.areEqual((Object) str, (Object) "hd") && !Intrinsics.areEqual((Object) str, (Object) "num")) {
            return (List) EmptyList.INSTANCE;
        }
        ArrayList<String> labels = new ArrayList<>();
        if (basePlayer instanceof ExoStreamPlayer) {
            // The player field may be null, in which case no size or bitrate label is added.
            com.google.android.exoplayer2.SimpleExoPlayer exoPlayer = ((ExoStreamPlayer) basePlayer).exoPlayer;
            com.google.android.exoplayer2.Format format;
            if (exoPlayer != null) {
                format = exoPlayer.getVideoFormat();
            } else {
                format = null;
            }

            if (format != null) {
                addResolutionLabel(labels, format.width, format.height, str);
                // Only "num" style appends the bitrate, in thousands: 4500000 becomes "4500"; zero
                // or negative bitrates are skipped.
                if (Intrinsics.areEqual((Object) str, (Object) "num") && format.bitrate > 0) {
                    labels.add(String.valueOf(format.bitrate / 1000));
                }
            }
        } else if (basePlayer instanceof VlcPlayer) {
            // For VLC, aspectNum and aspectDen are used as width and height.
            addResolutionLabel(labels, basePlayer.aspectNum, basePlayer.aspectDen, str);
        }

        double speed;
        // A null player gives speed 0, so no speed label.
        if (basePlayer != null) {
            speed = basePlayer.getSpeed();
        } else {
            speed = 0.0;
        }

        // Speed is labelled only from 20 upward, rounded: 23.6 gives "24".
        if (speed >= 20) {
            labels.add(String.valueOf(kotlin.math.MathKt.roundToInt(speed)));
        }

        return labels;
    }

    public static final void addResolutionLabel(List<String> list, int n, int n1, String str) {
        // A zero or negative dimension adds nothing.
        if (n >= 1 && n1 >= 1) {
            byte matchIndex = -1;
            // String switch: the "hd" case sets matchIndex 0 and falls through into the shared
            // block; any other string reaches that block with -1 and is then tested for "num".
            switch (str.hashCode()) {
                case 3324:
                    if (str.equals("hd")) {
                        matchIndex = 0;
                    }
                default:
                case 109446:
                    if (matchIndex == 0) {
                        // Both dimensions must meet each threshold: 1280×720 is HD, 1920×1080 FHD,
                        // 3840×2160 UHD, smaller SD; 1920×800 is HD because its height is under
                        // 1080.
                        if (n >= 1280 && n1 >= 720) {
                            if (n >= 1920 && n1 >= 1080) {
                                if (n >= 3840 && n1 >= 2160) {
                                    list.add("UHD");
                                } else {
                                    list.add("FHD");
                                }
                            } else {
                                list.add("HD");
                            }
                        } else {
                            list.add("SD");
                        }
                    } else if (str.equals("num")) {
                        // Produces e.g. "1920×1080", joined by a multiplication sign.
                        list.add(n + "×" + n1);
                    }
            }
        }
    }
}
