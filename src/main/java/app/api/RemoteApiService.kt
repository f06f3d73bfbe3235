package app.api

import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiPeerToPeerSearchUsers
import com.calvinor.android.http.model.ApiPeerToPeerUserOtp
import com.calvinor.android.http.model.ApiPeerToPeerUserRole
import com.calvinor.android.http.model.ApiSavedItem
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.http.model.request.ContentListRequest
import com.calvinor.android.http.model.request.CoveoEventsRequest
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.request.ElroNiaGetRequest
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.CalviNorEventsRequest
import com.calvinor.android.http.model.request.MediaGetRequest
import com.calvinor.android.http.model.request.MediaUploadUrlRequest
import com.calvinor.android.http.model.request.NotificationListRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsUnreadRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import com.calvinor.android.http.model.request.PlayVideoUpdateMetadataRequest
import com.calvinor.android.http.model.request.PlayVideoUploadUrlRequest
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.SavedItemSaveRequest
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.SharePostRequest
import com.calvinor.android.http.model.request.StreamContentListRequest
import com.calvinor.android.http.model.request.StreamListRequest
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import com.calvinor.android.http.model.response.ApiAdminPermissionsResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import com.calvinor.android.http.model.response.ApiChatTokenResponse
import com.calvinor.android.http.model.response.ApiCommentListResponse
import com.calvinor.android.http.model.response.ApiCommentResponse
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.calvinor.android.http.model.response.ApiContentListResponse
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.http.model.response.ApiElroNiaResponse
import com.calvinor.android.http.model.response.ApiEventListResponse
import com.calvinor.android.http.model.response.ApiFileUploadUrlResponse
import com.calvinor.android.http.model.response.ApiInstanceListResponse
import com.calvinor.android.http.model.response.ApiListHistoryItemsResponse
import com.calvinor.android.http.model.response.ApiListPlayVideoResponse
import com.calvinor.android.http.model.response.ApiListSavedItemsResponse
import com.calvinor.android.http.model.response.ApiMediaUploadInfoResponse
import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse
import com.calvinor.android.http.model.response.ApiNavigationResponse
import com.calvinor.android.http.model.response.ApiNotificationCountResponse
import com.calvinor.android.http.model.response.ApiNotificationGroupListResponse
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistInfo
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistResponse
import com.calvinor.android.http.model.response.ApiProviderListResponse
import com.calvinor.android.http.model.response.ApiReportListResponse
import com.calvinor.android.http.model.response.ApiSearchListResponse
import com.calvinor.android.http.model.response.ApiShareableContentResponse
import com.calvinor.android.http.model.response.ApiSocialDashboardResponse
import com.calvinor.android.http.model.response.ApiStreamListResponse
import com.calvinor.android.http.model.response.ApiTermsAndConditionsResponse
import com.calvinor.android.http.model.response.ApiUserListResponse
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.calvinor.android.http.model.response.ApiUserSimpleListResponse
import com.calvinor.android.http.model.response.ApiVideoUploadInfoResponse
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse
import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import com.calvinor.android.http.model.response.CommunityResponse
import com.calvinor.android.http.model.response.ContentResponse
import com.calvinor.android.http.model.response.LinkResponse
import com.calvinor.android.http.model.response.NotificationGroupResponse
import com.calvinor.android.http.model.response.PlayVideoResponse
import com.calvinor.android.http.model.response.PostResponse
import com.calvinor.android.http.model.response.PushNotificationGroupResponse
import com.calvinor.android.http.model.response.UserResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * FunctionName is suppressed for the whole interface, so names with a Suspend suffix or a trailing
 * digit do not raise naming warnings. Two styles coexist here. Methods returning ResultCall are
 * not suspending and are executed by the caller. Suspend methods either return the parsed body,
 * which throws on a non-2xx status, or return Response, which does not throw.
 */
@Suppress("FunctionName")
interface RemoteApiService {

    /**
     * Get all event(s)
     * @param eventIds List of ID of event to get, comma separated
     */
    @GET("v2/organizations/{organizationId}/events")
    fun listEvents(
        @Path("organizationId") organizationId: String,
        @Query("ids") eventIds: String,
    ): ResultCall<ApiEventListResponse>

    /**
     * Get user report for messaging
     */
    @GET("v2/organizations/{organizationId}/reported-resources")
    suspend fun getReportedResources(
        @Path("organizationId") organizationId: String,
        @Query("resourceTypes") resourceTypes: List<String>,
        @Query("maxResults") maxResults: Int?,
    ): ApiReportListResponse

    /**
     * Gets a user group's mobile apps
     * @param organizationId the organization ID
     * @param packageNames the list of packages to get information from
     */
    @GET("/v2/organizations/{organizationId}/mobile-apps")
    suspend fun getMobileApps(
        @Path("organizationId") organizationId: String,
        @Query("packageNames") packageNames: List<String>,
    ): ApiMobileAppConfigurationResponse

    /**
     * Get the current user admin permissions for a given organization id
     */
    @GET("v2/organizations/{organizationId}/users/me/is-admin")
    suspend fun getAdminPermissions(
        @Path("organizationId") organizationId: String,
    ): ApiAdminPermissionsResponse

    /**
     * Get the current user admin permissions by a given url
     */
    @GET
    suspend fun getAdminPermissionsByUrl(
        @Url url: String,
        @Header("Authorization") accessToken: String,
    ): ApiAdminPermissionsResponse

    /**
     * Updates an event. Currently can only be used to register to an event.
     * @param eventId the event ID
     * @param status the new registration status
     */
    @POST("v2/organizations/{organizationId}/events/{eventId}/self-registration")
    suspend fun updateEventRegistration(
        @Path("organizationId") organizationId: String,
        @Path("eventId") eventId: String,
        @Query("registrationStatus") status: String,
    ): Response<Unit>

    @POST
    suspend fun getMediaUploadInfo(
        @Url urlOrPath: String?,
        @Body body: MediaUploadUrlRequest,
    ): ApiMediaUploadInfoResponse

    /**
     * The cursor is non-null here, so even the first page needs a value. Each element of siteIds
     * becomes its own siteIds query parameter. A null maxResults is omitted from the URL.
     */
    @GET("v2/organizations/{organizationId}/videos")
    suspend fun listPlayVideos(
        @Path("organizationId") organizationId: String,
        @Query("context") context: String,
        @Query("cursor") cursor: String,
        @Query("maxResults") maxResults: Int?,
        @Query("siteIds") siteIds: List<String>,
        @Query("sort") sort: String,
    ): ApiListPlayVideoResponse

    /**
     * A null filter leaves the fields parameter out entirely, so the server applies its default
     * field set.
     */
    @GET("v2/organizations/{organizationId}/videos/{videoId}/embed")
    fun getVideoEmbed(
        @Path("organizationId") organizationId: String,
        @Path("videoId") videoId: String,
        @Query("fields") filter: String?,
    ): ResultCall<PlayVideoResponse>


    /**
     * A null filter omits the fields parameter. Being a suspend function that returns the body
     * type, this throws on any non-2xx status.
     */
    @GET("v2/organizations/{organizationId}/playlists/{playlistId}")
    suspend fun getPlaylist(
        @Path("organizationId") organizationId: String,
        @Path("playlistId") playlistId: String,
        @Query("fields") filter: String?,
    ): ApiPlayVideoPlaylistInfo

    /**
     * Every nullable query here is dropped when null. For example, passing only thumbnailWidth=320
     * sends thumbnailWidth but no thumbnailHeight. A null cursor requests the first page.
     */
    @GET("v2/organizations/{organizationId}/playlists/{playlistId}/videos")
    suspend fun listPlaylistVideos(
        @Path("organizationId") organizationId: String,
        @Path("playlistId") playlistId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("fields") filter: String?,
        @Query("thumbnailWidth") thumbnailWidth: Int?,
        @Query("thumbnailHeight") thumbnailHeight: Int?,
    ): ApiPlayVideoPlaylistResponse

    /**
     * The POST both registers the video and returns upload information. The upload itself has to
     * be done separately with what this response returns.
     */
    @POST("v2/organizations/{organizationId}/videos")
    suspend fun getPlayVideoUploadInfo(
        @Path("organizationId") organizationId: String,
        @Body body: PlayVideoUploadUrlRequest,
    ): ApiVideoUploadInfoResponse

    /**
     * Path parameters are matched by name, not by position. Here videoId comes before
     * organizationId, unlike most methods in this interface, so callers passing them positionally
     * must keep this order or the two IDs swap in the URL.
     */
    @PATCH("v2/organizations/{organizationId}/videos/{videoId}")
    suspend fun updateVideoMetadata(
        @Path("videoId") videoId: String,
        @Path("organizationId") organizationId: String,
        @Body body: PlayVideoUpdateMetadataRequest,
    ): Response<Unit>

    /**
     * This has the same videoId-then-organizationId order as the metadata update. Callers must not
     * assume the usual organization-first order. The Response<Unit> return means a non-2xx status
     * does not throw, so the caller has to check isSuccessful.
     */
    @DELETE("v2/organizations/{organizationId}/videos/{videoId}")
    suspend fun deleteVideo(
        @Path("videoId") videoId: String,
        @Path("organizationId") organizationId: String,
    ): Response<Unit>

    /**
     * List the social posts based on a specified context.
     */
    @GET("v2/organizations/{organizationId}/social-advocacy/shareable-contents")
    fun listShareableContents(
        @Path("organizationId") organizationId: String,
        @Query("contentInternalId") entityId: String,
        @Query("statuses") statuses: List<String>,
        @Query("callId") callId: String?,
    ): ResultCall<ApiShareableContentResponse>

    /**
     * List the social posts based on a dashboard request.
     */
    @POST("v2/organizations/{organizationId}/social-advocacy/dashboard")
    fun getSocialDashboard(
        @Path("organizationId") organizationId: String,
        @Body body: GetSocialDashboardRequest,
    ): ResultCall<ApiSocialDashboardResponse>

    // region Profile
    /**
     * Get user public profile for display.
     * @param userId the user whose profile is fetched.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/profile")
    fun getUserProfile(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("callId") callId: String?,
    ): ResultCall<ApiUserProfileResponse>
    // endregion Profile

    // region Customer
    /**
     * Get customer details by customerId
     * @param id The customer id
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/customer/get")
    fun getCustomer(
        @Query("id") id: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiCustomerResponse>

    /**
     * Get customer details by a given url
     * @param id The customer id
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET
    fun getCustomerByUrl(
        @Url url: String,
        @Header("Authorization") accessToken: String,
        @Query("id") id: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiCustomerResponse>
    // endregion Customer

    // region Instance
    /**
     * Basic accessor of instances.
     * @param cursor the starting cursor.
     */
    @GET("v1/instance/list")
    fun listInstances(
        @Query("callId") callId: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("sortOrder") sortOrder: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiInstanceListResponse>
    // endregion Instance

    // region GCS
    /**
     * List document providers
     * @param callId shared id between requests
     * @param instanceId optional instance that the provider must be associated with
     * @param fields fields to be returned
     */
    @GET("v1/document/provider/list")
    fun listDocumentProviders(
        @Query("callId") callId: String?,
        @Query("instanceId") instanceId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiProviderListResponse>
    // endregion GCS

    // region Content
    /**
     * Get single content by slug
     * @param slug The content slug
     * @param instance The instance slug
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/content/get")
    @Deprecated("Use the suspend variant")
    fun getContentBySlug(
        @Header("X-CALVINOR-ANALYTICS") analityWeb: String?,
        @Query("slug") slug: String,
        @Query("instanceSlug") instance: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ContentResponse>

    /**
     * Get single content by slug
     * @param slug The content slug
     * @param instance The instance slug
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/content/get")
    suspend fun fetchContentBySlug(
        @Header("X-CALVINOR-ANALYTICS") analityWeb: String?,
        @Query("slug") slug: String,
        @Query("instanceSlug") instance: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ContentResponse

    /**
     * Get single content by uid
     * @param uid The content uid
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/content/get")
    @Deprecated("Use the suspend variant")
    fun getContentByUid(
        @Header("X-CALVINOR-ANALYTICS") analityWeb: String?,
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ContentResponse>

    /**
     * Get single content by uid
     * @param uid The content uid
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/content/get")
    suspend fun fetchContentByUid(
        @Header("X-CALVINOR-ANALYTICS") analityWeb: String?,
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ContentResponse

    /**
     * This is the same endpoint as likeContentSuspend. Keep the two in sync if the path or query
     * names change.
     */
    @Deprecated("Use the suspend variant")
    @POST("v1/content/like")
    fun likeContent(
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
    ): ResultCall<Unit>

    /**
     * Returns Response<Unit>, so an HTTP error does not throw and success must be checked through
     * the response.
     */
    @POST("v1/content/like")
    suspend fun likeContentSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
    ): Response<Unit>

    /**
     * This is the same endpoint as unlikeContentSuspend. Keep both declarations aligned when the
     * route changes.
     */
    @Deprecated("Use the suspend variant")
    @POST("v1/content/unlike")
    fun unlikeContent(
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
    ): ResultCall<Unit>

    /**
     * Returns Response<Unit>, so the caller must check the status because an error is not thrown.
     */
    @POST("v1/content/unlike")
    suspend fun unlikeContentSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
    ): Response<Unit>

    /**
     * List contents
     */
    @POST("v1/content/list")
    fun listContents(
        @Body body: ContentListRequest,
        @Query("fields") fields: String?,
    ): ResultCall<ApiContentListResponse>

    /**
     * Get the current user's mandatory read state of a content.
     */
    @GET("v2/organizations/{organizationId}/contents/{contentId}/acknowledge-reads/me")
    fun getMandatoryRead(
        @Path("organizationId") organizationId: String,
        @Path("contentId") contentId: String,
    ): ResultCall<ApiWidgetMandatoryReadDataResponse>

    /**
     * Acknowledge the mandatory read of a content by the current user.
     */
    @PUT("v2/organizations/{organizationId}/contents/{contentId}/acknowledge-reads/me")
    fun acknowledgeMandatoryRead(
        @Path("organizationId") organizationId: String,
        @Path("contentId") contentId: String,
    ): ResultCall<ApiWidgetMandatoryReadDataResponse>

    // endregion Content

    // region Community
    /**
     * Get single community
     * @param uid the community uid
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/community/get")
    fun getCommunity(
        @Header("X-CALVINOR-ANALYTICS") analityWeb: String?,
        @Query("uid") uid: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<CommunityResponse>

    /**
     * Get single community
     * @param slug the community slug
     * @param instanceSlug the instance slug
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/community/get")
    fun getCommunityBySlug(
        @Header("X-CALVINOR-ANALYTICS") analityWeb: String?,
        @Query("slug") slug: String,
        @Query("instanceSlug") instanceSlug: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<CommunityResponse>

    /**
     * Get list of community
     */
    @POST("v1/community/list")
    fun listCommunities(
        @Body body: CommunityListRequest,
        @Query("fields") fields: String?,
    ): ResultCall<ApiCommunityListResponse>

    /**
     * Get single post
     * @param postId post uid
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/community/post/get")
    fun getPost(
        @Header("X-CALVINOR-ANALYTICS") postIdWeb: String?,
        @Query("uid") postId: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<PostResponse>

    /**
     * Save post
     * @param postSaveRequest, post entity
     * @param updateFields Fields to be updated
     * @param fields Fields to be returned
     */
    @POST("v1/community/post/save")
    fun savePost(
        @Body postSaveRequest: PostSaveRequest,
        @Query("updateFields") updateFields: String?,
        @Query("fields") fields: String?,
    ): ResultCall<PostResponse>

    /**
     * Share post
     * @param sharePostRequest, share post entity
     * @param postId post uid
     * @param callId Shared id between requests
     */
    @POST("v1/community/post/share")
    suspend fun sharePost(
        @Body sharePostRequest: SharePostRequest,
        @Query("postId") postId: String,
        @Query("callId") callId: String?,
    ): PostResponse
    // endregion Community

    // region Comments

    /**
     * List children comments based on the parent's id.
     *
     * @param content  The content id whose comments are to be retrieved.
     * @param parent   The parent comment id whose children comments are to be retrieved.
     * @param callId   Used to identify this call.
     * @param fields   An optional filter line.
     */
    @GET("v1/comment/list")
    @Deprecated("Use the suspend variant")
    fun listComments(
        @Query("callId") callId: String?,
        @Query("content") content: String?,
        @Query("cursor") cursor: String?,
        @Query("parent") parent: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("sortOrder") sortOrder: String?,
        @Query("withAnswers") withAnswers: Boolean?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiCommentListResponse>

    /**
     * List children comments based on the parent's id.
     *
     * @param content  The content id whose comments are to be retrieved.
     * @param parent   The parent comment id whose children comments are to be retrieved.
     * @param callId   Used to identify this call.
     * @param fields   An optional filter line.
     */
    @GET("v1/comment/list")
    suspend fun listCommentsSuspend(
        @Query("callId") callId: String?,
        @Query("content") content: String?,
        @Query("cursor") cursor: String?,
        @Query("parent") parent: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("sortOrder") sortOrder: String?,
        @Query("withAnswers") withAnswers: Boolean?,
        @Query("fields") fields: String?,
    ): ApiCommentListResponse

    /**
     * Save comment (create or update).
     * @param commentSaveRequest The comment to save.
     * @param updateFields       Fields to be updated.
     * @param fields             An optional filter line.
     */
    @POST("v1/comment/save")
    @Deprecated("Use the suspend variant")
    fun saveComment(
        @Body commentSaveRequest: CommentSaveRequest,
        @Query("updateFields") updateFields: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiCommentResponse>

    /**
     * Save comment (create or update).
     * @param commentSaveRequest The comment to save.
     * @param updateFields       Fields to be updated.
     * @param fields             An optional filter line.
     */
    @POST("v1/comment/save")
    suspend fun saveCommentSuspend(
        @Body commentSaveRequest: CommentSaveRequest,
        @Query("updateFields") updateFields: String?,
        @Query("fields") fields: String?,
    ): ApiCommentResponse

    /**
     * Like a comment.
     *
     * @param commentId The comment ID to like.
     * @param callId    Used to identify this call.
     */
    @POST("v1/comment/like")
    @Deprecated("Use the suspend variant")
    fun likeComment(@Query("uid") commentId: String?, @Query("callId") callId: String?): ResultCall<Unit>

    /**
     * Like a comment.
     *
     * @param commentId The comment ID to like.
     * @param callId    Used to identify this call.
     */
    @POST("v1/comment/like")
    suspend fun likeCommentSuspend(@Query("uid") commentId: String?, @Query("callId") callId: String?): Response<Unit>

    /**
     * Unlike comment request.
     *
     * @param commentId The comment ID to unlike.
     * @param callId    Used to identify this call.
     */
    @POST("v1/comment/unlike")
    @Deprecated("Use the suspend variant")
    fun unlikeComment(@Query("uid") commentId: String?, @Query("callId") callId: String?): ResultCall<Unit>

    /**
     * Unlike comment request.
     *
     * @param commentId The comment ID to unlike.
     * @param callId    Used to identify this call.
     */
    @POST("v1/comment/unlike")
    suspend fun unlikeCommentSuspend(@Query("uid") commentId: String?, @Query("callId") callId: String?): Response<Unit>

    /**
     * Mark relevant request.
     *
     * @param commentId The comment ID to mark as relevant.
     * @param callId    Used to identify this call.
     */
    @Deprecated("Use the suspend variant")
    @POST("v1/comment/markRelevant")
    fun markCommentRelevant(@Query("uid") commentId: String?, @Query("callId") callId: String?): ResultCall<Unit>

    /**
     * Mark relevant request.
     *
     * @param commentId The comment ID to mark as relevant.
     * @param callId    Used to identify this call.
     */
    @POST("v1/comment/markRelevant")
    suspend fun markCommentRelevantSuspend(@Query("uid") commentId: String?, @Query("callId") callId: String?): Response<Unit>

    /**
     * Unmark relevant request.
     *
     * @param commentId The comment ID to unmark as relevant.
     * @param callId    Used to identify this call.
     */
    @Deprecated("Use the suspend variant")
    @POST("v1/comment/unmarkRelevant")
    fun unmarkCommentRelevant(@Query("uid") commentId: String?, @Query("callId") callId: String?): ResultCall<Unit>

    /**
     * Unmark relevant request.
     *
     * @param commentId The comment ID to unmark as relevant.
     * @param callId    Used to identify this call.
     */
    @POST("v1/comment/unmarkRelevant")
    suspend fun unmarkCommentRelevantSuspend(@Query("uid") commentId: String?, @Query("callId") callId: String?): Response<Unit>

    // endregion Comments

    // region ListStreams
    /**
     * List streams from the source uid provided.
     *
     * @param streamListRequest list request
     * @param fields  list fields
     */
    @POST("v1/stream/list")
    fun listStreams(
        @Body streamListRequest: StreamListRequest,
        @Query("fields") fields: String?,
    ): ResultCall<ApiStreamListResponse>

    /**
     * List stream contents from the uid provided.
     *
     * @param streamListRequest list request
     * @param fields  list fields
     */
    @POST("v1/stream/content/list")
    fun listStreamContents(
        @Body streamListRequest: StreamContentListRequest,
        @Query("fields") fields: String?,
    ): ResultCall<ApiContentListResponse>
    // endregion ListStreams

    // region TermsAndConditions
    /**
     * Request if the terms and conditions is accepted
     */
    @GET
    fun checkTermsAccepted(
        @Url url: String,
        @Header("Authorization") accessToken: String,
        @Query("callId") callId: String?,
        @Query("hasAccepted") isTermsAccepted: Boolean,
    ): ResultCall<Unit>

    /**
     * List the terms and Condition
     */
    @GET
    fun getTermsAndConditions(
        @Url url: String,
        @Header("Authorization") accessToken: String,
        @Query("callId") callId: String?,
        @Query("customerId") customerId: String?,
    ): ResultCall<ApiTermsAndConditionsResponse>

    /**
     * Ends the session of the token; allSessions ends the user's other sessions too
     */
    @DELETE
    fun logout(
        @Url url: String,
        @Header("Authorization") accessToken: String,
        @Query("callId") callId: String?,
        @Query("allSessions") allSessions: Boolean,
    ): ResultCall<Unit>
    // endregion TermsAndConditions

    // region ListDocuments
    /**
     * List document from the provider uid.
     * @param request document list request
     */
    @POST("v1/document/list")
    fun listDocuments(
        @Body request: DocumentListRequest,
        @Query("fields") fields: String?,
    ): ResultCall<ApiDocumentListResponse>
    // endregion ListDocuments

    // region Download
    @Streaming
    @GET
    suspend fun downloadUrl(@Url url: String?): ResponseBody
    // endregion

    // region Upload
    @GET
    fun getFileUploadUrl(
        @Url url: String?,
        @Query("callId") callId: String?,
        @Query("instance") instanceSlug: String?,
        @Query("fileName") filename: String?,
        @Query("lang") lang: String?,
    ): ResultCall<ApiFileUploadUrlResponse>

    // endregion Upload

    // region Mobile Configuration
    /**
     * Get mobile configurations
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/mobile-configurations")
    fun getMobileConfigurations(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("packageName") packageName: String?,
    ): ResultCall<ApiMobileConfigurationListResponse>
    // endregion Mobile Configuration

    // region User device
    /**
     * Request that register a client as currently on use for push notifications.
     *
     * @param request Request Object
     */
    @POST("v1/user/device/register")
    fun registerUserDevice(
        @Body request: RegisterUserDeviceRequest,
    ): ResultCall<Unit>

    /**
     * Unregister a device.
     *
     * @param deviceId  Device identifier.
     */
    @DELETE("v1/user/device/unregister")
    fun unregisterUserDevice(
        @Header("Authorization") accessToken: String,
        @Query("callId") callId: String?,
        @Query("deviceId") deviceId: String,
    ): ResultCall<Unit>

    /**
     * Unregister a device by a specific url
     */
    @DELETE
    fun unregisterDeviceByUrl(
        @Url url: String,
        @Header("Authorization") accessToken: String,
        @Query("callId") callId: String?,
        @Query("deviceId") deviceId: String,
    ): ResultCall<Unit>
    // endregion User device

    // region Media
    /**
     * Get Media info for widget.
     *
     * @param request Request Object
     */
    @POST("v1/document/get")
    suspend fun getDocumentMedia(
        @Body request: MediaGetRequest,
    ): ApiMedia
    // endregion Media

    // region Widget
    /**
     * List widget files for widget file list.
     */
    @POST("v1/widget/files/list")
    fun listWidgetFiles(@Body request: WidgetFileListGetRequest, @Query("fields") fields: String?): ResultCall<ApiWidgetFileListGetResponse>

    /**
     * List widget image galleries for widget image gallery.
     */
    @POST("v1/widget/image_gallery/list")
    fun listWidgetImageGalleries(@Body request: WidgetImageGalleryGetRequest, @Query("fields") fields: String?): ResultCall<ApiWidgetImageGalleryGetResponse>

    /**
     * Get widget video.
     */
    @GET("v1/widget/video/get")
    fun getWidgetVideo(
        @Query("callId") callId: String?,
        @Query("contentId") contentId: String?,
        @Query("widgetId") widgetId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiWidgetVideoDataGetResponse>
    // endregion Widget

    // region Directory
    /**
     * List directories
     * @param callId shared id between requests
     * @param instanceId optional instance that the directory must be associated with
     * @param status directory status
     * @param cursor page cursor
     * @param maxResults maximum number of result
     * @param fields fields to be returned
     */
    @GET("v1/directory/list")
    fun listAppDirectories(
        @Query("callId") callId: String?,
        @Query("instance") instanceId: String?,
        @Query("status") status: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiAppDirectoryListResponse>

    /**
     * Filters and paging travel in the request body. Only fields stays in the query string, and it
     * is omitted when null.
     */
    @POST("v1/directory/entry/list")
    fun listAppDirectoryEntries(
        @Body appDirectoryEntryListRequest: AppDirectoryEntryListRequest,
        @Query("fields") fields: String?,
    ): ResultCall<ApiAppDirectoryEntryListResponse>
    // endregion Directory

    // region User
    /**
     * Get user by uid.
     * @param userId User uid to get
     * @param callId Shared id between requests
     * @param fields Fields to be returned
     */
    @GET("v1/user/get")
    fun getUser(
        @Query("uid") userId: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<UserResponse>

    /**
     * The request goes to whatever URL is given, and the body is discarded as Unit. Only the
     * status and headers of the returned Response are useful. An HTTP error status comes back as a
     * Response rather than being thrown.
     */
    @GET
    suspend fun fetchUrl(@Url url: String): Response<Unit>

    /**
     * This sends the user lookup to a caller-supplied URL with an explicit Authorization header.
     * When accessToken is null, Retrofit adds no header from this parameter, so any authorization
     * must then come from elsewhere in the client.
     */
    @GET
    fun fetchUserByUrl(
        @Url url: String,
        @Header("Authorization") accessToken: String?,
        @Query("uid") userId: String,
        @Query("callId") callId: String?,
        @Query("fields") fields: String?,
    ): ResultCall<UserResponse>

    /**
     * Get call data by url.
     * @param url Request url
     * @param callId Shared id between requests
     * @param deviceId Device identifier
     * @param fields Fields to be returned
     */
    @GET
    fun fetchCallDetailsByUrl(
        @Url url: String,
        @Header("Authorization") accessToken: String?,
        @Query("callId") callId: String?,
        @Query("deviceId") deviceId: String,
        @Query("fields") fields: String?,
    ): ResultCall<UserResponse>

    /**
     * List users from the source uid provided.
     *
     * @param lang                  The locale language.
     * @param callId                Used to identify this call.
     */
    @GET("v1/user/list")
    fun listUsers(
        @Query("callId") callId: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("lang") lang: String?,
        @Query("reactedEntityKey") reactedEntityKey: String?,
        @Query("reactedEntityKind") reactedEntityKind: String?,
        @Query("showHidden") showHidden: Boolean?,
        @Query("status") status: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiUserListResponse>

    /**
     * Similar to the user list except that the status parameter can be used to filter accounts on their feed status.
     * This is an accessor used to retrieve basic user information only (e.g. small photo).
     *
     * @param cursor        The cursor to the next set of results.
     * @param maxResults    The max number of hits specified.
     * @param feeds         The optional list of user feeds to filter results.
     * @param ids           The optional list of user ids used to limit result on invitee user ids.
     * @param sortOrder     The sort order.
     * @param status        The status or the list of status to filter users on.
     * @param callId        Used to identify this call.
     * @param fields        Fields to be returned
     */
    @GET("v1/user/list")
    fun listUsersByFeed(
        @Query("callId") callId: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("feeds") feeds: List<String?>?,
        @Query("ids") ids: List<String?>?,
        @Query("sortOrder") sortOrder: String?,
        @Query("status") status: String?,
        @Query("fields") fields: String?,
    ): ResultCall<ApiUserListResponse>

    /**
     * List the users of an organization, optionally filtered by a search blob.
     */
    @GET("v2/organizations/{organizationId}/users")
    fun listOrganizationUsers(
        @Path("organizationId") organizationId: String,
        @Query("callId") callId: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("sortOrder") sortOrder: String?,
        @Query("blob") blob: String?,
    ): ResultCall<ApiUserSimpleListResponse>

    /**
     * List the members of a user group, a page at a time from the cursor.
     */
    @GET("v1/group/member/list")
    suspend fun getGroupMembers(
        @Query("uid") groupId: String,
        @Query("cursor") cursor: String?,
    ): ApiUserListResponse
    // endregion User

    // region Notification

    /**
     * Delete a notification from the user center.
     *
     * @param uid    The unique id of the notification to delete from the user center.
     * @param callId Used to identify this call.
     */
    @DELETE("v1/notification/delete")
    fun deleteNotification(@Query("callId") callId: String?, @Query("uid") uid: String?): ResultCall<Unit>

    /**
     * Delete all notification from the user center.
     */
    @DELETE("v1/notification/deleteAll")
    fun deleteAllNotifications(): ResultCall<Unit>

    /**
     * Mark as read the notification.
     */
    @POST("v1/notification/setRead")
    fun markNotificationRead(@Body request: NotificationMarkAsReadRequest, @Query("fields") fields: String): ResultCall<PushNotificationGroupResponse>

    /**
     * Mark as read the notification.
     */
    @POST("v1/notification/setRead")
    fun markNotificationRead2(@Body request: NotificationMarkAsReadRequest, @Query("fields") fields: String): ResultCall<NotificationGroupResponse>

    /**
     * Unlike the single-item setRead calls, this takes no fields parameter. It answers with a
     * count response rather than a notification group.
     */
    @POST("v1/notification/setAllAsRead")
    fun markAllNotificationsRead(@Body request: NotificationMarkAllAsReadRequest): ResultCall<ApiNotificationCountResponse>

    /**
     * Mark as unread the notification.
     */
    @POST("v1/notification/setUnread")
    fun markNotificationUnread(@Body request: NotificationMarkAsUnreadRequest, @Query("fields") fields: String): ResultCall<NotificationGroupResponse>

    /**
     * List all user notifications based on filtering criteria.
     *
     */
    @POST("v1/notification/list")
    fun listNotifications(@Body request: NotificationListRequest, @Query("fields") fields: String): ResultCall<ApiNotificationGroupListResponse>

    /**
     * List user notifications count based on filtering criteria.
     *
     * @param mobileOnly restrict the count to mobile notifications.
     */
    @GET("v1/notification/countUnread")
    fun countUnreadNotifications(@Query("mobileOnly") mobileOnly: Boolean): ResultCall<ApiNotificationCountResponse>
    // endregion Notification

    // region Community Followers
    /**
     * Follow a community.
     *
     * @param uid    Community uid.
     * @param callId Used to identify this call.
     */
    @POST("v1/community/{id}/follow")
    fun followCommunity(
        @Path("id") uid: String?,
        @Query("callId") callId: String?,
    ): ResultCall<Unit>

    /**
     * Unfollow a community.
     *
     * @param uid    Community uid.
     * @param callId Used to identify this call.
     */
    @DELETE("v1/community/{id}/unfollow")
    fun unfollowCommunity(
        @Path("id") uid: String?,
        @Query("callId") callId: String?,
    ): ResultCall<Unit>

    /**
     * Enable push notification for the specified community.
     */
    @POST("v1/community/notifications/enable")
    fun enableCommunityNotifications(@Body request: CommunityNotificationsRequest): ResultCall<Unit>

    /**
     * Disable push notification for the specified community.
     */
    @POST("v1/community/notifications/disable")
    fun disableCommunityNotifications(@Body request: CommunityNotificationsRequest): ResultCall<Unit>

    /**
     * The access request is sent entirely in the body, and the answer carries no payload. Success
     * is known only from the call's result.
     */
    @POST("v1/community/request/save")
    fun saveCommunityRequestAccess(@Body request: CommunityRequestAccessRequest): ResultCall<Unit>

    /**
     * This accepts the same request type as listCommunities but a different route. As a suspend
     * function returning the body, a failed status throws.
     */
    @POST("v1/community/searchForSharing")
    suspend fun searchCommunitiesForSharing(@Body request: CommunityListRequest, @Query("fields") fields: String?): ApiCommunityListResponse

    /**
     * This is the posting counterpart of the sharing search on the same request type, but it
     * returns a ResultCall that the caller executes.
     */
    @POST("v1/community/searchForPosting")
    fun searchCommunitiesForPosting(@Body request: CommunityListRequest, @Query("fields") fields: String?): ResultCall<ApiCommunityListResponse>
    // endregion Community Followers

    // region Misc
    /**
     *  Resolve the informations of a given URL.
     *
     * @param url   The address to resolve informations.
     * @param callId Shared id between requests
     */
    @GET("v1/misc/urlinfo")
    fun getUrlInfo(@Query("callId") callId: String?, @Query("url") url: String?, @Query("fields") fields: String?): ResultCall<LinkResponse>

    /**
     * Events are sent in one batch for the organization. The Response<Unit> return means a
     * rejected batch is not thrown, and its status has to be checked.
     */
    @POST("v2/organizations/{organizationId}/analytics/events")
    suspend fun sendAnalyticsEvents(
        @Path("organizationId") organizationId: String,
        @Body request: CalviNorEventsRequest,
    ): Response<Unit>

    // endregion Misc

    // region Search
    /**
     * Search across the supported result types.
     */
    @POST("v1/omnisearch/search")
    suspend fun search(
        @Header("X-Calvinor-Search-Supported-Types") supportedTypes: String,
        @Body request: SearchRequest,
    ): Response<ApiSearchListResponse>
    // endregion Search

    // region Social
    /**
     * Create shares from a previously shared context.
     *
     * @param organizationId the current organizationId.
     * @param body body content
     */
    @POST("v2/organizations/{organizationId}/social-advocacy/shares")
    fun shareContent(
        @Path("organizationId") organizationId: String,
        @Body body: ShareContentRequest,
    ): ResultCall<Unit>
    // endregion Social

    /**
     *  Register users events.
     */
    @POST
    suspend fun sendPlayEvents(@Url url: String, @Body requests: List<PlayEventRequest>): Response<Unit>

    /**
     *  Register users events.
     */
    @POST("v2/organizations/{organizationId}/search/analytics/events")
    suspend fun sendSearchAnalyticsEvents(@Path("organizationId") organizationId: String, @Body requests: CoveoEventsRequest): Response<Unit>

    // region Chat
    /**
     * Get the chat token
     */
    @GET("v1/chat/token")
    fun getChatToken(@Query("callId") callId: String?): ResultCall<ApiChatTokenResponse>
    // endregion Chat

    // region Translation
    @POST("v1/translate/get")
    @Deprecated("Use the suspend variant")
    fun getElroNia(
        @Body elroNiaGetRequest: ElroNiaGetRequest,
    ): ResultCall<ApiElroNiaResponse>

    /**
     * This is the suspend twin of getElroNia on the same route. It throws on non-2xx
     * where the deprecated one reports through ResultCall.
     */
    @POST("v1/translate/get")
    suspend fun getElroNiaSuspend(
        @Body elroNiaGetRequest: ElroNiaGetRequest,
    ): ApiElroNiaResponse
    // endregion Translation

    @GET("v2/organizations/{organizationId}/map/navigations/mobile-navigation")
    fun getMobileNavigation(@Path("organizationId") organizationId: String): ResultCall<ApiNavigationResponse>

    // region ListSavedItems
    /**
     * List a page of the saved items of a user.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/saved-items")
    suspend fun listSavedItemsPage(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("resourceTypeIn") resourceTypeIn: List<String>,
    ): ApiListSavedItemsResponse

    /**
     * List the saved items of a user matching a given resource.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/saved-items")
    suspend fun listSavedItemsByResource(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("resourceType") resourceType: List<String>,
        @Query("resourceId") resourceId: String,
    ): ApiListSavedItemsResponse

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment in the base URL. Most other endpoints here have no leading slash and are resolved
     * under the base path, so the two styles reach the same route only when the base URL has no
     * path of its own.
     */
    @DELETE("/v2/organizations/{organizationId}/users/{userId}/saved-items/{savedItemId}")
    suspend fun deleteSavedItem(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Path("savedItemId") savedItemId: String,
    ): Response<Unit>

    /**
     * The saved item is created from the request body under the given user. The created item is
     * returned directly, so a non-2xx status throws instead of returning a Response.
     */
    @POST("v2/organizations/{organizationId}/users/{userId}/saved-items")
    suspend fun saveSavedItem(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Body request: SavedItemSaveRequest,
    ): ApiSavedItem

    // endregion ListSavedItems

    @GET("v2/organizations/{organizationId}/login-configurations/qr-code/users")
    suspend fun searchPeerToPeerUsers(
        @Path("organizationId") organizationId: String,
        @Query("blob") blob: String,
        @Query("maxResults") maxResults: Int,
        @Query("cursor") cursor: String,
    ): ApiPeerToPeerSearchUsers

    /**
     * Both IDs go into the path. Since this is a suspend function returning the body type, a
     * failed status throws an HttpException for the caller to handle.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/qr-code/login-roles")
    suspend fun getPeerToPeerUserRole(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
    ): ApiPeerToPeerUserRole

    /**
     * This is a POST with no body. The server creates the one-time password from the path IDs
     * alone, and the result is returned as the parsed body.
     */
    @POST("v2/organizations/{organizationId}/users/{userId}/qr-code/otp")
    suspend fun createPeerToPeerOtp(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
    ): ApiPeerToPeerUserOtp

    /**
     * The cursor is non-null, so a first-page request must still pass some value. Each entry in
     * resourceTypeIn is sent as a repeated resourceTypeIn query parameter. For example, ["a", "b"]
     * gives resourceTypeIn=a&resourceTypeIn=b. An empty list adds nothing. A null maxResults is
     * left out of the query.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/history")
    suspend fun listHistoryItems(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("resourceTypeIn") resourceTypeIn: List<String>,
    ): ApiListHistoryItemsResponse
}
