/*
 * Offers the files in the public Downloads folder as playlist sources for a file-based provider.
 * With read permission, it registers a new provider from the "_file" template and lists the
 * matching files in an option sheet. Each entry is bound to a CopyPlaylistFileAction, which copies
 * that file and opens the editor. Without permission it shows a message and requests the
 * permission; nothing here retries after the grant.
 */
package app.provider.edit;

import android.os.Build;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import app.player.dialogs.OptionSheet;
import app.playback.ProviderConfig;
import app.util2.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class PickPlaylistFileAction extends Lambda<Unit> implements Function0<Unit> {

    public final AddProviderClickListener owner;

    public PickPlaylistFileAction(AddProviderClickListener function0) {
        super(0);
        this.owner = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // Before API 23, permissions are granted at install, so only newer versions check. 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 23 || owner.fragment.requireActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
            File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            OptionSheet parent = new OptionSheet(R.string.provider_playlist_file, null);
            parent.addHeader("Downloads/playlist.m3u8 (xml/xspf…)", null);
            String[] exts = new String[]{".m3u", ".m3u8", ".xml", ".txt", ".xspf", ".tv"};
            ProviderConfig plConf = Providers.INSTANCE.getTemplate("_file");
            // Without the "_file" template, neither a sheet nor a message is shown.
            if (plConf != null) {
                Providers.Provider provider = new Providers.Provider("_file", plConf.getDisplayName(), null, null, null, null, null, null);
                // The provider is registered with updateProvider before any file is picked. Its
                // URL names the copy target used by CopyPlaylistFileAction.
                provider.setUrl(provider.getId() + ".playlist");
                Providers.INSTANCE.updateProvider(provider, null);
                File[] listFiles = external.listFiles();
                // listFiles returns null when the folder is missing or cannot be read. The empty
                // array used instead leads to an empty sheet.
                if (listFiles == null) {
                    listFiles = new File[0];
                }
                loop1:
                for (File element : listFiles) {
                    Intrinsics.checkExpressionValueIsNotNull(element, "element");
                    if (element.isFile()) {
                        String name = element.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "element.name");
                        // files with an extension are offered only for known playlist extensions
                        if (kotlin.text.StringsKt.contains((CharSequence) name, '.', false)) {
                            int extCount = exts.length;
                            int extIndex = 0;
                            // Matching ignores case. Example: "list.M3U8" is offered; "movie.mp4"
                            // reaches the end of the list and the labeled continue skips it;
                            // "playlist", which has no dot, is offered as it is.
                            while (true) {
                                if (extIndex >= extCount) {
                                    continue loop1;
                                } else if (kotlin.text.StringsKt.endsWith(element.getName(), exts[extIndex], true)) {
                                    break;
                                } else {
                                    extIndex++;
                                }
                            }
                        }
                        parent.addItem(null, element.getName(), 0, null, 0, new CopyPlaylistFileAction(this, element, provider, plConf), false, false, null, null, null);
                    }
                }
                FragmentActivity activity = owner.fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                // The fallback message, asking for the playlist to be placed in Downloads, shows
                // when show returns false.
                if (!parent.show(activity)) {
                    ViewUtils.showMessage(owner.fragment.getString(R.string.place_pl_to_downloads) + " (Downloads)");
                }
            }
        } else {
            ViewUtils.showMessageRes(R.string.error_require_file_permission_grant_and_try_again);
            // The result of the request arrives in the activity under request code 1001.
            owner.fragment.requireActivity().requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1001);
        }
        return Unit.INSTANCE;
    }
}
