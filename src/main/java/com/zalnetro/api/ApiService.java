/*
 * Declares the forum backend's HTTP endpoints as a Retrofit interface returning RxJava
 * Observables. The endpoints cover login and phone registration, file upload, circles and their
 * members, posts, comments, likes, notices, feed, sharing, reports, feedback and app update
 * checks. Each annotation gives the verb and a path resolved against the base URL of the client
 * that creates the service. Query values come from @Query and @QueryMap, and POST bodies are
 * passed as prebuilt RequestBody objects. With Retrofit's RxJava adapter a call runs when its
 * Observable is subscribed, and non-2xx replies arrive as HttpException errors, except where the
 * raw Response is requested.
 */
package com.zalnetro.api;

import io.reactivex.Observable;

import com.zalnetro.community.model.ApplyJoinCommunityResultEntity;
import com.zalnetro.community.model.CommentListEntity;
import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.community.model.CommunityPostEntity;
import com.zalnetro.community.model.NewCircleResponse;
import com.zalnetro.community.model.PostOperationEntity;
import com.zalnetro.communitymanage.model.AllUserListModel;
import com.zalnetro.communitymanage.model.ApplyJoinListModel;
import com.zalnetro.entity.LoginEntity;
import com.zalnetro.entity.UploadFileEntity;
import com.zalnetro.home.model.CircleResponse;
import com.zalnetro.home.model.CommunityContentListEntity;
import com.zalnetro.home.model.MessageCategoryEntity;
import com.zalnetro.message.model.MessageListEntity;
import com.zalnetro.net.model.ResEntity;
import com.zalnetro.post.model.PostDetailEntity;
import com.zalnetro.post.model.PostLikeEntity;
import com.zalnetro.post.model.PostMessageResultEntity;
import com.zalnetro.post.model.PostReplyEntity;
import com.zalnetro.post.model.ShareInfoEntity;
import com.zalnetro.post.model.ShareSuccessModel;
import com.zalnetro.settings.model.ApiResult;
import com.zalnetro.update.AppUpdateModel;
import com.zalnetro.user.model.PhoneCodeModel;
import com.zalnetro.user.model.RegisterModel;
import com.zalnetro.utils.model.UploadFileResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("logins/getpiccode")
    Observable<Response<ResponseBody>> getPicCode();

    @GET("logins/picphonecode")
    Observable<PhoneCodeModel> getPicPhoneCode(@Header("Cookie") String cookie, @Header("Referer") String referer, @Query("country") String country, @Query("phone") String phone, @Query("piccode") String piccode);

    @GET("logins/phoneregist")
    Observable<RegisterModel> registerByPhone(@Header("Cookie") String cookie, @Header("Referer") String referer, @QueryMap Map<String, Object> params);

    @POST("zy-sns/v1/app/login")
    Observable<LoginEntity> login(@Body RequestBody body);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segment of the base URL; with a base URL that ends at the host it reaches the same address
     * as an unslashed path.
     */
    @POST("/zy-sns/v1/app/refreshToken")
    Observable<LoginEntity> refreshToken();

    @Multipart
    @POST("/zy-sns/v1/app/material/upload")
    Observable<UploadFileResponse> uploadFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("zy-sns/v1/app/material/upload")
    Observable<ResEntity<UploadFileEntity>> uploadFileWithEntity(@Part MultipartBody.Part file);

    @GET("zy-sns/v1/app/circle/joined")
    Observable<CircleResponse> getJoinedCircles();

    @GET("zy-sns/v1/app/circle/created")
    Observable<CircleResponse> getCreatedCircles();

    @GET("zy-sns/v1/app/circle/recommend")
    Observable<CircleResponse> getRecommendCircles();

    @GET("zy-sns/v1/app/notice/categories")
    Observable<ResEntity<MessageCategoryEntity>> getNoticeCategories(@QueryMap Map<String, Object> params);

    @GET("zy-sns/v1/app/appSync")
    Observable<AppUpdateModel> getAppUpdate(@Query("platform") int platform);

    @GET("zy-sns/v1/app/post/info")
    Observable<ResEntity<PostDetailEntity>> getPostInfo(@Query("postId") int postId);

    @GET("zy-sns/v1/app/circle/info")
    Observable<ResEntity<CommunityEntity>> getCircleInfo(@Query("circleId") int circleId);

    @GET("zy-sns/v1/app/post/list")
    Observable<ResEntity<CommunityPostEntity>> getPostList(@Query("circleId") int circleId, @Query("isGood") int isGood, @Query("page") int page, @Query("limit") int limit);

    @GET("zy-sns/v1/app/comment/list")
    Observable<CommentListEntity> getCommentList(@Query("postId") int postId, @Query("page") int page, @Query("limit") int limit);

    @GET("zy-sns/v1/app/feed/list")
    Observable<ResEntity<CommunityContentListEntity>> getFeedList(@Query(value = "cursor", encoded = true) String cursor);

    @GET("zy-sns/v1/app/notice/sys/list")
    Observable<ResEntity<MessageListEntity>> getSysNoticeList(@Query("userId") int userId, @Query("page") int page, @Query("limit") int limit, @Query("product") int product, @Query("platform") int platform);

    @GET("zy-sns/v1/app/notice/user/list")
    Observable<ResEntity<MessageListEntity>> getUserNoticeList(@Query("userId") int userId, @Query("page") int page, @Query("limit") int limit, @Query("product") int product, @Query("platform") int platform, @Query("itemId") int itemId, @Query("itemType") int itemType);

    @POST("zy-sns/v1/app/notice/read")
    Observable<ResEntity> markNoticeRead(@Body RequestBody body);

    @POST("/zy-sns/v1/app/circle/save")
    Observable<NewCircleResponse> saveCircle(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/update")
    Observable<ResEntity<PostOperationEntity>> updateCircle(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/remove")
    Observable<ResEntity<PostOperationEntity>> removeCircle(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/exit")
    Observable<ResEntity<PostOperationEntity>> exitCircle(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/removeAdmin")
    Observable<ResEntity<PostOperationEntity>> removeCircleAdmin(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/setAdmin")
    Observable<ResEntity<PostOperationEntity>> setCircleAdmin(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/remove")
    Observable<ResEntity<PostOperationEntity>> removeCircleUser(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/ban")
    Observable<ResEntity<PostOperationEntity>> banCircleUser(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/save")
    Observable<ResEntity<ApplyJoinCommunityResultEntity>> applyJoinCircle(@Body RequestBody body);

    @GET("zy-sns/v1/app/circle/user/joinList")
    Observable<ApplyJoinListModel> getCircleJoinList(@Query("circleId") long circleId);

    @GET("zy-sns/v1/app/circle/user/summary")
    Observable<AllUserListModel> getCircleUserSummary(@Query("circleId") int circleId);

    @POST("zy-sns/v1/app/post/save")
    Observable<ResEntity<PostMessageResultEntity>> savePost(@Body RequestBody body);

    @POST("zy-sns/v1/app/comment/save")
    Observable<ResEntity<PostReplyEntity>> saveComment(@Body RequestBody body);

    @POST("zy-sns/v1/app/like/save")
    Observable<ResEntity<PostLikeEntity>> saveLike(@Body RequestBody body);

    @POST("zy-sns/v1/app/post/setGood")
    Observable<ResEntity<PostOperationEntity>> setPostGood(@Body RequestBody body);

    @POST("zy-sns/v1/app/post/removeGood")
    Observable<ResEntity<PostOperationEntity>> removePostGood(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/setNickname")
    Observable<ResEntity<PostOperationEntity>> setUserNickname(@Body RequestBody body);

    @POST("zy-sns/v1/app/post/remove")
    Observable<ResEntity<PostOperationEntity>> removePost(@Body RequestBody body);

    @POST("zy-sns/v1/app/report/save")
    Observable<ResEntity> saveReport(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/user/audit")
    Observable<ResEntity<PostOperationEntity>> auditCircleUser(@Body RequestBody body);

    @POST("zy-sns/v1/app/feedback/save")
    Observable<ApiResult> saveFeedback(@Body RequestBody body);

    @POST("zy-sns/v1/app/user/update")
    Observable<ApiResult> updateUserInfo(@Body RequestBody body);

    @POST("zy-sns/v1/app/post/share")
    Observable<ShareInfoEntity> sharePost(@Body RequestBody body);

    @POST("zy-sns/v1/app/post/shareDone")
    Observable<ShareSuccessModel> reportShareDone(@Body RequestBody body);

    @POST("zy-sns/v1/app/circle/share")
    Observable<ShareInfoEntity> shareCircle(@Body RequestBody body);

}
