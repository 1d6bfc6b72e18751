/*
 * Runs startup work that takes one of two paths chosen by mode. Mode 1 reports the active
 * providers, schedules storage maintenance and then runs a chain of device checks: emulator build
 * properties, the debuggable flag, the signing-certificate hash against BuildConfig.APP_SIGN, and
 * finally the package name. A failing check calls TaskScheduler2.scheduleRandom, and every failing
 * check except the certificate hash also starts a RandomDelayRunnable thread. Any other mode
 * blocks its thread, polling every 500 ms until a network is connected, and then initialises the
 * EPG repository windows.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Base64
import app.BuildConfig
import app.channels.TaskScheduler2
import app.util2.RandomDelayRunnable
import app.util.TextUtils2
import studio.daldefen.ottnavigatou.MainApplication
import studio.daldefen.ottnavigatou.integration.Providers
import studio.daldefen.ottnavigatou.utils.CompatUtils
import java.security.MessageDigest
import kotlin.jvm.internal.Lambda

/**
 * The class is a zero-argument function object; mode selects the path taken by invoke.
 */
class StartupGuard(val mode: Int, val context: MainApplication) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        if (mode == 1) {
            if (CompatUtils.isHdmiPlugged()) {
            }
            // Passes each active provider's template name, with fixed keys, to
            // TextUtils2.noOpTriple.
            for (provider in Providers.getProviders(true)) {
                TextUtils2.noOpTriple("login_active_provider", "provider", provider.tpl.name)
            }
            val task = DailyMaintenanceTask.storageMaintenance
            TaskScheduler2.INSTANCE.scheduleDelayed(10, task)
            val security_key: String = Build.FINGERPRINT
            // Build properties typical for emulators
            val emulator = security_key.startsWith("generic") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || Build.MANUFACTURER.contains("Genymotion") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                    || Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains("sdk_x86")
                    || Build.PRODUCT.contains("vbox86p") || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")
            if (emulator) {
                // The range 2000..20000 is handed to scheduleRandom.
                TaskScheduler2.INSTANCE.scheduleRandom(2000..20000)
                Thread(RandomDelayRunnable.INSTANCE).start()
            } else {
                // x records the certificate result: 1 for a pass and 0 for a failure. It stays 0
                // if the lookup throws.
                var x = 0
                // Debuggable build (FLAG_DEBUGGABLE)
                if (context.getApplicationInfo().flags.and(2) != 0) {
                    TaskScheduler2.INSTANCE.scheduleRandom(2000..20000)
                    Thread(RandomDelayRunnable.INSTANCE).start()
                } else {
                    // Compares the signing certificate hash with the expected one
                    val array: IntArray = BuildConfig.APP_SIGN
                    // An empty APP_SIGN counts as a pass, which leaves only the package-name
                    // check.
                    if (array.isEmpty()) {
                        x = 1
                    } else {
                        // Only the first expected value is used. Each signature is SHA-digested,
                        // Base64-encoded and keyed-hashed with "pm", and the results that match
                        // are collected.
                        val ind = array.get(0)
                        try {
                            val pm: PackageManager = context.getPackageManager()
                            var pinfo: PackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                            var hashSequence = ArrayList<Int>()
                            for (signature in pinfo.signatures) {
                                val md: MessageDigest = MessageDigest.getInstance("SHA")
                                md.update(signature.toByteArray())
                                var currentSignature = Base64.encodeToString(md.digest(), 0)
                                val istr = TextUtils2.keyedHash(currentSignature, "pm")
                                if (ind == istr) hashSequence.add(istr)
                            }
                            // Exactly one match is required, so no matches or several matching
                            // signatures both fail.
                            x = if (hashSequence.size == 1) 1 else 0
                        } catch (e: Exception) {
                            TextUtils2.noOpThrowable(e)
                        }
                    }
                    // A failed certificate check schedules the random delay without starting the
                    // thread.
                    if (x == 0) {
                        TaskScheduler2.INSTANCE.scheduleRandom(2000..20000)
                    } else {
                        // Even when the certificate check passes, a different package name
                        // triggers both the delay and the thread.
                        if (!context.getPackageName().equals("studio.daldefen.ottnavigatou")) {
                            TaskScheduler2.INSTANCE.scheduleRandom(2000..20000)
                            Thread(RandomDelayRunnable.INSTANCE).start()
                        }
                    }
                }
            }
        } else {
            // Polls until a network connection is available, then sets up the EPG week databases
            while (true) {
                if (System.currentTimeMillis() >= 1539066686) {
                    var connectivityManager: ConnectivityManager =
                            MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // activeNetworkInfo is null when no network is active, so that case keeps
                    // polling.
                    var networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // Returns after the first successful initialisation; without a connection
                        // the loop never ends.
                        context.getEpgRepository().initWindows()
                        return
                    }
                }
                // Waits 500 ms between polls. An interrupt is swallowed, so polling continues.
                try {
                    Thread.sleep(500L)
                } catch (e: InterruptedException) {
                }
            }
        }
    }
}
