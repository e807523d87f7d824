/*
 * Retrofit declarations for app-level reporting and configuration: play durations and play
 * records, location uploads, download records, song and sheet shares, player background images,
 * and the latest-release lookup that AppUpdateChecker uses. Every reporting call is form-encoded
 * and ends with the same location block of lon, lat, country, province, city and locationDetail,
 * all sent as strings. Callers must therefore pass coordinates already formatted as text.
 */
package app.net.api;

import com.obvolia.haikuotiankong.entity.AppVersion;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.PlayerImage;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MiscApi {
    /**
     * durationSeconds and totalSeconds are int form fields, sent after the song id and name and
     * before the location block.
     */
    @FormUrlEncoded
    @POST("data/play-record/duration")
    Call<HttpResult<Map>> reportPlayDuration(@Field("songId") String songId, @Field("songName") String songName,
                                             @Field("durationSeconds") int durationSeconds, @Field("totalSeconds") int totalSeconds,
                                             @Field("lon") String lon, @Field("lat") String lat, @Field("country") String country,
                                             @Field("province") String province, @Field("city") String city,
                                             @Field("locationDetail") String locationDetail);

    /**
     * Sends only the location block, with no song or collection attached.
     */
    @FormUrlEncoded
    @POST("data/user-info/location")
    Call<HttpResult<Map>> uploadLocation(@Field("lon") String lon, @Field("lat") String lat, @Field("country") String country,
                                       @Field("province") String province, @Field("city") String city,
                                       @Field("locationDetail") String locationDetail);

    /**
     * Unlike the other reporting calls this one is a PUT, under the user-operation path, and it
     * carries the song id without a song name.
     */
    @FormUrlEncoded
    @PUT("user-operation/add-record-download-record")
    Call<HttpResult<Map>> addDownloadRecord(@Field("songId") String songId, @Field("lon") String lon,
                                            @Field("lat") String lat, @Field("country") String country,
                                            @Field("province") String province, @Field("city") String city,
                                            @Field("locationDetail") String locationDetail);

    /**
     * Names the shared sheet by collectionId and collectionName ahead of the location fields.
     */
    @FormUrlEncoded
    @POST("data/songsheetshare")
    Call<HttpResult<Map>> shareSongSheet(@Field("collectionId") String collectionId, @Field("collectionName") String collectionName,
                                         @Field("lon") String lon, @Field("lat") String lat, @Field("country") String country,
                                         @Field("province") String province, @Field("city") String city,
                                         @Field("locationDetail") String locationDetail);

    /**
     * Takes the same fields as reportPlayDuration without the two second counts.
     */
    @FormUrlEncoded
    @POST("data/play-record")
    Call<HttpResult<Map>> reportPlayRecord(@Field("songId") String songId, @Field("songName") String songName, @Field("lon") String lon,
                                         @Field("lat") String lat, @Field("country") String country,
                                         @Field("province") String province, @Field("city") String city,
                                         @Field("locationDetail") String locationDetail);

    /**
     * Takes the same field list as reportPlayRecord; only the path differs.
     */
    @FormUrlEncoded
    @POST("data/songsharerecord")
    Call<HttpResult<Map>> reportSongShare(@Field("songId") String songId, @Field("songName") String songName,
                                         @Field("lon") String lon, @Field("lat") String lat, @Field("country") String country,
                                         @Field("province") String province, @Field("city") String city,
                                         @Field("locationDetail") String locationDetail);

    /**
     * Images are filtered by the moduleAppId query and come back as a plain list, not a page.
     */
    @GET("app-background-image/all-images")
    Call<HttpResult<List<PlayerImage>>> getBackgroundImages(@Query("moduleAppId") String moduleAppId);

    /**
     * AppUpdateChecker passes App.platformId and App.appId here, and the app id goes out under the
     * name moduleAppId.
     */
    @GET("app-release/latest-application")
    Call<HttpResult<AppVersion>> getLatestAppVersion(@Query("platformId") String platformId, @Query("moduleAppId") String moduleAppId);
}
