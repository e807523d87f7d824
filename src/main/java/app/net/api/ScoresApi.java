/*
 * Retrofit declarations for the points system: the user's score, spending total and config; the
 * task list and completion state; collecting task points; sign-in; reporting online time; and
 * checking and redeeming invitation codes. Score history comes as pages filtered by an int type
 * and a monthTime string.
 */
package app.net.api;

import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.InvitationInfo;
import com.obvolia.haikuotiankong.entity.ScoresConfig;
import com.obvolia.haikuotiankong.entity.ScoresDetailEntity;
import com.obvolia.haikuotiankong.entity.TaskEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ScoresApi {
    @GET("user-info/score")
    Call<HttpResult<Map>> getUserScore();

    /**
     * time is sent as an int form field, and the reply data is a String.
     */
    @FormUrlEncoded
    @POST("score/online-time")
    Call<HttpResult<String>> reportOnlineTime(@Field("time") int time);

    /**
     * Sends an int status flag together with the code, and the reply data is an Integer.
     */
    @FormUrlEncoded
    @POST("score/invitation-code")
    Call<HttpResult<Integer>> redeemInvitationCode(@Field("holdInvitationCodeStatus") int holdCode, @Field("invitationCode") String code);

    /**
     * Positional order is type, monthTime, currentPage, size.
     */
    @GET("score/detail")
    Call<HttpResult<HttpDataRecords<ScoresDetailEntity>>> getScoreDetails(@Query("type") int type, @Query("monthTime") String monthTime, @Query("currentPage") int currentPage, @Query("size") int size);

    @FormUrlEncoded
    @POST("score/collect")
    Call<HttpResult<Integer>> collectTaskScore(@Field("taskId") String taskId);

    @GET("score/task-complete-status")
    Call<HttpResult<Map>> getTaskCompleteStatus();

    @GET("user-info/check-invitation-code")
    Call<HttpResult<Boolean>> checkInvitationCode();

    /**
     * A POST with no parameters and no body.
     */
    @POST("score/sign-in")
    Call<HttpResult<Map>> signIn();

    @GET("score/task-list")
    Call<HttpResult<List<TaskEntity>>> getTaskList();

    @GET("score/system-config")
    Call<HttpResult<ScoresConfig>> getScoresConfig();

    @GET("score/user-score-expend-total")
    Call<HttpResult<Integer>> getScoreExpendTotal();

    @GET("score/invitation-info")
    Call<HttpResult<InvitationInfo>> getInvitationInfo();
}
