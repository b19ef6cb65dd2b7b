/*
 * Declares the Flap HTTP API as a Retrofit interface; FlapClient turns it into a working proxy.
 * Every path contains {uid}, which the request interceptor in FlapClient$1 fills with the current
 * user id rather than any method argument. Methods returning rx.Observable emit when subscribed,
 * methods taking a Callback deliver asynchronously, and getPeopleToMention returns the raw
 * Response on the calling thread. Query-only POST routes reach the server with the empty body
 * added by PostBodyClient.
 */
package flipboard.service;

import flipboard.model.FLObject;
import flipboard.model.FlapObjectResult;
import flipboard.model.MagazineListResult;
import flipboard.model.SectionListItem;
import flipboard.model.UserInfo;
import flipboard.model.flapresponse.CheckUsernameResponse;
import flipboard.model.flapresponse.FlipusResponse;
import flipboard.model.flapresponse.FriendsResponse;
import flipboard.model.flapresponse.LayerTokenResponse;
import flipboard.model.flapresponse.ServerTopicPickerResponse;
import flipboard.model.flapresponse.ShortenSectionResponse;
import flipboard.model.flapresponse.ShortenURLResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface FlapNetwork {
    @GET("/v1/curator/contributorMagazines/{uid}")
    public void getContributorMagazines(@Query("contributorid") String uid, Callback<MagazineListResult> callback);

    @GET("/v1/social/recommendedTopics/{uid}")
    rx.Observable<ServerTopicPickerResponse> getRecommendedTopics(@Query("picker") boolean picker, @Query("limit") int limit);

    @POST("/v1/social/shortenSection/{uid}")
    rx.Observable<ShortenSectionResponse> shortenSection(@Query("sectionid") String sectionId, @Query("title") String sectionTitle, @Query("imageUrl") String imageUrl, @Query("createAction") String createAction);

    @POST("/v1/social/shortenURL/{uid}")
    rx.Observable<ShortenURLResponse> shortenURL(@Query("url") String url);

    @POST("/v1/social/imageURL/{uid}")
    rx.Observable<FlapObjectResult<String>> uploadImage(@Query("width") int width, @Query("height") int height, @Query("reserved") String reserved, @Body TypedFile file);

    /**
     * The fixed states=user query is kept, and revisions is appended to it.
     */
    @GET("/v1/flipboard/userInfo/{uid}?states=user")
    rx.Observable<UserInfo> userInfo(@Query("revisions") int revisions);

    @GET("/v1/flipboard/publicUserInfo/{uid}")
    rx.Observable<SectionListItem> publicUserInfo(@Query("userids") List<String> userIds);

    @GET("/v1/social/getFriends/{uid}")
    rx.Observable<FriendsResponse> getFriends(@Query("service") String service);

    @GET("/v1/social/follow/{uid}")
    public void follow(@Query("serviceUserid") List<String> serviceUserid, @Query("service") String service, @Query("username") String username, FollowUsageCallBack callback);

    @GET("/v1/social/follow/{uid}")
    rx.Observable<FlapObjectResult> followFlipboard(@Query("serviceUserid") String serviceUserid, @Query("service") String service);

    @GET("/v1/social/unfollow/{uid}")
    public void unfollow(@Query("serviceUserid") List<String> userIds, @Query("service") String service, @Query("username") String username, Callback<FlapObjectResult> callback);

    @FormUrlEncoded
    @POST("/v1/social/compose/{uid}")
    rx.Observable<FlapObjectResult<String>> compose(@Field("message") String message, @Query("service") String service, @Query("url") String url, @Query("sectionid") String sectionId, @Query("target") List<String> target, @Query("link") FLObject... link);

    @GET("/v1/social/sectionSearch/{uid}?categories=mention")
    Response getPeopleToMention(@Query("q") String name);

    @GET("/v1/flipboard/authorizeToken/{uid}")
    rx.Observable<FlapObjectResult> authorizeToken(@Query("ownerid") String ownerId, @Query("token") String token);

    @FormUrlEncoded
    @POST("/v1/social/reply/{uid}")
    rx.Observable<FlapObjectResult<FLObject>> comment(@Query("oid") String id, @Field("text") String text, @Query("link") FLObject... item);

    @POST("/v1/social/replyRemove/{uid}")
    rx.Observable<FlapObjectResult<FLObject>> removeComment(@Query("oid") String oid, @Query("target") String target);

    @GET("/v1/flipboard/checkUsername/{uid}")
    rx.Observable<CheckUsernameResponse> checkUsernameAvailability(@Query("username") String username);

    @GET("/v1/content/flipus/{uid}")
    rx.Observable<FlipusResponse> flipus(@Query("url") String url);

    @GET("/v1/curator/magazines/{uid}")
    public void getUserMagazines(@Query("ownerid") String uid, Callback<MagazineListResult> cb);

    @POST("/v1/flipboard/updateEmail/{uid}")
    rx.Observable<FlapObjectResult<String>> updateEmail(@Query("email") String email);

    @FormUrlEncoded
    @POST("/v1/flipboard/authenticateWithLayer/{uid}")
    rx.Observable<LayerTokenResponse> authenticateWithLayer(@Field("nonce") String nonce);
}
