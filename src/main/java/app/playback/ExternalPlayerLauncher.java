/*
 * Hands a video URI to an outside player app, chosen from an ordered list of entries that each
 * pair a setting id and a package with a launcher strategy. launch() reads the ExternalPlayer
 * setting: "clip" copies the URI instead, a matching id is tried first, and then each entry is
 * tried in list order until one starts. Each launcher builds its intent in three overridable
 * steps, createIntent, applyVideoData and configureIntent, then starts it through startIntent,
 * whose not-found path calls fallbackLaunch. isInstalled gates the attempts, and openStorePage
 * sends the user to the store listing when a player is absent.
 */
package app.playback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.config.AppSettings;
import app.util2.DialogHelper;
import app.util2.ViewUtils;

import java.util.List;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

public final class ExternalPlayerLauncher {
    /**
     * Shared instance; the launcher classes call isInstalled and openStorePage through it, since
     * they hold no reference to an outer object.
     */
    public static final ExternalPlayerLauncher instance = new ExternalPlayerLauncher();
    /**
     * Order matters: the fallback loop in launch() takes the first entry that counts as installed
     * and starts. The chooser and auto entries have an empty package, so isInstalled always
     * accepts them, and because chooser comes first, auto runs only when the chooser fails.
     */
    public static final List<PlayerEntry> players = kotlin.collections.CollectionsKt.listOf(new PlayerEntry[]{new PlayerEntry("mx_free", "com.mxtech.videoplayer.ad", new MxPlayerLauncher()), new PlayerEntry("vlc", "org.videolan.vlc", new VlcLauncher()), new PlayerEntry("mx_pro", "com.mxtech.videoplayer.pro", new MxPlayerLauncher()), new PlayerEntry("vimu", "net.gtvbox.videoplayer", new VimuLauncher()), new PlayerEntry("vpaf", "video.player.videoplayer", new PlayerLauncher()), new PlayerEntry("xmtv", "com.xmtex.videoplayer.ads", new XmtvLauncher()), new PlayerEntry("chooser", "", new ChooserLauncher()), new PlayerEntry("auto", "", new ViewLauncher())});

    private static class PlayerLauncher {
        public Intent applyVideoData(Intent intent, LaunchState launchState) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (launchState != null) {
                Uri uri = launchState.uri;
                if (uri == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                // Intent setters return the same intent, so tryLaunch can ignore this return value
                // and still keep the data and type on its intent.
                Intent data = intent.setDataAndTypeAndNormalize(uri, "video/*");
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(data, "intent.setDataAndTypeAnd…e(state.uri!!, \"video/*\")");
                return data;
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(launchState, "state");
                throw null;
            }
        }

        public Intent createIntent(PlayerEntry player) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            }
            // setPackage limits resolution to the player app without naming an activity, so the
            // component-clearing retry in startIntent never applies to this intent.
            Intent result = new Intent("android.intent.action.VIEW").setPackage(player.packageName);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "Intent(Intent.ACTION_VIE…ackage(player.appPackage)");
            return result;
        }

        /**
         * Hook for player-specific extras; the default only checks its arguments and adds nothing.
         */
        public void configureIntent(Intent intent, PlayerEntry player, LaunchState state) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state != null) {
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            }
        }

        /**
         * If isInstalled() rejects the player, the store page opens instead and its result is
         * returned. Any exception while building or starting the intent is logged and returns
         * false, so launch() moves on to the next player.
         */
        public boolean tryLaunch(PlayerEntry player, LaunchState state) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            } else {
                try {
                    // Repeats the installation check. When it fails, the store page's outcome is
                    // returned in place of a player launch.
                    if (!ExternalPlayerLauncher.instance.isInstalled(player, state.activity)) {
                        return ExternalPlayerLauncher.openPlayerStore(ExternalPlayerLauncher.instance, player, state.activity);
                    }
                    // The steps run in this order so that configureIntent adds its extras after
                    // applyVideoData has set data and type; each subclass overrides only the steps
                    // it needs.
                    Intent data = createIntent(player);
                    applyVideoData(data, state);
                    configureIntent(data, player, state);
                    // FLAG_GRANT_READ_URI_PERMISSION
                    data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return startIntent(player, state, data);
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return false;
                }
            }
        }

        /**
         * A SecurityException with an explicit component is retried once with the component
         * cleared. The retry cannot loop, because the component is then null. Without a component
         * the call returns false, so launch() moves on to other players.
         */
        public final boolean startIntent(PlayerEntry player, LaunchState state, Intent intent) {
            try {
                // Request code 1004 comes back to the calling activity's onActivityResult when the
                // player returns.
                state.activity.startActivityForResult(intent, 1004);
                return true;
            } catch (SecurityException e) {
                // Retry without the explicit component, letting the package resolve the activity
                if (intent.getComponent() != null) {
                    intent.setComponent(null);
                    return startIntent(player, state, intent);
                }
                return false;
            } catch (ActivityNotFoundException e) {
                // A missing activity hands off to fallbackLaunch, which returns false unless
                // overridden; only the XMTV launcher overrides it.
                return fallbackLaunch(player, state);
            }
        }

        /**
         * Default second chance after ActivityNotFoundException: there is none, so the attempt
         * counts as failed.
         */
        public boolean fallbackLaunch(PlayerEntry player, LaunchState state) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state != null) {
                // Returning false here makes startIntent, and so tryLaunch, report failure, and
                // launch() moves to the next entry.
                return false;
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            }
        }
    }

    /**
     * Used by both MX entries. It keeps the default VIEW intent and adds a title extra only when a
     * title is set, plus a return_result flag and a fixed orientation value.
     */
    private static final class MxPlayerLauncher extends PlayerLauncher {
        @Override
        public void configureIntent(Intent intent, PlayerEntry player, LaunchState state) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state != null) {
                String title = state.title;
                if (title != null) {
                    intent.putExtra("title", title);
                }
                intent.putExtra("return_result", true);
                intent.putExtra("orientation", 6);
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            }
        }
    }

    private static final class ViewLauncher extends PlayerLauncher {
        @Override
        public boolean tryLaunch(PlayerEntry player, LaunchState state) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = state.uri;
                    if (uri == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    intent.setDataAndTypeAndNormalize(uri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    state.activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return false;
                }
            }
        }
    }

    /**
     * Addresses the player by an explicit class name and passes the URI as extras instead of
     * intent data.
     */
    private static final class XmtvLauncher extends PlayerLauncher {
        @Override
        public Intent applyVideoData(Intent intent, LaunchState state) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (state != null) {
                // Leaves data and type unset on purpose; the URI travels in the path extra that
                // configureIntent adds.
                return intent;
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            }
        }

        @Override
        public Intent createIntent(PlayerEntry player) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            }
            // setClassName names both package and activity, so the intent is explicit and needs no
            // action.
            Intent result = new Intent().setClassName(player.packageName, "org.zeipel.videoplayer.XMTVPlayer");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "Intent().setClassName(pl…" + ".videoplayer.XMTVPlayer\")");
            return result;
        }

        @Override
        public void configureIntent(Intent intent, PlayerEntry player, LaunchState state) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state != null) {
                Bundle bundle = new Bundle();
                Uri uri = state.uri;
                if (uri == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                bundle.putString("path", uri.toString());
                String title = state.title;
                // Without a title the URI string is reused as the name, so the name extra is
                // always present.
                if (title == null) {
                    Uri uri2 = state.uri;
                    if (uri2 != null) {
                        title = uri2.toString();
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                }
                bundle.putString("name", title);
                intent.putExtras(bundle);
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            }
        }

        @Override
        public boolean fallbackLaunch(PlayerEntry player, LaunchState state) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.xmtvplayer.watch.live.streams", "org.zeipel.videoplayer.XMTVPlayer");
                Bundle bundle = new Bundle();
                Uri uri = state.uri;
                if (uri == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                bundle.putString("path", uri.toString());
                String title = state.title;
                if (title == null) {
                    Uri uri2 = state.uri;
                    if (uri2 != null) {
                        title = uri2.toString();
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                }
                bundle.putString("name", title);
                intent.putExtras(bundle);
                try {
                    state.activity.startActivityForResult(intent, 1004);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        }
    }

    /**
     * Passes the title in a forcename extra when one is set; otherwise the default VIEW intent is
     * used unchanged.
     */
    private static final class VimuLauncher extends PlayerLauncher {
        @Override
        public void configureIntent(Intent intent, PlayerEntry player, LaunchState state) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            } else if (state.title != null) {
                intent.putExtra("forcename", state.title);
            }
        }
    }

    /**
     * Targets one video activity inside the player's package and adds a title extra when a title
     * is set.
     */
    private static final class VlcLauncher extends PlayerLauncher {
        @Override
        public Intent createIntent(PlayerEntry player) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            }
            Intent intent = new Intent("android.intent.action.VIEW").setPackage(player.packageName);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(Intent.ACTION_VIE…ackage(player.appPackage)");
            // startIntent clears this explicit component after a SecurityException; the package
            // set above stays, so the retry still resolves only within this app.
            intent.setComponent(new ComponentName(player.packageName, "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            return intent;
        }

        @Override
        public void configureIntent(Intent intent, PlayerEntry player, LaunchState state) {
            if (intent == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
                throw null;
            } else if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            } else if (state.title != null) {
                intent.putExtra("title", state.title);
            }
        }
    }

    /**
     * Always shows the system chooser for the video URI, even when a default handler exists. Its
     * entry has an empty package, so isInstalled never blocks it.
     */
    private static final class ChooserLauncher extends PlayerLauncher {
        @Override
        public boolean tryLaunch(PlayerEntry player, LaunchState state) {
            if (player == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(player, "player");
                throw null;
            } else if (state == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
                throw null;
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = state.uri;
                    if (uri != null) {
                        intent.setDataAndTypeAndNormalize(uri, "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        state.activity.startActivity(Intent.createChooser(intent, null));
                        return true;
                    }
                    // Reached only with a null URI; the thrown exception is caught below and the
                    // method returns false.
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return false;
                }
            }
        }
    }

    /**
     * Request object filled in by the caller. The activity is fixed at construction, while title
     * and uri are assigned afterwards and must be set before launch(), which returns false when
     * uri is null.
     */
    public static final class LaunchState {
        public final Activity activity;
        /**
         * Optional. When null, launchers add no title extra, the clipboard label becomes "stream",
         * and the XMTV name falls back to the URI string.
         */
        public String title;
        public Uri uri;

        public LaunchState(Activity activity) {
            if (activity != null) {
                this.activity = activity;
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
                throw null;
            }
        }
    }

    /**
     * Immutable pairing of a setting id, an app package (empty for the chooser and auto entries)
     * and the launcher strategy that handles it.
     */
    private static final class PlayerEntry {
        public final PlayerLauncher launcher;
        public final String packageName;
        public final String playerId;

        public PlayerEntry(String id, String appPackage, PlayerLauncher launcher) {
            if (id == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(id, "id");
                throw null;
            } else if (appPackage == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(appPackage, "appPackage");
                throw null;
            } else if (launcher != null) {
                this.playerId = id;
                this.packageName = appPackage;
                this.launcher = launcher;
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(launcher, "launcher");
                throw null;
            }
        }
    }

    /**
     * Static pass-through that PlayerLauncher.tryLaunch uses to reach openStorePage on the shared
     * instance.
     */
    public static final boolean openPlayerStore(ExternalPlayerLauncher launcher, PlayerEntry player, Activity activity) {
        return launcher.openStorePage(player, activity);
    }

    /**
     * Shows a toast saying an external player is needed, then opens the store listing for the
     * player's package. Returns true once either store intent starts. An ActivityNotFoundException
     * shows a message and gives false, and so does any other exception.
     */
    public final boolean openStorePage(PlayerEntry player, Activity activity) {
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        MainApplication.AppAccessors accessors = MainApplication.accessors;
        String message = MainApplication.AppAccessors.getInstance().getString(R.string.error_this_video_requires_external_player);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) message, "MainApplication.app.getString(this)");
        DialogHelper.showToastDefault(dialogHelper, message, null, 2);
        Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("market://details?id=" + player.packageName));
        try {
            // resolveActivity checks whether any app handles the market: scheme; if none does, the
            // web listing for the same package id opens instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + player.packageName)));
            }
            return true;
        } catch (ActivityNotFoundException e) {
            ViewUtils.showMessage("Play Market not available");
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
        return false;
    }

    /**
     * trackMediaId only goes to the start log and plays no part in choosing a player.
     */
    public final boolean launch(LaunchState state, int trackMediaId) {
        if (state == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        } else if (state.uri == null) {
            return false;
        } else {
            String value = AppSettings.ExternalPlayer.getValue();
            // Clipboard mode copies the URI, labelled with the title or "stream", and shows a
            // confirmation. It returns false even after copying, so callers see no player started.
            // A missing clipboard service skips the copy without any message.
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) value, (Object) "clip")) {
                ClipboardManager clipboardManager = (ClipboardManager) state.activity.getSystemService("clipboard");
                if (clipboardManager != null) {
                    String label = state.title;
                    if (label == null) {
                        label = "stream";
                    }
                    clipboardManager.setPrimaryClip(ClipData.newRawUri(label, state.uri));
                    ViewUtils.showMessageRes(R.string.copied_clipboard);
                }
                return false;
            }
            // First pass: only the entry whose id equals the setting is tried. A null setting
            // skips this pass and goes straight to the ordered pass.
            if (value != null) {
                for (PlayerEntry player : players) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) value, (Object) player.playerId) && isInstalled(player, state.activity) && player.launcher.tryLaunch(player, state)) {
                        app.util.TextUtils2.logVideoFileStart(player.playerId, true, trackMediaId);
                        return true;
                    }
                }
            }
            // Second pass over every entry in list order, the preferred one included, so a
            // preferred player that failed above gets one more attempt. Example: with the setting
            // "vlc" and VLC not installed, the first pass starts nothing; this pass tries mx_free
            // if it is installed, skips vlc, and at the latest reaches chooser, which always
            // counts as installed.
            for (PlayerEntry player2 : players) {
                if (isInstalled(player2, state.activity) && player2.launcher.tryLaunch(player2, state)) {
                    app.util.TextUtils2.logVideoFileStart(player2.playerId, true, trackMediaId);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * An empty package counts as installed. Otherwise the package must offer a launch intent, and
     * for the XMTV launcher the alternate package also qualifies. Any PackageManager exception
     * leaves the intent null, so the answer is false.
     */
    public final boolean isInstalled(PlayerEntry player, Activity activity) {
        Intent intent = null;
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) player.packageName, (Object) "")) {
            return true;
        }
        try {
            intent = activity.getPackageManager().getLaunchIntentForPackage(player.packageName);
            if (intent == null && (player.launcher instanceof XmtvLauncher)) {
                intent = activity.getPackageManager().getLaunchIntentForPackage("com.xmtvplayer.watch.live.streams");
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
        return intent != null;
    }
}
