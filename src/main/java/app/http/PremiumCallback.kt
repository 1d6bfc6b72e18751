/*
 * Handles the sayHello reply by recomputing a hex digest from deviceId and calling onPremium only
 * when the server's code matches it exactly. A missing body or code, a mismatch, or a network
 * failure leaves onPremium uncalled.
 */
package app.http

import app.util.TextUtils2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import studio.daldefen.ottnavigatou.network.OttNavApiService
import java.security.MessageDigest

class PremiumCallback(val deviceId: String?, val onPremium: () -> Unit) : Callback<OttNavApiService.Resp> {

    override fun onResponse(call: Call<OttNavApiService.Resp>, response: Response<OttNavApiService.Resp>) {
        val obj = response.body() ?: return
        val code = obj.code ?: return
        // The expected code is the lowercase hex digest of a fixed prefix followed by deviceId.
        val hash = MessageDigest.getInstance("")
            .digest(("".replace('^', '$') + deviceId).toByteArray())
            .joinToString("") { "%02x".format(it) }
        if (code == hash) {
            onPremium.invoke()
        }
    }

    /**
     * Failures only reach noOpThrowable, so the premium callback stays uncalled.
     */
    override fun onFailure(call: Call<OttNavApiService.Resp>, t: Throwable) {
        TextUtils2.noOpThrowable(t)
    }
}
