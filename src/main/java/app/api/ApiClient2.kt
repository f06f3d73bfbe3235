/*
 * Wraps one Retrofit-built RemoteApiService and turns the app's request objects into calls on it.
 * Each public method unpacks a request's fields, or its own parameters, into a service method's
 * arguments, often after formatting FieldSet values. Synchronous methods call execute() on what
 * the service returns and hand back its ApiResponse. Suspend methods return the service result
 * typed as Any, except the mobile app configuration call. Some methods build absolute URLs from an
 * OrganizationToken's cellUrl, a passed base URL or the HostProvider's media upload base; the rest
 * rely on the base URL given to Retrofit. The only state is the service built once in init and the
 * hostProvider, so no call depends on an earlier one.
 */
package app.api

import android.net.Uri
import app.account.AdminPermissionsRequest
import app.account2.HostProvider
import app.auth.OrganizationToken
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.AppDirectoryListRequest
import com.calvinor.android.http.model.request.CallIdGenerator
import com.calvinor.android.http.model.request.CollectionItemsRequest
import com.calvinor.android.http.model.request.CommentListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.CommentStatusRequest
import com.calvinor.android.http.model.request.CommunityAccessRequest
import com.calvinor.android.http.model.request.CommunityFollowRequest
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.http.model.request.ContentLikeRequest
import com.calvinor.android.http.model.request.ContentListRequest
import com.calvinor.android.http.model.request.ContentRequest
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.CoveoEventsRequest
import com.calvinor.android.http.model.request.CustomerByUrlRequest
import com.calvinor.android.http.model.request.CustomerGetRequest
import com.calvinor.android.http.model.request.DirectoryEntriesRequest
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.request.ElroNiaGetRequest
import com.calvinor.android.http.model.request.EventListRequest
import com.calvinor.android.http.model.request.EventRegisterRequest
import com.calvinor.android.http.model.request.FieldSet
import com.calvinor.android.http.model.request.FileUploadUrlGetRequest
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.GroupMembersRequest
import com.calvinor.android.http.model.request.HistoryGetRequest
import com.calvinor.android.http.model.request.InitUserDeviceRequest
import com.calvinor.android.http.model.request.InstanceListRequest
import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.calvinor.android.http.model.response.ApiInstanceListResponse
import com.calvinor.android.http.model.response.ApiUserListResponse
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.CalviNorEventsRequest
import com.calvinor.android.http.model.request.MediaDetailsRequest
import com.calvinor.android.http.model.request.MediaGetRequest
import com.calvinor.android.http.model.request.MediaUploadUrlRequest
import com.calvinor.android.http.model.request.MobileAppConfigurationRequest
import com.calvinor.android.http.model.request.MobileConfigurationRequest
import com.calvinor.android.http.model.request.NotificationListRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsUnreadRequest
import com.calvinor.android.http.model.request.PlayVideoUpdateMetadataRequest
import com.calvinor.android.http.model.request.PlayVideoUploadUrlRequest
import com.calvinor.android.http.model.request.PostMetadataRequest
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import com.calvinor.android.http.model.request.PostsByStatusRequest
import com.calvinor.android.http.model.request.RecentActivityRequest
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.ReportedResourcesRequest
import com.calvinor.android.http.model.request.ResourceGetRequest
import com.calvinor.android.http.model.request.SavedItemGetRequest
import com.calvinor.android.http.model.request.SavedItemSaveRequest
import com.calvinor.android.http.model.request.SavedItemsGetRequest
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.SharePostRequest
import com.calvinor.android.http.model.request.ShareableContentRequest
import com.calvinor.android.http.model.request.SingleSavedItemRequest
import com.calvinor.android.http.model.request.SocialFeedRequest
import com.calvinor.android.http.model.request.StreamContentListRequest
import com.calvinor.android.http.model.request.StreamListRequest
import com.calvinor.android.http.model.request.SubscriptionRequest
import com.calvinor.android.http.model.request.UrlInfoGetRequest
import com.calvinor.android.http.model.request.UserCommentsRequest
import com.calvinor.android.http.model.request.UserDeviceRequest
import com.calvinor.android.http.model.request.UserGetRequest
import com.calvinor.android.http.model.request.UserLikeListRequest
import com.calvinor.android.http.model.request.UserListRequest
import com.calvinor.android.http.model.request.UserNotificationsRequest
import com.calvinor.android.http.model.request.UserProfileGetRequest
import com.calvinor.android.http.model.request.UserSimpleSearchRequest
import com.calvinor.android.http.model.request.VideoEmbedRequest
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import com.calvinor.android.http.model.request.WidgetLinksRequest
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest
import com.calvinor.android.http.model.request.WidgetVideoDataGetRequest
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException

/**
 * Only hostProvider is kept as a property; the other constructor values are used once in init to
 * build Retrofit. Retrofit rejects a baseUrl with path segments that does not end in a slash, so
 * construction fails for such a value.
 */
class ApiClient2(
    baseUrl: HttpUrl,
    converters: List<Converter.Factory>,
    callAdapters: List<CallAdapter.Factory>,
    okHttpClient: OkHttpClient,
    private val hostProvider: HostProvider,
) {

    /**
     * Assigned once in init and never replaced, so every method shares the same service instance.
     */
    private val service: RemoteApiService

    init {
        // The OkHttpClient passed in carries the transport settings for all requests made through
        // this instance.
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
        // Retrofit asks converter factories in the order they were added and uses the first that
        // can handle a type, so the order of the converters list decides which one parses each
        // body.
        converters.forEach { converter -> builder.addConverterFactory(converter) }
        // The same first-match order applies to call adapter factories, so reordering this list
        // can change what a service method returns.
        callAdapters.forEach { callAdapter -> builder.addCallAdapterFactory(callAdapter) }
        // Built once here; the Retrofit object is not kept after the service is created from it.
        val retrofit = builder.build()
        // Every public method below goes through this one service.
        this.service = RetrofitServices.createAuthService(retrofit)
    }

    /**
     * The list is wrapped in a CalviNorEventsRequest before sending; an empty list is still
     * wrapped and passed on, because no size check is made here.
     */
    suspend fun sendCalviNorEvents(baseUrl: String, events: List<CalviNorEventRequest>): Any {
        return service.sendAnalyticsEvents(baseUrl, CalviNorEventsRequest(events))
    }

    /**
     * Same request as the suspend saveComment below, but run through execute(); IOException is
     * declared here for Java callers.
     */
    @Throws(IOException::class)
    fun updateComment(
        commentSaveRequest: CommentSaveRequest,
        updateFields: FieldSet,
        fields: FieldSet,
    ): ApiResponse<*> =
        service.saveComment(commentSaveRequest, updateFields.format(), fields.format()).execute()

    /**
     * The token is passed to the service as given, without HeaderUtils.bearerHeader, unlike the
     * token-based methods further down.
     */
    suspend fun updatePlayVideoMetadata(
        baseUrl: String,
        calviNorToken: String,
        metadataRequest: PlayVideoUpdateMetadataRequest,
    ): Any =
        service.updateVideoMetadata(baseUrl, calviNorToken, metadataRequest)

    /**
     * The request goes to the caller's baseUrl rather than the Retrofit base URL.
     */
    suspend fun requestPlayVideoUpload(
        baseUrl: String,
        uploadUrlRequest: PlayVideoUploadUrlRequest,
    ): Any =
        service.getPlayVideoUploadInfo(baseUrl, uploadUrlRequest)

    /**
     * Joins the path by plain string concatenation, so cellUrl must not end in a slash; a cellUrl
     * of X yields X/v1/termsandconditions/get. A fresh call id is generated for every call.
     */
    fun fetchTermsAndConditions(organizationToken: OrganizationToken): ApiResponse<*> {
        val url = organizationToken.cellUrl + "/v1/termsandconditions/get"
        return service.getTermsAndConditions(
            url = url,
            accessToken = HeaderUtils.bearerHeader(organizationToken.token),
            callId = CallIdGenerator.generate(),
            customerId = organizationToken.organizationId
        ).execute()
    }

    /**
     * Same cellUrl concatenation rule as above; the hasAccepted flag is sent as isTermsAccepted.
     */
    fun fetchTermsAccepted(token: OrganizationToken, hasAccepted: Boolean): ApiResponse<*> {
        val url = token.cellUrl + "/v1/user/hasacceptedTerms"
        return service.checkTermsAccepted(
            url = url,
            accessToken = HeaderUtils.bearerHeader(token.token),
            callId = CallIdGenerator.generate(),
            isTermsAccepted = hasAccepted
        ).execute()
    }

    /**
     * The allSessions flag is forwarded unchanged; the URL is cellUrl plus /v1/user/session.
     */
    fun logout(token: OrganizationToken, allSessions: Boolean): ApiResponse<*> {
        val url = token.cellUrl + "/v1/user/session"
        return service.logout(
            url = url,
            accessToken = HeaderUtils.bearerHeader(token.token),
            callId = CallIdGenerator.generate(),
            allSessions = allSessions
        ).execute()
    }

    /**
     * Forwards the comment id and call id to service.unlikeComment and runs it synchronously.
     */
    @Throws(IOException::class)
    fun deleteSavedItem(commentRequest: CommentStatusRequest): ApiResponse<*> =
        service.unlikeComment(commentRequest.commentId, commentRequest.callId).execute()

    /**
     * Suspend call to service.unlikeContentSuspend with the request's id and call id;
     * fetchVideoTranslations below sends the same pair through the synchronous unlikeContent.
     */
    suspend fun fetchPlayVideoUrls(likeRequest: ContentLikeRequest): Any =
        service.unlikeContentSuspend(likeRequest.id, likeRequest.callId)

    /**
     * Synchronous counterpart of fetchPlayVideoUrls, using the same id and call id fields of the
     * ContentLikeRequest.
     */
    @Throws(IOException::class)
    fun fetchVideoTranslations(likeRequest: ContentLikeRequest): ApiResponse<*> =
        service.unlikeContent(likeRequest.id, likeRequest.callId).execute()

    /**
     * One of two fetchMediaDetails overloads; Kotlin picks this one for a MediaDetailsRequest and
     * sends only its mediaId to service.downloadUrl.
     */
    suspend fun fetchMediaDetails(detailsRequest: MediaDetailsRequest): Any =
        service.downloadUrl(detailsRequest.mediaId)

    /**
     * Suspend call to service.likeContentSuspend; fetchFileStatus further down sends the same
     * fields through the synchronous likeContent.
     */
    suspend fun fetchMediaStreams(likeRequest: ContentLikeRequest): Any =
        service.likeContentSuspend(likeRequest.id, likeRequest.callId)

    /**
     * The absolute URL comes from the request itself, the token is wrapped with
     * HeaderUtils.bearerHeader, and the request's id goes in as the call id.
     */
    fun fetchStreamItems(widgetData: CustomerByUrlRequest, fields: FieldSet): ApiResponse<*> =
        service.getCustomerByUrl(
            url = widgetData.url,
            accessToken = HeaderUtils.bearerHeader(widgetData.calviNorToken),
            id = widgetData.organizationId,
            callId = widgetData.id,
            fields = fields.format()
        ).execute()

    /**
     * Passes the cursor unchanged, so a null or first-page cursor is handled by the service.
     */
    suspend fun fetchGroupMembers(groupRequest: GroupMembersRequest): Any =
        service.getGroupMembers(groupRequest.groupId, groupRequest.cursor)

    /**
     * The only suspend method here with a concrete return type; the rest return Any and need a
     * cast by the caller.
     */
    suspend fun getMobileAppConfiguration(request: MobileAppConfigurationRequest): ApiMobileAppConfigurationResponse =
        service.getMobileApps(request.organizationId, request.packageNames)

    /**
     * The directory's id is sent as the context, the request ids as siteIds, and sortOrder is
     * reduced to its value before sending.
     */
    suspend fun fetchDirectoryEntries(entriesRequest: DirectoryEntriesRequest): Any =
        service.listPlayVideos(
            organizationId = entriesRequest.organizationId,
            context = entriesRequest.directory.id,
            cursor = entriesRequest.cursor,
            maxResults = entriesRequest.maxResults,
            siteIds = entriesRequest.ids,
            sort = entriesRequest.sortOrder.value
        )

    /**
     * Suspend call to service.markCommentRelevantSuspend with the subscription id and call id;
     * fetchAppStatus is the synchronous form.
     */
    suspend fun fetchNotificationsFeed(subRequest: SubscriptionRequest): Any =
        service.markCommentRelevantSuspend(subRequest.id, subRequest.callId)

    /**
     * Resource types are sent as the request's resourceTypeInNames list rather than as type
     * objects.
     */
    suspend fun fetchContentFeed(widgetData: HistoryGetRequest): Any =
        service.listHistoryItems(
            organizationId = widgetData.organizationId,
            cursor = widgetData.cursor,
            userId = widgetData.userId,
            maxResults = widgetData.maxResults,
            resourceTypeIn = widgetData.resourceTypeInNames
        )

    /**
     * Builds the URL by appending /v1/user/get to userService, passes the token unwrapped and
     * generates a new call id for each call.
     */
    fun fetchUserProfile(
        userService: String,
        calviNorToken: String,
        id: String,
        fields: FieldSet,
    ): ApiResponse<*> = service.fetchUserByUrl(
        userService + "/v1/user/get",
        calviNorToken,
        id,
        CallIdGenerator.generate(),
        fields.format()
    ).execute()

    /**
     * Suspend form of updateComment; both format updateFields and fields the same way before
     * sending.
     */
    suspend fun saveComment(
        saveRequest: CommentSaveRequest,
        updateFields: FieldSet,
        fields: FieldSet,
    ): Any =
        service.saveCommentSuspend(saveRequest, updateFields.format(), fields.format())

    /**
     * The request's organizationId is what fills the callId argument here.
     */
    @Throws(IOException::class)
    fun fetchUrlInfo(urlRequest: UrlInfoGetRequest, fields: FieldSet): ApiResponse<*> =
        service.getUrlInfo(url = urlRequest.url, callId = urlRequest.organizationId, fields = fields.format()).execute()

    /**
     * The item id is passed straight to service.fetchUrl with no other parameters.
     */
    suspend fun removeItem(itemId: String): Any = service.fetchUrl(itemId)

    /**
     * Event ids are joined with commas, so ids a and b are sent as "a,b"; an empty list sends an
     * empty value.
     */
    fun fetchTagsByIds(calendarRequest: EventListRequest): ApiResponse<*> =
        service.listEvents(calendarRequest.organizationId, calendarRequest.eventIds.joinToString(",")).execute()

    /**
     * The whole request object is passed to the service as it is.
     */
    fun markAllNotificationsRead(readRequest: NotificationMarkAllAsReadRequest): ApiResponse<*> =
        service.markAllNotificationsRead(readRequest).execute()

    /**
     * Suspend call to service.unlikeCommentSuspend; fetchPublicFiles sends the same fields to
     * likeCommentSuspend.
     */
    suspend fun fetchSavedItems(statusRequest: CommentStatusRequest): Any =
        service.unlikeCommentSuspend(statusRequest.commentId, statusRequest.callId)

    /**
     * Suspend call to service.unmarkCommentRelevantSuspend; unmarkCommentRelevant further down is
     * its synchronous form.
     */
    suspend fun fetchNotificationCount(subRequest: SubscriptionRequest): Any =
        service.unmarkCommentRelevantSuspend(subRequest.id, subRequest.callId)

    /**
     * Wraps the list in a CoveoEventsRequest and posts it to the caller's baseUrl, mirroring
     * sendCalviNorEvents.
     */
    suspend fun sendCoveoEvents(baseUrl: String, events: List<CoveoEventRequest>): Any =
        service.sendSearchAnalyticsEvents(baseUrl, CoveoEventsRequest(events))

    /**
     * Takes no input; only a freshly generated call id is sent to service.getChatToken.
     */
    fun fetchSettings(): ApiResponse<*> =
        service.getChatToken(CallIdGenerator.generate()).execute()

    /**
     * The registration request is sent as it is and the call is run synchronously.
     */
    fun registerDevice(registerRequest: RegisterUserDeviceRequest): ApiResponse<*> {
        return service.registerUserDevice(registerRequest).execute()
    }

    /**
     * The token is passed raw, as in updatePlayVideoMetadata, and the request goes to the caller's
     * baseUrl.
     */
    suspend fun saveItem(
        baseUrl: String,
        calviNorToken: String,
        savedItemSaveRequest: SavedItemSaveRequest
    ): Any {
        return service.saveSavedItem(baseUrl, calviNorToken, savedItemSaveRequest)
    }

    /**
     * Calls service.disableCommunityNotifications; markCommunityNotificationsUnread sends the same
     * request type to enableCommunityNotifications.
     */
    fun markCommunityNotificationsRead(readRequest: CommunityNotificationsRequest): ApiResponse<*> =
        service.disableCommunityNotifications(readRequest).execute()

    /**
     * Same paging fields as fetchContentFeed, sent to service.listSavedItemsPage instead.
     */
    suspend fun fetchWidgetList(widgetData: SavedItemsGetRequest): Any =
        service.listSavedItemsPage(
            organizationId = widgetData.organizationId,
            userId = widgetData.userId,
            cursor = widgetData.cursor,
            maxResults = widgetData.maxResults,
            resourceTypeIn = widgetData.resourceTypeInNames
        )

    /**
     * The formatted FieldSet fills the filter argument rather than a fields argument.
     */
    fun fetchCommunityDetails(videoRequest: VideoEmbedRequest, fields: FieldSet): ApiResponse<*> =
        service.getVideoEmbed(
            organizationId = videoRequest.organizationId,
            videoId = videoRequest.videoId,
            filter = fields.format()
        ).execute()

    /**
     * The when has no else branch, so each kind of CommunityRef needs its own service call here; a
     * slug reference also sends its instanceSlug. showHidden goes through toOffFlag and the
     * organizationId fills callId.
     */
    @Throws(IOException::class)
    fun fetchCommunityAccess(communityRequest: CommunityAccessRequest, fields: FieldSet): ApiResponse<*> =
        when (val community = communityRequest.community) {
            is CommunityRef.ById -> service.getCommunity(
                analityWeb = communityRequest.showHidden.toOffFlag(),
                uid = community.id,
                callId = communityRequest.organizationId,
                fields = fields.format()
            )
            is CommunityRef.BySlug -> service.getCommunityBySlug(
                analityWeb = communityRequest.showHidden.toOffFlag(),
                slug = community.slug,
                instanceSlug = community.instanceSlug,
                callId = communityRequest.organizationId,
                fields = fields.format()
            )
        }.execute()

    /**
     * The organization id is passed separately from the share request body.
     */
    fun shareContentToOrganization(organizationId: String, shareRequest: ShareContentRequest): ApiResponse<*> =
        service.shareContent(organizationId, shareRequest).execute()

    /**
     * Request fields map by name as listed: organizationId fills callId, directory fills
     * instanceId and lang fills status.
     */
    fun fetchContentDetails(contentRequest: AppDirectoryListRequest, fields: FieldSet): ApiResponse<ApiAppDirectoryListResponse> =
        service.listAppDirectories(
            callId = contentRequest.organizationId,
            instanceId = contentRequest.directory,
            status = contentRequest.lang,
            cursor = contentRequest.cursor,
            maxResults = contentRequest.maxResults,
            fields = fields.format()
        ).execute()

    /**
     * The service takes the customer id first and the token second, the reverse of this method's
     * parameters; the token is not wrapped.
     */
    suspend fun fetchMembershipState(calviNorToken: String, customerId: String, fields: FieldSet): Any =
        service.getPlaylist(customerId, calviNorToken, fields.format())

    /**
     * The search query goes in as blob, the language as callId, the status as sortBy and the user
     * id as sortOrder.
     */
    fun searchUsers(organizationId: String, search: UserSimpleSearchRequest): ApiResponse<*> {
        return service.listOrganizationUsers(
            organizationId = organizationId,
            blob = search.query,
            callId = search.lang,
            maxResults = search.maxResults,
            cursor = search.cursor,
            sortBy = search.status,
            sortOrder = search.userId
        ).execute()
    }

    /**
     * All three values are copied from the configuration request; nothing is derived here.
     */
    fun fetchMobileNavigationItems(navigation: MobileConfigurationRequest): ApiResponse<*> {
        return service.getMobileConfigurations(
            userId = navigation.userId,
            packageName = navigation.packageName,
            organizationId = navigation.organizationId
        ).execute()
    }

    /**
     * One of the few methods with a typed response; the instance list comes back as ApiResponse of
     * ApiInstanceListResponse.
     */
    @Throws(IOException::class)
    fun fetchContentVersions(eventsRequest: InstanceListRequest, fields: FieldSet): ApiResponse<ApiInstanceListResponse> =
        service.listInstances(
            callId = eventsRequest.callId,
            cursor = eventsRequest.cursor,
            maxResults = eventsRequest.maxResults,
            sortOrder = eventsRequest.sortOrder,
            fields = fields.format()
        ).execute()

    /**
     * The organization id fills callId and the community id fills uid; followCommunity uses the
     * same mapping.
     */
    fun unfollowCommunity(organizationRequest: CommunityFollowRequest): ApiResponse<*> {
        return service.unfollowCommunity(
            callId = organizationRequest.organizationId,
            uid = organizationRequest.communityId
        ).execute()
    }

    /**
     * Sends the whole CommunityListRequest to service.searchCommunitiesForPosting;
     * fetchCommunityList and fetchCommunities send the same type to other service methods.
     */
    fun fetchCommunityMembership(menuRequest: CommunityListRequest, fields: FieldSet): ApiResponse<ApiCommunityListResponse> =
        service.searchCommunitiesForPosting(menuRequest, fields.format()).execute()

    /**
     * Both FieldSets are formatted separately, one for what to update and one for what to return.
     */
    fun updatePost(saveRequest: PostSaveRequest, updateFields: FieldSet, fields: FieldSet): ApiResponse<*> =
        service.savePost(saveRequest, updateFields.format(), fields.format()).execute()

    /**
     * The list request object is passed whole with the formatted fields.
     */
    @Throws(IOException::class)
    fun fetchContentList(contentRequest: ContentListRequest, fields: FieldSet): ApiResponse<*> =
        service.listContents(contentRequest, fields.format()).execute()

    /**
     * Counterpart of markCommunityNotificationsRead using service.enableCommunityNotifications.
     */
    fun markCommunityNotificationsUnread(readRequest: CommunityNotificationsRequest): ApiResponse<*> =
        service.enableCommunityNotifications(readRequest).execute()

    /**
     * Only the organization id is sent, to service.getMobileNavigation.
     */
    fun fetchOrganization(organizationId: String): ApiResponse<*> =
        service.getMobileNavigation(organizationId).execute()

    /**
     * The organizationId fills callId and showHidden fills withAnswers; fetchSearch repeats this
     * exact mapping as a suspend call.
     */
    @Throws(IOException::class)
    fun fetchContentItems(widgetData: CommentListRequest, fields: FieldSet): ApiResponse<*> =
        service.listComments(
            callId = widgetData.organizationId,
            content = widgetData.contentId,
            parent = widgetData.parentId,
            cursor = widgetData.cursor,
            maxResults = widgetData.maxResults,
            sortOrder = widgetData.sortOrder,
            withAnswers = widgetData.showHidden,
            fields = fields.format()
        ).execute()

    /**
     * Customer ids are joined with commas, so x and y go as "x,y"; the search request is the body.
     */
    suspend fun searchContent(customerIds: List<String>, searchRequest: SearchRequest): Any {
        return service.search(customerIds.joinToString(","), searchRequest)
    }

    /**
     * Suspend form of fetchContentItems; keep both mappings in step when changing one.
     */
    suspend fun fetchSearch(widgetData: CommentListRequest, fields: FieldSet): Any {
        return service.listCommentsSuspend(
            callId = widgetData.organizationId,
            content = widgetData.contentId,
            parent = widgetData.parentId,
            cursor = widgetData.cursor,
            maxResults = widgetData.maxResults,
            sortOrder = widgetData.sortOrder,
            withAnswers = widgetData.showHidden,
            fields = fields.format()
        )
    }

    /**
     * showHidden is converted with toOffFlag into the postIdWeb argument.
     */
    fun fetchPostsByStatus(contentData: PostsByStatusRequest, fields: FieldSet): ApiResponse<*> {
        return service.getPost(
            postIdWeb = contentData.showHidden.toOffFlag(),
            postId = contentData.postId,
            callId = contentData.organizationId,
            fields = fields.format()
        ).execute()
    }

    /**
     * Only the id, call id and formatted fields are sent.
     */
    fun searchTaggedCustomers(route: CustomerGetRequest, fields: FieldSet): ApiResponse<*> {
        return service.getCustomer(route.id, route.callId, fields.format()).execute()
    }

    /** The user of the given uid (the owner's account). */
    fun fetchCollection(userRequest: UserGetRequest, fields: FieldSet): ApiResponse<*> =
        service.getUser(userRequest.id, userRequest.callId, fields.format()).execute()

    /** The signed-in user's admin permissions in the request's organisation. */
    suspend fun fetchMediaDetails(permissionsRequest: AdminPermissionsRequest): Any =
        service.getAdminPermissions(permissionsRequest.organizationId)

    // The service takes the organization id before the collection id.
    suspend fun fetchCollectionItems(id: String, organizationId: String, collectionRequest: CollectionItemsRequest, fields: FieldSet): Any =
        service.listPlaylistVideos(
            organizationId,
            id,
            collectionRequest.cursor,
            collectionRequest.maxResults,
            fields.format(),
            collectionRequest.sortOrder,
            collectionRequest.userFilter
        )

    /**
     * The URL comes from the request's buildInitUrl, and the token is wrapped with
     * HeaderUtils.bearerHeader.
     */
    fun fetchCommunityFeed(userRequest: InitUserDeviceRequest, fields: FieldSet): ApiResponse<*> =
        service.fetchCallDetailsByUrl(
            userRequest.buildInitUrl(),
            HeaderUtils.bearerHeader(userRequest.token),
            userRequest.callId,
            userRequest.deviceId,
            fields.format()
        ).execute()

    /**
     * Sends organization id and user id to service.getPeerToPeerUserRole.
     */
    suspend fun fetchUserComments(commentRequest: UserCommentsRequest): Any =
        service.getPeerToPeerUserRole(commentRequest.organizationId, commentRequest.userId)

    /**
     * appendPath adds each segment with its own separator, so a media base B gives
     * B/v1/document/myfiles/uploadUrl/get.
     */
    fun fetchFileUploadUrl(fileRequest: FileUploadUrlGetRequest): ApiResponse<*> {
        val baseUrl = Uri.parse(hostProvider.getMediaUploadBaseUrl())
            .buildUpon()
            .appendPath("v1")
            .appendPath("document")
            .appendPath("myfiles")
            .appendPath("uploadUrl")
            .appendPath("get")
            .build()
            .toString()
        // The display name is sent as filename and the instanceId as instanceSlug.
        return service.getFileUploadUrl(
            url = baseUrl,
            lang = fileRequest.lang,
            callId = fileRequest.callId,
            filename = fileRequest.displayName,
            instanceSlug = fileRequest.instanceId
        ).execute()
    }

    /**
     * Suspend call to service.likeCommentSuspend with the comment id and call id.
     */
    suspend fun fetchPublicFiles(commentRequest: CommentStatusRequest): Any =
        service.likeCommentSuspend(commentRequest.commentId, commentRequest.callId)

    /**
     * Chooses the uid or slug service call by the kind of ContentIdentifier; a slug also sends its
     * instanceSlug, and showHidden goes through toOffFlag.
     */
    suspend fun fetchTrackedItems(contentData: ContentRequest, fields: FieldSet): Any {
        return when (val id = contentData.identifier) {
            is ContentIdentifier.ById -> service.fetchContentByUid(contentData.showHidden.toOffFlag(), id.id, contentData.callId, fields.format())
            is ContentIdentifier.BySlug -> service.fetchContentBySlug(contentData.showHidden.toOffFlag(), id.slug, id.instanceSlug, contentData.callId, fields.format())
        }
    }

    /**
     * Suspend form; fetchUserTranslationSync sends the same request type through getElroNia.
     */
    suspend fun fetchUserTranslation(translationsRequest: ElroNiaGetRequest): Any {
        return service.getElroNiaSuspend(translationsRequest)
    }

    /**
     * Mirrors unfollowCommunity with the same argument mapping.
     */
    fun followCommunity(organizationRequest: CommunityFollowRequest): ApiResponse<*> {
        return service.followCommunity(
            callId = organizationRequest.organizationId,
            uid = organizationRequest.communityId
        ).execute()
    }

    /**
     * The stream content request is passed whole along with the formatted fields.
     */
    @Throws(IOException::class)
    fun fetchStreamContent(streamRequest: StreamContentListRequest, fields: FieldSet): ApiResponse<*> =
        service.listStreamContents(streamRequest, fields.format()).execute()

    /**
     * Synchronous counterpart of fetchUserTranslation.
     */
    fun fetchUserTranslationSync(userRequest: ElroNiaGetRequest): ApiResponse<*> {
        return service.getElroNia(userRequest).execute()
    }

    /**
     * Synchronous form of fetchTrackedItems, calling the getContent service methods instead of
     * fetchContent.
     */
    @Throws(IOException::class)
    fun fetchTrackedItemsDetail(contentData: ContentRequest, fields: FieldSet): ApiResponse<*> {
        // Only the call is chosen here; nothing is sent until execute() runs below.
        val call = when (val id = contentData.identifier) {
            is ContentIdentifier.ById -> service.getContentByUid(contentData.showHidden.toOffFlag(), id.id, contentData.callId, fields.format())
            is ContentIdentifier.BySlug -> service.getContentBySlug(contentData.showHidden.toOffFlag(), id.slug, id.instanceSlug, contentData.callId, fields.format())
        }
        // Running execute() once after the when keeps a single exit point for both identifier
        // kinds.
        return call.execute()
    }

    /**
     * Always passes true to service.countUnreadNotifications; no request data is used.
     */
    fun fetchCurrentSession(): ApiResponse<*> {
        return service.countUnreadNotifications(true).execute()
    }

    /**
     * Sends organization id and user id to service.createPeerToPeerOtp.
     */
    suspend fun fetchUserNotifications(userRequest: UserNotificationsRequest): Any =
        service.createPeerToPeerOtp(userRequest.organizationId, userRequest.userId)

    /**
     * Builds the URL like fetchFileUploadUrl but without the myfiles segment, so base B gives
     * B/v1/document/uploadUrl/get.
     */
    suspend fun requestMediaUpload(contentRequest: MediaUploadUrlRequest): Any {
        val baseUrl = Uri.parse(hostProvider.getMediaUploadBaseUrl())
            .buildUpon()
            .appendPath("v1")
            .appendPath("document")
            .appendPath("uploadUrl")
            .appendPath("get")
            .build()
            .toString()
        // The built URL and the whole upload request are passed to the service.
        return service.getMediaUploadInfo(baseUrl, contentRequest)
    }

    /**
     * The stream list request is sent whole with the formatted fields.
     */
    @Throws(IOException::class)
    fun fetchStreams(streamRequest: StreamListRequest, fields: FieldSet): ApiResponse<*> =
        service.listStreams(streamRequest, fields.format()).execute()

    /**
     * The organization id fills callId and the notification id fills uid for
     * service.deleteNotification.
     */
    fun fetchRecentActivity(activityRequest: RecentActivityRequest): ApiResponse<*> {
        return service.deleteNotification(
            callId = activityRequest.organizationId,
            uid = activityRequest.notificationId
        ).execute()
    }

    /**
     * The document request is passed whole with the formatted fields.
     */
    fun fetchDocumentList(documentRequest: DocumentListRequest, fields: FieldSet): ApiResponse<*> =
        service.listDocuments(documentRequest, fields.format()).execute()

    /**
     * Relies on the Retrofit base URL; unregisterDeviceByUrl below sends the same fields to an
     * explicit base.
     */
    fun unregisterDevice(calviNorToken: String, deviceRequest: UserDeviceRequest): ApiResponse<*> =
        service.unregisterUserDevice(HeaderUtils.bearerHeader(calviNorToken), deviceRequest.callId, deviceRequest.deviceId).execute()

    /**
     * Appends /v1/user/device/unregister to baseUrl by concatenation, so baseUrl must not end in a
     * slash.
     */
    fun unregisterDeviceByUrl(calviNorToken: String, baseUrl: String, deviceRequest: UserDeviceRequest): ApiResponse<*> =
        service.unregisterDeviceByUrl(
            baseUrl + "/v1/user/device/unregister",
            HeaderUtils.bearerHeader(calviNorToken),
            deviceRequest.callId,
            deviceRequest.deviceId
        ).execute()

    /**
     * Synchronous call to service.likeContent, counterpart of fetchMediaStreams.
     */
    @Throws(IOException::class)
    fun fetchFileStatus(likeRequest: ContentLikeRequest): ApiResponse<*> =
        service.likeContent(likeRequest.id, likeRequest.callId).execute()

    /**
     * Each status is converted with toRaw before sending, and the content's internal id fills
     * entityId.
     */
    fun shareContent(shareableRequest: ShareableContentRequest): ApiResponse<*> {
        return service.listShareableContents(
            organizationId = shareableRequest.organizationId,
            entityId = shareableRequest.contentInternalId,
            statuses = shareableRequest.statuses.map { it.toRaw() },
            callId = shareableRequest.callId
        ).execute()
    }

    /**
     * The widget request is passed whole with the formatted fields.
     */
    fun fetchWidgetFiles(widgetData: WidgetFileListGetRequest, fields: FieldSet): ApiResponse<*> =
        service.listWidgetFiles(widgetData, fields.format()).execute()

    /**
     * Sends organization id, user id and call id to service.getUserProfile.
     */
    fun fetchCommunityMembers(menuRequest: UserProfileGetRequest): ApiResponse<*> =
        service.getUserProfile(menuRequest.organizationId, menuRequest.id, menuRequest.callId).execute()

    /**
     * Overload of fetchCollection chosen by its two String parameters; it calls
     * service.deleteVideo with organization id then id.
     */
    suspend fun fetchCollection(organizationId: String, id: String): Any =
        service.deleteVideo(organizationId, id)

    /**
     * Typed response; the entity id and type fill reactedEntityKey and reactedEntityKind.
     */
    fun fetchSearchResults(widgetData: UserLikeListRequest, fields: FieldSet): ApiResponse<ApiUserListResponse> =
        service.listUsers(
            callId = widgetData.callId,
            cursor = widgetData.cursor,
            maxResults = widgetData.maxResults,
            lang = widgetData.lang,
            reactedEntityKey = widgetData.entityId,
            reactedEntityKind = widgetData.entityType,
            showHidden = widgetData.showHidden,
            status = widgetData.status,
            fields = fields.format()
        ).execute()

    /**
     * Arguments are positional, so their order here must match the service method's parameter
     * order exactly.
     */
    @Throws(IOException::class)
    fun fetchUsers(usersRequest: UserListRequest, fields: FieldSet): ApiResponse<ApiUserListResponse> =
        service.listUsersByFeed(
            usersRequest.callId,
            usersRequest.cursor,
            usersRequest.maxResults,
            usersRequest.feedIds,
            usersRequest.userIds,
            usersRequest.sortOrder,
            usersRequest.status,
            fields.format()
        ).execute()

    /**
     * Synchronous call to service.likeComment with the comment id and call id.
     */
    @Throws(IOException::class)
    fun fetchAnnouncements(announcementRequest: CommentStatusRequest): ApiResponse<*> =
        service.likeComment(announcementRequest.commentId, announcementRequest.callId).execute()

    /**
     * Synchronous form of fetchNotificationsFeed.
     */
    @Throws(IOException::class)
    fun fetchAppStatus(subRequest: SubscriptionRequest): ApiResponse<*> =
        service.markCommentRelevant(subRequest.id, subRequest.callId).execute()

    /**
     * Synchronous form of fetchNotificationCount.
     */
    @Throws(IOException::class)
    fun unmarkCommentRelevant(subRequest: SubscriptionRequest): ApiResponse<*> =
        service.unmarkCommentRelevant(subRequest.id, subRequest.callId).execute()

    /**
     * The value sent is newState.name, so renaming that state changes what the service receives.
     */
    suspend fun fetchUserStatus(eventData: EventRegisterRequest): Any =
        service.updateEventRegistration(eventData.organizationId, eventData.eventId, eventData.newState.name)

    /**
     * Paging uses the request's maxResults and cursor after the two ids.
     */
    suspend fun fetchSocialFeed(socialData: SocialFeedRequest): Any =
        service.searchPeerToPeerUsers(socialData.organizationId, socialData.userId, socialData.maxResults, socialData.cursor)

    /**
     * The notification list request is passed whole with the formatted fields.
     */
    fun fetchNotifications(notificationRequest: NotificationListRequest, fields: FieldSet): ApiResponse<*> =
        service.listNotifications(notificationRequest, fields.format()).execute()

    /**
     * Calls service.markNotificationRead; markNotificationsRead sends the same inputs to
     * markNotificationRead2.
     */
    fun markNotificationRead(readRequest: NotificationMarkAsReadRequest, fields: FieldSet): ApiResponse<*> =
        service.markNotificationRead(readRequest, fields.format()).execute()

    /**
     * Same inputs as markNotificationRead, routed to service.markNotificationRead2.
     */
    fun markNotificationsRead(readRequest: NotificationMarkAsReadRequest, fields: FieldSet): ApiResponse<*> =
        service.markNotificationRead2(readRequest, fields.format()).execute()

    /**
     * The unread request is passed whole with the formatted fields.
     */
    fun markNotificationUnread(unreadRequest: NotificationMarkAsUnreadRequest, fields: FieldSet): ApiResponse<*> =
        service.markNotificationUnread(unreadRequest, fields.format()).execute()

    /**
     * The post id is what is passed to service.getAdminPermissions here.
     */
    suspend fun saveCommunityMembership(menuRequest: PostMetadataRequest): Any = service.getAdminPermissions(menuRequest.postId)

    /**
     * Takes no input and calls service.deleteAllNotifications.
     */
    fun fetchReportData(): ApiResponse<*> = service.deleteAllNotifications().execute()

    /**
     * Types are mapped to raw values.
     */
    suspend fun fetchReportedResources(reportData: ReportedResourcesRequest): Any =
        service.getReportedResources(reportData.organizationId, reportData.types.map { it.toRaw() }, reportData.maxResults)

    /**
     * The gallery request is passed whole with the formatted fields.
     */
    fun fetchWidgetImages(widgetData: WidgetImageGalleryGetRequest, fields: FieldSet): ApiResponse<*> =
        service.listWidgetImageGalleries(widgetData, fields.format()).execute()

    /**
     * Sends call id, instance id and formatted fields to service.listDocumentProviders.
     */
    fun fetchWidgetLinks(widgetData: WidgetLinksRequest, fields: FieldSet): ApiResponse<*> =
        service.listDocumentProviders(widgetData.callId, widgetData.instanceId, fields.format()).execute()

    /**
     * Typed response; same request type as fetchCommunityMembership, sent to
     * service.listCommunities.
     */
    fun fetchCommunityList(menuRequest: CommunityListRequest, fields: FieldSet): ApiResponse<ApiCommunityListResponse> =
        service.listCommunities(menuRequest, fields.format()).execute()

    /**
     * Typed response; the entries request is passed whole.
     */
    fun fetchAppDirectoryEntries(entriesRequest: AppDirectoryEntryListRequest, fields: FieldSet): ApiResponse<ApiAppDirectoryEntryListResponse> =
        service.listAppDirectoryEntries(entriesRequest, fields.format()).execute()

    /**
     * Calls service.getUser with organization id and id, unlike fetchCollection, which passes id
     * and call id.
     */
    fun fetchResource(resourceRequest: ResourceGetRequest, fields: FieldSet): ApiResponse<*> =
        service.getUser(resourceRequest.organizationId, resourceRequest.id, fields.format()).execute()

    /**
     * The access request is passed to the service as it is.
     */
    fun requestCommunityAccess(accessRequest: CommunityRequestAccessRequest): ApiResponse<*> =
        service.saveCommunityRequestAccess(accessRequest).execute()

    /**
     * The media request is passed whole to service.getDocumentMedia.
     */
    suspend fun fetchMedia(mediaRequest: MediaGetRequest): Any = service.getDocumentMedia(mediaRequest)

    /**
     * Concatenates the path around the organization id without encoding it, so organization 42
     * gives cellUrl/v2/organizations/42/users/me/is-admin.
     */
    suspend fun fetchIsAdmin(token: OrganizationToken): Any =
        service.getAdminPermissionsByUrl(
            token.cellUrl + "/v2/organizations/" + token.organizationId + "/users/me/is-admin",
            HeaderUtils.bearerHeader(token.token)
        )

    /**
     * The list of play events is posted to the given filesUrl.
     */
    suspend fun fetchFilesByIds(filesUrl: String, ids: List<PlayEventRequest>): Any = service.sendPlayEvents(filesUrl, ids)

    /**
     * Resource types are sent by their names along with the resource id.
     */
    suspend fun fetchMenuItems(menuRequest: SavedItemGetRequest): Any =
        service.listSavedItemsByResource(menuRequest.organizationId, menuRequest.userId, menuRequest.resourceTypeNames, menuRequest.resourceId)

    /**
     * Sends organization id, user id and saved item id to service.deleteSavedItem.
     */
    suspend fun fetchLinks(menuRequest: SingleSavedItemRequest): Any =
        service.deleteSavedItem(menuRequest.organizationId, menuRequest.userId, menuRequest.savedItemId)

    /**
     * Suspend call to service.searchCommunitiesForSharing with the whole request.
     */
    suspend fun fetchCommunities(menuRequest: CommunityListRequest, fields: FieldSet): Any =
        service.searchCommunitiesForSharing(menuRequest, fields.format())

    /**
     * Calls service.getMandatoryRead; fetchMandatoryReadDetails sends the same two ids to
     * acknowledgeMandatoryRead.
     */
    @Throws(IOException::class)
    fun fetchMandatoryReads(widgetData: WidgetMandatoryReadDataRequest): ApiResponse<*> =
        service.getMandatoryRead(widgetData.organizationId, widgetData.contentId).execute()

    /**
     * Same ids as fetchMandatoryReads, sent to service.acknowledgeMandatoryRead.
     */
    fun fetchMandatoryReadDetails(widgetData: WidgetMandatoryReadDataRequest): ApiResponse<*> =
        service.acknowledgeMandatoryRead(widgetData.organizationId, widgetData.contentId).execute()

    /**
     * Call id, content id and widget id are passed by name with the formatted fields.
     */
    fun fetchWidgetVideoData(widgetData: WidgetVideoDataGetRequest, fields: FieldSet): ApiResponse<*> =
        service.getWidgetVideo(
            callId = widgetData.callId,
            contentId = widgetData.contentId,
            widgetId = widgetData.widgetId,
            fields = fields.format()
        ).execute()

    /**
     * The request object is sent as the body, and its post id is also passed separately as a call
     * argument.
     */
    suspend fun sharePost(shareData: SharePostRequest): Any =
        service.sharePost(shareData, shareData.postId, null)

    /**
     * The organization id is passed separately from the dashboard request body.
     */
    fun fetchSocialDashboard(organizationId: String, organizationData: GetSocialDashboardRequest): ApiResponse<*> =
        service.getSocialDashboard(organizationId, organizationData).execute()

    // A shown item sends no flag; only a hidden one sends "off".
    private fun Boolean?.toOffFlag(): String? = when (this) {
        // A request that asks to show hidden items sends no value.
        true -> null
        // false becomes "off", the only non-null result.
        false -> "off"
        // A missing flag is treated like true and sends nothing.
        null -> null
    }
}
