/*
 * Declares Retrofit calls to a Stalker portal's v2 REST API and the JSON shapes they map onto.
 * requestToken posts form-encoded credentials and returns a TokenResult. Its authHeader() gives
 * the Bearer string that each other call takes as its Authorization header, so a token must be
 * obtained first. Channel, EPG and link calls put a user id in the path, and TokenResult carries a
 * user_id field of the same type. Each response wraps its payload in results, next to a status
 * and, in most wrappers, an error string.
 */
package studio.daldefen.ottnavigatou.integration.providers.stalker;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import studio.daldefen.ottnavigatou.domain.DTO;

public interface StalkerPortalV2Service {

    //<editor-fold desc="Stalker Portal API V2 Http Requests">

    @GET("/stalker_portal/api/v2/epg/{epg_id}/link")
    @Headers({"Accept: application/json"})
    Call<RespWithUrl> getEpgLink(
            @Header("Authorization") String authString,
            @Path("epg_id") int epgId
    );

    /**
     * from and to are sent as plain query numbers bounding the EPG window, so the caller decides
     * the unit the portal expects. channelId is a String here while TvChannel.id is an int, so
     * callers convert it.
     */
    @GET("/stalker_portal/api/v2/users/{user_id}/tv-channels/{channel_id}/epg")
    @Headers({"Accept: application/json"})
    Call<RespWithEpg> getChannelEpg(
            @Header("Authorization") String authString,
            @Path("user_id") long userId,
            @Path("channel_id") String channelId,
            @Query("from") long from,
            @Query("to") long to
    );

    @GET("/stalker_portal/api/v2/tv-genres")
    @Headers({"Accept: application/json"})
    Call<RespWGenres> getTvGenres(
            @Header("Authorization") String authString
    );

    @GET("/stalker_portal/api/v2/users/{user_id}/tv-channels")
    @Headers({"Accept: application/json"})
    Call<RespWChannels> getUserChannels(
            @Header("Authorization") String authString,
            @Path("user_id") long userId
    );

    /**
     * The link comes back in RespWithUrl.results as a single string rather than a list.
     */
    @GET("/stalker_portal/api/v2/users/{user_id}/tv-channels/{channel_id}/link")
    @Headers({"Accept: application/json"})
    Call<RespWithUrl> getChannelLink(
            @Header("Authorization") String authString,
            @Path("user_id") long userId,
            @Path("channel_id") String channelId
    );

    /**
     * This is the only call without an Authorization header, and grantType is sent as given, so
     * the caller chooses the grant value.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("/stalker_portal/auth/token")
    Call<TokenResult> requestToken(
            @Field("grant_type") String grantType,
            @Field("username") String username,
            @Field("password") String password
    );
    //</editor-fold>

    //<editor-fold desc="Stalker Portal API V2 DTOs">

    @DTO
    class RespWithUrl {
        public String status;
        public String error;
        public String results;
    }

    @DTO
    class TvGenre {
        public String id;
        public String title;
    }

    @DTO
    class RespWGenres {
        public String status;
        public String error;
        public List<TvGenre> results;
    }

    @DTO
    class TvChannel {
        public int id;
        public int number;
        public String name;
        public String genre_id;
        public String logo;
        public String url;
        public int favorite;
        public int pvr;
        public int archive;
        public int archive_range;
        public int censored;
        public int monitoring_status;
    }

    /**
     * Unlike the other wrappers this one has no error field, so a failure shows only through
     * status.
     */
    @DTO
    class RespWChannels {
        public String status;
        public List<TvChannel> results;
    }

    @DTO
    class Epg {
        public int id;
        public long start;
        public long end;
        public String name;
        public int in_archive;
        public int downloadable;

        @Override
        public String toString() {
            return "Epg{" +
                    "id=" + id +
                    ", start=" + start +
                    ", end=" + end +
                    ", name='" + name + '\'' +
                    ", in_archive=" + in_archive +
                    ", downloadable=" + downloadable +
                    '}';
        }
    }

    @DTO
    class RespWithEpg {
        public String status;
        public String error;
        public List<Epg> results;
    }

    @DTO
    class TokenResult {
        public String access_token;
        public String error;
        public int expires_in;
        public String refresh_token;
        public String token_type;
        public long user_id;

        /**
         * Builds the Authorization value by prefixing the token with "Bearer ". Java concatenation
         * turns a null access_token into the text null, so check error before using the header.
         */
        public String authHeader() {
            return "Bearer " + access_token;
        }
    }
    //</editor-fold>
}
