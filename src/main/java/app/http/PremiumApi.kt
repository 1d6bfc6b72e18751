/*
 * Builds a Retrofit client with Gson conversion for a fixed HTTP endpoint on port 8080. At
 * construction it checks the configured host, the port and a keyed hash against expected values,
 * and calls TamperGuard.trigger if any differs. checkPremiumAsync sends a SHA-256 of the device id
 * to sayHello and leaves the decision to PremiumCallback; checkPremium runs checkSku synchronously
 * for a purchase.
 */
package app.http

import app.security.TamperGuard
import app.util.TextUtils2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import converter.gson.GsonConverterFactory
import studio.daldefen.ottnavigatou.network.OttNavApiService
import studio.daldefen.ottnavigatou.utils.CompatUtils
import java.security.MessageDigest

class PremiumApi {

    val api: OttNavApiService

    init {
        val httpClient = OkHttpClient.Builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl("http://" + "" + ":8080/")
            .addConverterFactory(GsonConverterFactory.createDefault())
            .client(httpClient).build()
        // Verify that the service endpoint has not been altered
        if (TextUtils2.keyedHash("", "") != 5985 || retrofit.baseUrl().port() != 8080 || retrofit.baseUrl().host() != "") {
            TamperGuard.trigger()
        }
        api = retrofit.create(OttNavApiService::class.java)
    }

    fun checkPremiumAsync(hasPremiumCallback: () -> Unit) {
        val deviceId = CompatUtils.getDeviceId()
        // Lowercase hex of the SHA-256 of "^" plus the device id: 64 characters.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(("^" + deviceId).toByteArray())
            .joinToString("") { "%02x".format(it) }
        // The callback receives the raw device id so it can compute its own expected code.
        api.sayHello(CompatUtils.getVersionCode(), hash, "").enqueue(PremiumCallback(deviceId, hasPremiumCallback))
    }

    /**
     * execute() blocks, so this must not run on Android's main thread. It returns true only for a
     * successful HTTP response whose body has status true; a null body gives false, and I/O errors
     * propagate.
     */
    fun checkPremium(orderId: String, data: String, purchaseToken: String): Boolean {
        val resp = api.checkSku("", orderId, data, purchaseToken).execute()
        return resp.isSuccessful && resp.body()?.status == true
    }
}
