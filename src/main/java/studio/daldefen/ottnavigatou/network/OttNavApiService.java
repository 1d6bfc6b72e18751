/*
 * Declares the Retrofit calls to the app's own backend: a hello check-in with version, token and
 * flavor, storing and loading a backup, and checking a purchase SKU together with its data and
 * signature. Every call answers with the same Resp shape, a boolean status plus a code string.
 */
package studio.daldefen.ottnavigatou.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import studio.daldefen.ottnavigatou.domain.DTO;

public interface OttNavApiService {

    @GET("/hello")
    @Headers({"Accept: application/json"})
    Call<Resp> sayHello(
            @Query("version") int appVersion,
            @Query("token") String token,
            @Query("flavor") String flavor
    );

    /**
     * The backup body travels in a form field named data, so it is URL-encoded rather than sent as
     * JSON.
     */
    @Headers({"Accept: application/json"})
    @FormUrlEncoded
    @POST("/backup_store")
    Call<Resp> storeBackup(
            @Field("data") String body
    );

    @GET("/check_sku")
    @Headers({"Accept: application/json"})
    Call<Resp> checkSku(
            @Query("market") String market,
            @Query("sku") String sku,
            @Query("data") String data,
            @Query("sig") String signature
    );

    @GET("/backup_load")
    @Headers({"Accept: application/json"})
    Call<Resp> loadBackup(@Query("code") String code);

    @DTO
    class Resp {
        public boolean status;
        public String code;
    }
}
