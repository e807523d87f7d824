/*
 * Declares the music catalogue endpoints as Retrofit calls: browsing playlists, themes, modules,
 * rankings and daily picks, searching, fetching song URLs, managing the user's own playlists, and
 * collecting or un-collecting songs and song sheets. Each method only builds a Call, and nothing
 * is sent until the caller enqueues or executes it. Paging parameter names and positions differ
 * between endpoints, so each call must follow its own signature.
 */
package app.net.api;

import com.obvolia.haikuotiankong.entity.CollectionModule;
import com.obvolia.haikuotiankong.entity.DateLineFormEntity;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HotSearchKeywordsEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.SearchResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.entity.SongUrl;
import com.obvolia.haikuotiankong.entity.ThemeClassifyEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MusicApi {
    @GET("search/hottest-search-words")
    Call<HttpResult<List<HotSearchKeywordsEntity>>> getHottestSearchWords();

    @GET("playlist/page")
    Call<HttpResult<HttpDataRecords<SongForm>>> getPlaylistPage(@Query("currentPage") int currentPage, @Query("size") int size);

    /**
     * Takes the page, then the size, then the module app id, which is sent as moduleAppId.
     */
    @GET("theme/list-detail")
    Call<HttpResult<HttpDataRecords<DiscoverListEntity>>> getThemeListDetail(@Query("currentPage") int currentPage,
                                                                             @Query("size") int size, @Query("moduleAppId") String appId);

    /**
     * Sends the id under the query name appId, unlike the endpoints that use moduleAppId.
     */
    @GET("banner-list/page")
    Call<HttpResult<HttpDataRecords<SongForm>>> getBannerList(@Query("appId") String appId);

    /**
     * Coordinates are doubles here, whereas the MiscApi reporting calls send them as strings.
     */
    @FormUrlEncoded
    @PUT("user-operation/collect-song")
    Call<HttpResult<Map>> collectSong(@Field("songId") String songId, @Field("lon") double lon,
                                    @Field("lat") double lat);

    /**
     * Argument order is themeId, size, then page. Because both counts are ints, swapping them
     * compiles silently.
     */
    @GET("theme/classify")
    Call<HttpResult<HttpDataRecords<ThemeClassifyEntity>>> getThemeClassifyList(@Query("themeId") String themeId,
                                                                                @Query("size") int size, @Query("currentPage") int page);

    /**
     * The keyword is a query parameter, so Retrofit URL-encodes it instead of sending it in a
     * body.
     */
    @GET("music/search")
    Call<HttpResult<SearchResult>> searchMusic(@Query("keyWord") String keyWord, @Query("searchType") int searchType,
                                               @Query("currentPage") int currentPage, @Query("size") int size);

    /**
     * songId fills the path segment, and fileType is added as a query parameter.
     */
    @GET("music/song-url/{songId}")
    Call<HttpResult<SongUrl>> getSongUrl(@Path("songId") String songId, @Query("fileType") String fileType);

    /**
     * Although this is a PUT, every field goes in the query string rather than a form body.
     * Retrofit drops a null query argument instead of sending it.
     */
    @PUT("playlist")
    Call<HttpResult<Map>> updatePlaylist(@Query("id") String id, @Query("name") String name,
                                         @Query("intro") String intro, @Query("imagePath") String imagePath);

    @GET("music/private-recommend")
    Call<HttpResult<List<Song>>> getPrivateRecommendSongs();

    @GET("module/children")
    Call<HttpResult<List<CollectionModule>>> getCollectionModules(@Query("parentId") String parentId);

    @FormUrlEncoded
    @PUT("user-operation/collect-collection")
    Call<HttpResult<Map>> collectCollection(@Field("collectionId") String collectionId, @Field("lon") double lon,
                                              @Field("lat") double lat);

    /**
     * The path already carries state=1, and Retrofit adds collectionId, pageNum and limit after
     * it. These paging names differ from the currentPage and size used elsewhere.
     */
    @GET("music?state=1")
    Call<HttpResult<HttpDataRecords<Song>>> getCollectionSongs(@Query("collectionId") String collectionId,
                                                               @Query("pageNum") int currentPage, @Query("limit") int size);

    /**
     * collectionSize and size are separate ints that come before the page, so argument order
     * matters here as in the other theme calls.
     */
    @GET("theme/classify-detail-list")
    Call<HttpResult<HttpDataRecords<DateLineFormEntity>>> getThemeClassifyDetailList(@Query("themeId") String themeId,
        @Query("collectionSize") int collectionSize, @Query("size") int size, @Query("currentPage") int page);

    /**
     * A plain DELETE with both ids in the query string and no body.
     */
    @DELETE("playlist/song")
    Call<HttpResult<Map>> removePlaylistSong(@Query("playlistId") String playlistId, @Query("songId") String songId);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "user-operation/batch-cancel-collect-song")
    Call<HttpResult<Map>> batchCancelCollectSong(@Field("songIds") String songIds);

    @GET("playlist/song-page")
    Call<HttpResult<HttpDataRecords<Song>>> getPlaylistSongPage(@Query("playlistId") String playlistId, @Query("currentPage") int currentPage, @Query("size") int size);

    @POST("playlist/song")
    Call<HttpResult<Map>> addPlaylistSong(@Query("playlistId") String playlistId, @Query("songId") String songId);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "user-operation/cancel-collect-song")
    Call<HttpResult<Map>> cancelCollectSong(@Field("songId") String songId);

    @GET("theme/classify/collection-list")
    Call<HttpResult<HttpDataRecords<SongForm>>> getThemeClassifyCollections(@Query("classifyId") String classifyId,
                                                                            @Query("size") int size, @Query("currentPage") int page);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "user-operation/cancel-collect-collection")
    Call<HttpResult<Map>> cancelCollectCollection(@Field("collectionId") String collectionId);

    /**
     * Order here is app id, page, size, unlike the theme calls, which put size before page.
     */
    @GET("recommend-hottest")
    Call<HttpResult<HttpDataRecords<SongForm>>> getRecommendHottest(@Query("moduleAppId") String appId,
                                                                    @Query("currentPage") int currentPage, @Query("size") int size);

    /**
     * Sends only the name, as a query parameter. Intro and image are set through updatePlaylist.
     */
    @POST("playlist")
    Call<HttpResult<Map>> createPlaylist(@Query("name") String name);

    /**
     * moduleCollectionState=1 is fixed in the path and combined with the moduleId and paging query
     * values.
     */
    @GET("module-collection/page?moduleCollectionState=1")
    Call<HttpResult<HttpDataRecords<SongForm>>> getModuleCollections(@Query("moduleId") String moduleId,
                                                                     @Query("currentPage") int currentPage, @Query("size") int size);

    /**
     * The playlist id fills the path segment, and no body is sent.
     */
    @DELETE("playlist/{playlistId}")
    Call<HttpResult<Map>> deletePlaylist(@Path("playlistId") String playlistId);

    @GET("theme/collection-list")
    Call<HttpResult<HttpDataRecords<SongForm>>> getThemeCollections(@Query("themeId") String themeId,
                                                                    @Query("size") int size, @Query("currentPage") int page);

    /**
     * HttpDataRecords is a raw type here and in getUpdateDaily, so the converter is given no
     * record type.
     */
    @GET("recommend-daily/latest")
    Call<HttpResult<HttpDataRecords>> getRecommendDaily(@Query("appId") String appId);

    /**
     * This call and checkSongCollected are GETs that only read state, with the answer wrapped as a
     * Boolean.
     */
    @GET("user-operation/check-collection-collected")
    Call<HttpResult<Boolean>> checkCollectionCollected(@Query("collectionId") String collectionId);

    @GET("user-operation/check-collected")
    Call<HttpResult<Boolean>> checkSongCollected(@Query("songId") String songId);

    /**
     * Fetches one sheet by its path id as a single SongForm, not as a page.
     */
    @GET("collection/{collectionId}")
    Call<HttpResult<SongForm>> getCollectionDetail(@Path("collectionId") String collectionId);

    @GET("update-daily/latest")
    Call<HttpResult<HttpDataRecords>> getUpdateDaily(@Query("appId") String appId);

    @GET("ranking-list")
    Call<HttpResult<HttpDataRecords<SongForm>>> getRankingList(@Query("moduleAppId") String appId);
}
