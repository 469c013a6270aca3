/*
 * Builds one shared OkHttp client and Retrofit instance when the object is first touched, and
 * declares the server's HTTP endpoints as a Retrofit interface. Each request passes first through
 * an interceptor that adds the headers from ServerApiConst.requestHeader, then through a logging
 * interceptor, with cookies kept in App.cookieJar across calls. Most endpoints return RxJava
 * Single or Observable, while the photo upload returns a Call whose callbacks are posted to the
 * main thread. Callers obtain the service through displayService.
 */
package com.zalrovex.Liner.data.remote

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.change_highlight_color.ChangeHighlightColorResponse
import com.zalrovex.Liner.model.check_server.CheckServerResponse
import com.zalrovex.Liner.model.collection.CollectionResponse
import com.zalrovex.Liner.model.delete_page.DeletePageResponse
import com.zalrovex.Liner.model.deleted_pages.DeletedPagesResponse
import com.zalrovex.Liner.model.disable_share_link.DisableShareLink
import com.zalrovex.Liner.model.facebook_login.FacebookLoginResponse
import com.zalrovex.Liner.model.folder_create.FolderCreateResponse
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.google_login.GoogleLoginResponse
import com.zalrovex.Liner.model.launch_android.LaunchAndroidResponse
import com.zalrovex.Liner.model.liner_version.LinerVersionResponse
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.model.logout.LogoutResponse
import com.zalrovex.Liner.model.page_info.PageInfoResponse
import com.zalrovex.Liner.model.page_saved.PageSavedResponse
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse
import com.zalrovex.Liner.model.password_reset.ResetPasswordResponse
import com.zalrovex.Liner.model.password_reset_link.PasswordResetLinkResponse
import com.zalrovex.Liner.model.search_result.SearchResultResponse
import com.zalrovex.Liner.model.send_desktop_download_link.SendDesktopDownloadLinkResponse
import com.zalrovex.Liner.model.share_link.ShareLinkResponse
import com.zalrovex.Liner.model.shift_folder.ShiftFolderResponse
import com.zalrovex.Liner.model.sign_in_with_email.SignInWithEmailResponse
import com.zalrovex.Liner.model.sign_up.SignUpResponse
import com.zalrovex.Liner.model.sign_up_method.SignUpMethodResponse
import com.zalrovex.Liner.model.twitter_login.TwitterLoginResponse
import com.zalrovex.Liner.model.update_annotation.UpdateAnnotationResponse
import com.zalrovex.Liner.model.update_email.UpdateEmailResponse
import com.zalrovex.Liner.model.update_last_page_saved_time.UpdateLastPageSavedTime
import com.zalrovex.Liner.model.update_page_highlight.UpdatePageHighlightResponse
import com.zalrovex.Liner.model.update_password.UpdatePasswordResponse
import com.zalrovex.Liner.model.update_user_name.UpdateUserNameResponse
import com.zalrovex.Liner.model.update_user_photo.UpdateUserPhotoResponse
import com.zalrovex.Liner.model.version2_search_result.Version2SearchResultResponse

import com.zalrovex.Liner.util.extension.nwLog

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

object ServerApi {
    /**
     * Sends OkHttp's log lines to nwLog instead of the default platform logger.
     */
    private val logger = HttpLoggingInterceptor.Logger { nwLog(it) }

    private val loggingInterceptor = HttpLoggingInterceptor(logger)

    private val httpClient: OkHttpClient
    private val api: Retrofit

    init {
        // BODY level logs the request line, headers and full bodies of both requests and
        // responses.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request after the headers have been added. Timeouts are 20 seconds for connect
        // and write and 30 seconds for read.
        httpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val requestBuilder = chain.request().newBuilder()
                // requestHeader is a computed getter, so the header map is rebuilt on every
                // request. addHeader appends rather than replaces, so a header of the same name
                // already on the request would be sent twice.
                for ((key, value) in ServerApiConst.requestHeader) {
                    requestBuilder.addHeader(key, value)
                }
                chain.proceed(requestBuilder.build())
            }
            .addInterceptor(loggingInterceptor)
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cookieJar(App.cookieJar)
            .build()

        // Paths starting with "/" resolve against the host root, while paths without it, such as
        // "users/me", resolve relative to the base URL's path. The callback executor affects only
        // enqueued Call callbacks. Because the adapter comes from create() rather than
        // createAsync(), Rx calls run synchronously on whatever scheduler the subscriber uses. The
        // Gson converter uses a default Gson, not ServerApiConst.gson.
        api = Retrofit.Builder()
            .baseUrl(ServerApiConst.SCREEN_API_BASE)
            .client(httpClient)
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    interface DisplayService {
        @FormUrlEncoded
        @POST("/pages/save")
        fun savePage(
            @Field("url") url: String,
            @Field("device") platform: String,
            @Field("lang") lang: String,
            @Field("engine_version") engineVersion: String
        ): Single<PageSavedResponse>


        /**
         * With the defaults, a call with no arguments sends info=version, app_version=1.0.0 and
         * device=android. The app_version value is fixed and does not follow the x-app-version
         * header.
         */
        @GET("/checkServer")
        fun getCheckServer(
            @Query("info") query: String = "version",
            @Query("app_version") version: String = "1.0.0",
            @Query("device") device: String = "android"
        ): Single<CheckServerResponse>

        /**
         * The timestamp field carries updatedAt as a Long, alongside a page limit, list type and
         * status.
         */
        @FormUrlEncoded
        @POST("/collection")
        fun postCollection(
            @Field("limit") maxNum: Int,
            @Field("timestamp") updatedAt: Long,
            @Field("list_type") pageType: Int,
            @Field("status") status: Int
        ): Single<CollectionResponse>

        /**
         * With the defaults, a call with no arguments requests status 2 with a limit of 200.
         */
        @GET("/pages")
        fun getDeletedPages(
            @Query("status") status: Int = 2,
            @Query("limit") limit: Int = 200
        ): Single<DeletedPagesResponse>

        @GET("/auth/facebook")
        fun facebookAuth(@Query("access_token") accessToken: String): Single<FacebookLoginResponse>

        /**
         * The OAuth token, its secret and the user id all travel in the query string.
         */
        @GET("/auth/twitter")
        fun twitterAuth(
            @Query("oauth_token") oauthToken: String,
            @Query("oauth_token_secret") oauthTokenSecret: String,
            @Query("user_id") userId: String
        ): Single<TwitterLoginResponse>

        @FormUrlEncoded
        @POST("/auth/google")
        fun googleAuth(@Field("code") code: String): Single<GoogleLoginResponse>

        @FormUrlEncoded
        @POST("/auth/local")
        fun signInWithEmail(
            @Field("email") email: String,
            @Field("passwd") password: String
        ): Single<SignInWithEmailResponse>

        /**
         * The path keeps its trailing slash, so the request goes to /users/ and not /users.
         */
        @FormUrlEncoded
        @POST("/users/")
        fun signUpWithEmail(
            @Field("email") email: String,
            @Field("passwd") password: String,
            @Field("name") name: String
        ): Single<SignUpResponse>

        /**
         * This endpoint shares /pages/infos with getPageInfoWithPageId. This form looks a page up
         * by its URL and status.
         */
        @FormUrlEncoded
        @POST("/pages/infos")
        fun getPageInfoWithUrl(
            @Field("original_url") originalUrl: String,
            @Field("status") status: Int
        ): Single<PageInfoResponse>

        /**
         * This form sends only page_id to the same endpoint.
         */
        @FormUrlEncoded
        @POST("/pages/infos")
        fun getPageInfoWithPageId(
            @Field("page_id") pageId: Int
        ): Single<PageInfoResponse>

        @FormUrlEncoded
        @POST("/folder/create")
        fun createFolder(@Field("folder_name") folderName: String): Single<FolderCreateResponse>

        /**
         * This shares /folder/modify with deleteFolder. Only the field name differs:
         * new_folder_name here, new_folder_status there.
         */
        @FormUrlEncoded
        @POST("/folder/modify")
        fun modifyFolder(
            @Field("folder_id") folderId: Int,
            @Field("new_folder_name") newFolderName: String
        ): Single<FolderCreateResponse>

        @FormUrlEncoded
        @POST("/folder/modify")
        fun deleteFolder(
            @Field("folder_id") folderId: Int,
            @Field("new_folder_status") newFolderStatus: Int
        ): Single<FolderCreateResponse>

        /**
         * Retrofit sends each list element as its own repeated page_ids[] field, so the list [3,
         * 7] becomes page_ids[]=3&page_ids[]=7. An empty list sends no page_ids[] field at all.
         */
        @FormUrlEncoded
        @POST("/folder/shift")
        fun shiftFolder(
            @Field("page_ids[]") pageIds: ArrayList<Int>,
            @Field("shift_folder_id") shiftFolderId: Int
        ): Single<ShiftFolderResponse>


        /**
         * The folder id goes into the path, while limit and timestamp go into the form body.
         */
        @FormUrlEncoded
        @POST("/folder/retrieve/{folderId}")
        fun getFolderDetail(
            @Path("folderId") folderId: Int,
            @Field("limit") limit: Int,
            @Field("timestamp") timestamp: Long
        ): Observable<FolderDetailResponse>

        /**
         * The comment text is sent as the content field, tied to a page URL and a style item id.
         */
        @FormUrlEncoded
        @POST("/pages/annotations")
        fun updateComment(
            @Field("original_url") originalUrl: String,
            @Field("style_item_id") styleItemId: String,
            @Field("content") commentText: String
        ): Observable<UpdateAnnotationResponse>

        @FormUrlEncoded
        @POST("/folder/infos")
        fun getFolderList(
            @Field("dummy") dummy: String = ""
        ): Observable<FolderInfoResponse>

        /**
         * This is a PUT with a form body carrying folder_id.
         */
        @FormUrlEncoded
        @PUT("/folder/shareLink")
        fun getFolderSharableLink(
            @Field("folder_id") folderId: Int
        ): Single<ShareLinkResponse>

        /**
         * The folder id is sent only in the path, so there is no body.
         */
        @DELETE("/folder/shareLink/{folderId}")
        fun diableShareLink(@Path("folderId") folderId: Int): Single<DisableShareLink>

        @FormUrlEncoded
        @POST("/pages/updateStatusTime")
        fun updateLastPageSavedTime(
            @Field("page_id") pageId: Int
        ): Single<UpdateLastPageSavedTime>

        /**
         * style_items is sent as a single form string, so callers must serialize the items before
         * the call.
         */
        @FormUrlEncoded
        @POST("/pages/{page_id}")
        fun updatePageHighlight(
            @Path("page_id") pageId: Int,
            @Field("style_items") styleItems: String
        ): Single<UpdatePageHighlightResponse>

        /**
         * Unlike the other methods, this returns a Call, which callers must execute or enqueue
         * themselves. Enqueued callbacks run on the main thread through the executor set on the
         * Retrofit builder.
         */
        @Multipart
        @POST("users/me/photo")
        fun updateUserPhoto(
            @Part file: MultipartBody.Part
        ): Call<UpdateUserPhotoResponse>

        @FormUrlEncoded
        @PUT("users/me")
        fun updateUserName(
            @Field("name") name: String? = null
        ): Single<UpdateUserNameResponse>

        /**
         * This uses the same PUT users/me endpoint as updateUserName and updateUserPassword, and
         * only the fields sent differ.
         */
        @FormUrlEncoded
        @PUT("users/me")
        fun updateUserEmail(
            @Field("email") email: String
        ): Single<UpdateEmailResponse>

        /**
         * Name, old password and new password are all sent together in one form body.
         */
        @FormUrlEncoded
        @PUT("users/me")
        fun updateUserPassword(
            @Field("name") name: String,
            @Field("oldPasswd") oldPassword: String,
            @Field("newPasswd") newPassword: String
        ): Single<UpdatePasswordResponse>

        /**
         * Each id in `idList` is sent as a repeated page_ids[] field, together with the status it
         * moves from and the status it moves to.
         */
        @FormUrlEncoded
        @PUT("/pages/")
        fun deleteHighlightedPage(
            @Field("page_ids[]") idList: ArrayList<Int>,
            @Field("original_status") fromType: Int,
            @Field("new_status") newType: Int
        ): Single<DeletePageResponse>

        /**
         * The page and highlight ids both go into the path. The color and the do_delete integer
         * flag go in the body.
         */
        @FormUrlEncoded
        @POST("/pages/{page_id}/{highlight_id}")
        fun changeOrDeleteHighlight(
            @Path("page_id") pageId: Int,
            @Path("highlight_id") highlightId: String,
            @Field("color") colorHex: String,
            @Field("do_delete") doDelete: Int
        ): Observable<ChangeHighlightColorResponse>

        /**
         * The lang default is read from Locale.getDefault() on each call, giving a value such as
         * en_US. The device default is "Android" with a capital A.
         */
        @GET("users/me")
        fun checkLogInStatus(
            @Query("device") device: String = "Android",
            @Query("lang") lang: String = Locale.getDefault().toString()
        ): Single<LogInStatusResponse>

        @GET("users/me/signup-method")
        fun checkSignUpMethod(
            @Query("email") email: String
        ): Single<SignUpMethodResponse>

        /**
         * The premium form field is filled from the uiFlag parameter.
         */
        @FormUrlEncoded
        @POST("/search")
        fun getSearchResult(
            @Field("keyword") query: String,
            @Field("start_offset") startOffset: Int,
            @Field("is_mine") isMine: Int,
            @Field("premium") uiFlag: Int
        ): Single<SearchResultResponse>

        /**
         * This is the same as getSearchResult but posts to /v2/search and adds a search_type
         * string.
         */
        @FormUrlEncoded
        @POST("/v2/search")
        fun getVersion2SearchResult(
            @Field("keyword") keyword: String,
            @Field("start_offset") startOffset: Int,
            @Field("is_mine") isMine: Int,
            @Field("premium") premiumStatus: Int,
            @Field("search_type") searchType: String
        ): Single<Version2SearchResultResponse>

        @FormUrlEncoded
        @POST("/pages/summary")
        fun getPageSummary(
            @Field("original_url") originalUrl: String,
            @Field("status") status: Int
        ): Single<PageSummaryResponse>


        /**
         * The user id is sent as the userId query parameter.
         */
        @GET("/users/me/password-link")
        fun getPasswordResetLink(
            @Query("userId") userId: Int
        ): Single<PasswordResetLinkResponse>


        /**
         * Email and reset link are both sent as form fields.
         */
        @FormUrlEncoded
        @POST("/users/me/reset-password")
        fun sendPasswordReset(
            @Field("email") email: String,
            @Field("reset_link") resetLink: String
        ): Single<ResetPasswordResponse>

        @FormUrlEncoded
        @PUT("/users/me/liner-desktop")
        fun sendDesktopDownloadLink(
            @Field("email") email: String
        ): Single<SendDesktopDownloadLinkResponse>

        /**
         * The platform field defaults to "android".
         */
        @FormUrlEncoded
        @POST("/liner-version")
        fun postLinerVersion(
            @Field("version") version: String,
            @Field("platform") platform: String = "android"
        ): Single<LinerVersionResponse>

        @FormUrlEncoded
        @POST("/launch-android")
        fun checkForceUpdateForBeta(
            @Field("dummy") dummyString: String = ""
        ): Single<LaunchAndroidResponse>

        /**
         * This DELETE has no parameters and relies on the cookies in App.cookieJar to identify the
         * session.
         */
        @DELETE("/auth")
        fun logout(): Single<LogoutResponse>
    }

    /**
     * Each access builds a new service proxy over the same shared Retrofit instance and client.
     */
    val displayService: DisplayService
        get() = api.create(DisplayService::class.java)
}
