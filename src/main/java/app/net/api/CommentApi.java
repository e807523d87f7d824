/*
 * Retrofit declarations for comments on songs and song sheets: reading liked comment ids and the
 * comment count, fetching comment pages, posting a comment and liking one. Most calls name the
 * subject with an int subjectType and a String subjectId. CommentRequests treats type 2 as a song
 * when choosing between the two page endpoints.
 */
package app.net.api;

import com.obvolia.haikuotiankong.entity.Comment;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface CommentApi {
    @GET("comment/like-comment-id-list")
    Call<HttpResult<List<Map>>> getLikedCommentIds(@Query("subjectType") int subjectType, @Query("subjectId") String subjectId);

    /**
     * Liking is a form-encoded PUT that carries the subject together with the comment id.
     */
    @FormUrlEncoded
    @PUT("comment")
    Call<HttpResult<Map>> likeComment(@Field("subjectType") int subjectType, @Field("subjectId") String subjectId, @Field("commentId") String commentId);

    /**
     * Counts by a single id query parameter rather than by the subjectType and subjectId pair.
     */
    @GET("comment/comment-count")
    Call<HttpResult<Integer>> getCommentCount(@Query("id") String id);

    /**
     * Paged by currentPage and size. CommentRequests.fetchComments picks this call or
     * getSheetComments.
     */
    @GET("comment/song")
    Call<HttpResult<HttpDataRecords<Comment>>> getSongComments(@Query("songId") String songId, @Query("currentPage") int currentPage, @Query("size") int size);

    @FormUrlEncoded
    @POST("comment")
    Call<HttpResult<Map>> postComment(@Field("subjectType") int subjectType, @Field("subjectId") String subjectId, @Field("commentContent") String content);

    @GET("comment/collection")
    Call<HttpResult<HttpDataRecords<Comment>>> getSheetComments(@Query("collectionId") String collectionId, @Query("currentPage") int currentPage, @Query("size") int size);
}
