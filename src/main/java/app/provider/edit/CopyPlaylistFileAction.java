/*
 * Copies a playlist file chosen in PickPlaylistFileAction into the app's private files directory
 * under the provider's URL, then opens EditProviderActivity for the template config and that
 * provider. The copy finishes, or throws, before the edit screen is launched, so that screen does
 * not start after a failed copy. Both streams are closed with CloseableKt.closeFinally, which is
 * given the pending error, if any, so a failure while closing does not hide the copy failure.
 */
package app.provider.edit;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.playback.ProviderConfig;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.EditProviderActivity;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class CopyPlaylistFileAction extends Lambda<Unit> implements Function0<Unit> {

    public final File file;
    public final Providers.Provider provider;
    public final ProviderConfig entry;

    public final PickPlaylistFileAction owner;

    public CopyPlaylistFileAction(PickPlaylistFileAction function1, File file, Providers.Provider provider, ProviderConfig providerConfig) {
        super(0);
        this.owner = function1;
        this.file = file;
        this.provider = provider;
        this.entry = providerConfig;
    }

    @Override
    public Unit invoke() {
        try {
            FileInputStream input = new FileInputStream(this.file);
            Throwable inputError = null;
            try {
                try {
                    MainApplication.AppAccessors companion = MainApplication.accessors;
                    // The target name is the provider URL, which PickPlaylistFileAction sets to
                    // the provider id plus ".playlist". An existing file of that name is
                    // overwritten.
                    FileOutputStream output = new FileOutputStream(new File(MainApplication.AppAccessors.getInstance().getFilesDir(), this.provider.getUrl()));
                    try {
                        byte[] buffer = new byte[1024];
                        int total = 0;
                        int start = 0;
                        int copied = start;
                        // stops once more than 20,000,000 bytes were copied
                        loop0:
                        while (true) {
                            int read = input.read(buffer);
                            int length = read;
                            // read returns -1 at the end of the file, which ends the loop.
                            if (read > 0) {
                                output.write(buffer, 0, length);
                                total = copied + length;
                                copied = total;
                                // The limit is checked after each write, so the chunk that crosses
                                // it is still written. Example: after 19,531 full chunks the total
                                // is 19,999,744; the next chunk makes 20,000,768 and the loop
                                // stops, leaving the rest of a larger file uncopied without an
                                // error.
                                if (total > 20000000) {
                                    break loop0;
                                }
                            } else {
                                break loop0;
                            }
                        }
                    } catch (Throwable outputError) {
                        CloseableKt.closeFinally(output, outputError);
                        throw outputError;
                    }
                    CloseableKt.closeFinally(output, null);
                } catch (Throwable error) {
                    inputError = error;
                    throw error;
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(input, inputError);
                throw error;
            }
            CloseableKt.closeFinally(input, null);
            FragmentActivity activity = owner.owner.fragment.requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            EditProviderActivity.launch(activity, this.entry, this.provider);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Function0.invoke declares no checked exceptions, so I/O errors are rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
