/*
 * Retrofit declarations for the user account: profile lookup and update, paged favorite songs and
 * collected sheets, sending and checking the SMS codes used to bind a phone number, and the
 * wx-login call. The validate call returns a String, matching BindPhoneCallback, which stores a
 * String result as the user's token.
 */
package app.net.api;

import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.entity.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * 查询用户资料
     *
     * @return 用户资料
     */
    @GET("user-info")
    Call<HttpResult<User>> getUserInfo();

    /**
     * Paged by currentPage then size, in the same order as getCollectedList.
     */
    @GET("user-operation/favorite-song-list")
    Call<HttpResult<HttpDataRecords<Song>>> getFavoriteSongs(@Query("currentPage") int currentPage,
                                                           @Query("size") int size);

    /**
     * 发送短信验证
     */
    @FormUrlEncoded
    @POST("user-info/send-auth-code")
    Call<HttpResult<Map>> sendAuthCode(@Field("msisdn") String msisdn);

    /**
     * 验证短信验证码
     */
    @FormUrlEncoded
    @POST("user-info/validate-auth-code")
    Call<HttpResult<String>> validateAuthCode(@Field("msisdn") String msisdn,
                                              @Field("authCode") String authCode);

    /**
     * Sends the code with the app and platform ids, under mobileAppId and platformId, and returns
     * a full User.
     */
    @FormUrlEncoded
    @POST("user-info/wx-login")
    Call<HttpResult<User>> wxLogin(@Field("code") String code, @Field("mobileAppId") String appId, @Field("platformId") String platformId);

    @FormUrlEncoded
    @POST("user-info/update-info")
    Call<HttpResult<String>> updateUserInfo(@FieldMap Map<String, String> fields);

    /**
     * Returns collected song sheets as SongForm pages, in the same currentPage-then-size order as
     * getFavoriteSongs.
     */
    @GET("user-operation/collected-list")
    Call<HttpResult<HttpDataRecords<SongForm>>> getCollectedList(@Query("currentPage") int currentPage,
                                                                 @Query("size") int size);
}
