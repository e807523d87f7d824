/*
 * Chooses the comment page endpoint for a subject and returns the Call unsent, so the caller
 * decides how to enqueue it and which callback handles the paged Comment records.
 */
package app.net.api;

import com.obvolia.haikuotiankong.entity.Comment;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import retrofit2.Call;

public final class CommentRequests {

    public static Call<HttpResult<HttpDataRecords<Comment>>> fetchComments(int subjectType, String subjectId, int nextPage, int pageSize) {
        // subject type 2 is a song, anything else a song sheet
        if (subjectType == 2) {
            return RetrofitHttp.getService(CommentApi.class).getSongComments(subjectId, nextPage, pageSize);
        }
        return RetrofitHttp.getService(CommentApi.class).getSheetComments(subjectId, nextPage, pageSize);
    }
}
