/*
 * Gathers static device and app helpers: cached lookups of version code, install id, total memory,
 * install time and HDMI state, plus volume control, count labels, free storage, a multi-window
 * check and opening an external channel. Each cached value sits in a static field that stays null
 * until the first call fills it, and later calls return the field. With the manual volume setting
 * on, volume is kept under the "121" key of TaskScheduler2's main tasks store and the player is
 * told to reapply it; otherwise the system audio stream is changed. The class is also a receiver,
 * and its HDMI broadcasts overwrite the cached plug state.
 */
package studio.daldefen.ottnavigatou.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.playback.BasePlayer;
import app.util2.DialogHelper;

import app.util.TextUtils2;

import java.io.File;
import java.util.InputMismatchException;
import java.util.Scanner;
import java.util.UUID;

import studio.daldefen.ottnavigatou.MainApplication;

public class CompatUtils extends BroadcastReceiver {

    /**
     * Reads the package version once. If the lookup throws, the fixed fallback value is cached
     * instead, so the lookup is not retried.
     */
    public static int getVersionCode() {
        if (versionCode == null) {
            try {
                Application application = MainApplication.getInstance();
                versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                versionCode = 1040970;
            }
        }
        return versionCode;
    }

    /**
     * Keeps the id in memory after first use. The synchronized method below does the store read
     * and any creation.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = getOrCreateInstallId();
        }
        return deviceId;
    }

    /**
     * Synchronized so that two first callers cannot both generate and store different ids. A new
     * random UUID is written under "113" only when the stored value comes back null from TextUtils2.trimToNull.
     */
    public static synchronized String getOrCreateInstallId() {
        String installId = TextUtils2.trimToNull(
                (CharSequence) TaskScheduler2.INSTANCE.getMainTasksAlt().getString2("113", (String) null));
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            TaskScheduler2.INSTANCE.getMainTasksAlt().putValue("113", installId);
        }
        return installId;
    }

    public static int getMemoryClass() {
        // Splits devices at 1500 MB. For example, 2048 MB gives 1, and the 1000 MB failure value
        // gives 0.
        return getTotalMemoryMb() < 1500 ? 0 : 1;
    }

    public static int getTotalMemoryMb() {
        if (totalMemoryMb == null) {
            try {
                ActivityManager am = (ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                if (am != null) {
                    am.getMemoryInfo(memInfo);
                }

                // Bytes divided by 1024 twice give MB, so 2147483648 bytes becomes 2048. If the
                // activity manager is null, totalMem stays 0 and 0 is cached.
                totalMemoryMb = memInfo.totalMem / 1024 / 1024;
            } catch (Exception e) {
                TextUtils2.noOpThrowable(e);
                // A failure returns 1000 without caching it, so the next call tries the lookup
                // again.
                return 1000;
            }
        }
        return totalMemoryMb.intValue();
    }

    public static long getInstallTime() {
        if (firstInstallTime != null) {
            return firstInstallTime;
        }

        try {
            PackageManager packageManager = MainApplication.getInstance().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
                if (packageInfo != null) {
                    firstInstallTime = packageInfo.firstInstallTime;
                }
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }

        // When the package lookup fails or yields nothing, the current time is cached, so every
        // later call returns that same moment.
        if (firstInstallTime == null) {
            firstInstallTime = System.currentTimeMillis();
        }

        return firstInstallTime;
    }

    public static int getScreenBrightness() {
        int defaultValue = 0;
        ContentResolver contentResolver = MainApplication.getInstance().getContentResolver();
        try {
            // If the setting can't be read, the method returns 0.
            defaultValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception expected) {
        }
        return defaultValue;
    }

    public static boolean toggleMute(AudioManager am, BasePlayer player) {
        try {
            // Manual mode flips the stored level between zero and full. For example, 40 becomes 0,
            // and 0 becomes 100.
            if (AppSettings.ManualVolume.isEnabled()) {
                int volume = TaskScheduler2.INSTANCE.getMainTasksAlt().getInt("121", 100);
                if (volume != 0) {
                    volume = 0;
                } else {
                    volume = 100;
                }
                TaskScheduler2.INSTANCE.getMainTasksAlt().putNumber("121", (Number) volume);
                player.applyVolume();
                return true;
            }
            int i;
            // A fixed-volume device can't be muted, so false reports that nothing changed. The SDK
            // test comes first so that isVolumeFixed is never called below release 21.
            if (Build.VERSION.SDK_INT >= 21 && am.isVolumeFixed()) {
                return false;
            } else if (Build.VERSION.SDK_INT >= 23) {
                // From release 23, 100 and -100 are adjustStreamVolume's unmute and mute
                // adjustments. They toggle the mute flag of stream 3 without touching its level.
                if (am.isStreamMute(3)) {
                    i = 100;
                } else {
                    i = -100;
                }
                am.adjustStreamVolume(3, i, 0);
                return true;
            } else {
                // Older releases have no mute adjustment. A silent stream is set to its maximum,
                // and any other level is set to 0.
                if (am.getStreamVolume(3) == 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                am.setStreamVolume(3, i != 0 ? am.getStreamMaxVolume(3) : 0, 0);
                return true;
            }
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean adjustVolume(AudioManager am, int direction, BasePlayer player) {
        try {
            if (AppSettings.ManualVolume.isEnabled()) {
                int volume = TaskScheduler2.INSTANCE.getMainTasksAlt().getInt("121", 100);
                // Manual mode moves in steps of 2 and clamps the result to 0..100. For example, 99
                // moved up gives 101, which is clamped to 100. A direction of 0 counts as down.
                if (direction > 0) {
                    volume += 2;
                } else {
                    volume -= 2;
                }
                volume = Math.max(0, Math.min(100, volume));
                TaskScheduler2.INSTANCE.getMainTasksAlt().putNumber("121", (Number) volume);
                player.applyVolume();
            } else if (Build.VERSION.SDK_INT >= 21 && am.isVolumeFixed()) {
                return false;
            } else {
                // In system mode, direction is passed straight through as the adjustStreamVolume
                // direction for stream 3.
                am.adjustStreamVolume(3, direction, 0);
            }
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Below release 23 only plain text is produced; on newer releases the icon suffix is added. A
     * negative n yields no number, only the icon or an empty string.
     */
    public static String formatCount(boolean moreIcon, int n) {
        boolean useText;
        String text = "";
        if (Build.VERSION.SDK_INT < 23) {
            useText = true;
        } else {
            useText = false;
        }
        if (n < 0) {
            return useText ? text : text + "\uD83D\uDCC1";
        }
        StringBuilder append;
        if (moreIcon) {
            append = new StringBuilder().append(n);
            if (!useText) {
                text = "\uD83D\uDCC1";
            }
            return append.append(text).toString();
        }
        // Without moreIcon the count is marked as approximate. For example, n 5 gives "~5" on
        // older releases and "≈5" plus the icon on newer ones.
        append = new StringBuilder();
        if (useText) {
            text = "~" + n;
        } else {
            text = "≈" + n + "\uD83D\uDCC1";
        }
        return append.append(text).toString();
    }

    public static boolean isInMultiWindow(Activity activity) {
        // The SDK test short-circuits, so isInMultiWindowMode, which needs release 24, is never
        // called on older releases.
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public static long availableStorageMb(File dir) {
        // Below release 18, or when StatFs fails, the method reports Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT < 18) {
            return 2147483647L;
        }
        try {
            // Available bytes divided by 1048576 give whole MB, rounded down.
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes() / 1048576;
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
            return 2147483647L;
        }
    }

    /**
     * The first call reads one of two sysfs files, and any positive number means plugged. The
     * result defaults to false, so a missing or unreadable file leaves false cached.
     */
    public static boolean isHdmiPlugged() {
        // The unlocked test skips the lock once a value exists. The recheck inside the lock stops
        // a second thread from reading the file again.
        if (hdmiPlugged == null) {
            synchronized (CompatUtils.class) {
                if (hdmiPlugged != null) {
                    return hdmiPlugged;
                }
                boolean plugged = false;
                // The first path is preferred, and the second is used only when the first does not
                // exist.
                File file = new File("/sys/devices/virtual/switch/hdmi/state");
                if (!file.exists()) {
                    file = new File("/sys/class/switch/hdmi/state");
                }
                if (file.exists()) {
                    try (Scanner scanner = new Scanner(file)) {
                        plugged = scanner.nextInt() > 0;
                    } catch (InputMismatchException e) {
                        // the state file holds no number; treat as unplugged
                    } catch (Exception e) {
                        TextUtils2.noOpThrowable(e);
                    }
                }
                hdmiPlugged = plugged;
            }
        }
        return hdmiPlugged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String str = "received " + action;
        // The broadcast's state extra, false when absent, replaces the cached value. Later
        // isHdmiPlugged calls return it without reading sysfs.
        if ("android.intent.action.HDMI_PLUGGED".equals(action)) {
            Boolean valueOf = Boolean.valueOf(intent.getBooleanExtra("state", false));
            hdmiPlugged = valueOf;
            String str2 = "hdmiPlugged -> " + valueOf;
        }
    }

    public static boolean openTelegramChannel(Activity activity) {
        // getPackageInfo throws NameNotFoundException when the messaging app is not installed,
        // which selects the fallback path.
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo("org.telegram.messenger", 1);
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/example_channel")));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // After the toast, the app's store page is opened. The method returns false whether or
            // not a store app could open it.
            DialogHelper.INSTANCE.showToast("Telegram not installed", activity);
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("market://details?id=org.telegram.messenger")));
                return false;
            } catch (ActivityNotFoundException t) {
                return false;
            }
        }
    }

    /**
     * Each of these stays null until its getter, or for hdmiPlugged the receiver, first fills it.
     */
    public static volatile Long firstInstallTime = null;
    public static volatile Boolean hdmiPlugged = null;
    public static Integer versionCode = null;
    public static volatile String deviceId = null;
    public static volatile Long totalMemoryMb = null;
}
