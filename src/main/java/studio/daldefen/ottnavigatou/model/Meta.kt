/*
 * Holds per-channel playback overrides keyed by id, where null means no override, and converts
 * them to and from JSON with Gson. Edits go through apply, which changes this instance and then
 * queues a delayed save of it.
 */
package studio.daldefen.ottnavigatou.model

import com.google.gson.Gson
import app.channels.MetaSaveAction
import app.channels.TaskScheduler2
import studio.daldefen.ottnavigatou.domain.DTO

@DTO
data class Meta (
        var id:String,
        var audioDelay: Int? = null,
        var audioTrack: Int? = null,
        var category: String? = null,
        var subTrack: Int? = null,
        var child: Boolean? = null,
        var order: Int? = null,
        var num: Int? = null,
        var restricted: Boolean? = null
) {

    /**
     * Runs the optional block on this same instance, then schedules a MetaSaveAction for it with a
     * delay of 10. A null block still schedules the save.
     */
    fun apply(block: ((Meta) -> Unit)? = null) {
        block?.invoke(this)
        TaskScheduler2.INSTANCE.scheduleDelayed(10, MetaSaveAction(this))
    }

    fun isEmpty(): Boolean {
        // The id is not checked, so a record that carries only its id counts as empty.
        return audioDelay == null && audioTrack == null && category == null && subTrack == null && child == null && order == null && num == null && restricted == null
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Malformed JSON yields null after the exception is passed to TextUtils2.noOpThrowable.
         */
        fun fromJson2(source: String): Meta? = try {
            Gson().fromJson(source, Meta::class.java)
        } catch (ex: Exception) {
            app.util.TextUtils2.noOpThrowable(ex)
            null
        }
    }
}
