/*
 * Decides whether MainFragment shows the requested fragment at once or goes through
 * showWaitingOrFragment. In premium mode, at least one provider must have credentials. Any
 * non-zero mode needs TaskScheduler2.hasFlag(mode). Mode 2 also needs at least one catchup-enabled
 * provider. Each failure calls showWaitingOrFragment with the mode, and the premium failure is the
 * only one that passes true.
 */
package app.browse;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import studio.daldefen.ottnavigatou.integration.Providers;
import app.channels.TaskScheduler2;

public final class ProviderCheckTask implements Runnable {
    public final MainFragment host;
    /**
     * When true, the credentials check runs before any mode check.
     */
    public final boolean premiumMode;
    public final androidx.fragment.app.Fragment callback;
    public final int mode;

    public ProviderCheckTask(MainFragment host, boolean premiumMode, androidx.fragment.app.Fragment callback, int i) {
        this.host = host;
        this.premiumMode = premiumMode;
        this.callback = callback;
        this.mode = i;
    }

    @Override
    public final void run() {
        if (this.premiumMode) {
            List<Providers.Provider> providers = Providers.INSTANCE.getProviders(true);
            boolean anyPremium = false;
            // Stops at the first provider with credentials. An empty list leaves anyPremium false,
            // which fails premium mode.
            if (!(providers instanceof Collection) || !((Collection) providers).isEmpty()) {
                Iterator iterator = providers.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (((Providers.Provider) iterator.next()).getInstance().hasCredentials()) {
                        anyPremium = true;
                        break;
                    }
                }
            }
            if (!anyPremium) {
                // True marks the premium failure, and the mode checks are skipped.
                MainFragment.showWaitingOrFragment(this.host, this.callback, true, this.mode);
                return;
            }
        }
        // Mode 0 passes without any flag. Mode 3, for example, passes only when hasFlag(3) is
        // true, while mode 2 needs its flag and then the catchup scan.
        if (this.mode == 0 || TaskScheduler2.INSTANCE.hasFlag(this.mode)) {
            if (this.mode == 2) {
                List<Providers.Provider> providers = Providers.INSTANCE.getProviders(true);
                boolean anyReady = false;
                // Same scan shape as the credentials check, with the same result for an empty
                // list.
                if (!(providers instanceof Collection) || !((Collection) providers).isEmpty()) {
                    Iterator iterator = providers.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (((Providers.Provider) iterator.next()).getInstance().isCatchupEnabled()) {
                            anyReady = true;
                            break;
                        }
                    }
                }
                if (!anyReady) {
                    // The catchup failure passes false, the same as a missing flag.
                    MainFragment.showWaitingOrFragment(this.host, this.callback, false, this.mode);
                    return;
                }
            }
            // All checks for this mode passed, so the fragment is shown directly.
            MainFragment.access$showFragment(this.host, this.callback);
            return;
        }
        // Reached only when a non-zero mode lacks its scheduler flag.
        MainFragment.showWaitingOrFragment(this.host, this.callback, false, this.mode);
    }
}
