package app.security

import app.channels.TaskScheduler2

/**
 * Reaction to a detected tampering: stops the app after a random delay, as the startup checks do.
 */
object TamperGuard {
    @JvmStatic fun trigger() {
        TaskScheduler2.INSTANCE.scheduleRandom(2000..20000)
    }
}
