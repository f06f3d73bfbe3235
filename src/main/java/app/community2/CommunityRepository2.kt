/*
 * Implements the community repository on top of a content provider, a local data source and the
 * HTTP API. Callers register DataSetObservers per community; a ContentObserver on that community's
 * URI forwards provider changes to a per-community BaseQuery, which notifies them. loadCommunity
 * runs a download sync for one community and maps the outcome to a FilterUiState.
 * updateFollowState and updateRequestAccessState first write the target state into the local data
 * source and the provider row, wherever each already holds a value, then call the API. On an
 * IOException or an unsuccessful response they restore the values read at the start, and on
 * success they reload the community through loadCommunity.
 */
package app.community2

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import android.database.ContentObserver
import android.database.DataSetObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import app.community.AccessRequestState
import app.community.Community
import app.community.FilterUiState
import app.community.FollowState
import app.community.map
import app.community.mapping.toCommunity
import app.account2.OwnerUseCase
import com.calvinor.android.http.model.request.CommunityFollowRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import app.feed2.OperationState
import app.db.BaseQuery
import app.db.CursorChecks
import app.db.rowsOf
import app.db.putBoolean
import app.auth.AuthState
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import app.links.TimeProvider
import app.sync3.CommunitySync
import app.events.SyncEvent
import app.helpers.LanguageProvider
import contract.CommunityUris
import app.keys.KeyReaders
import app.content.mapping.cursorToCommunity
import app.di3.ResourceIds
import sync.requests.RequestEventListener
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResponse
import app.community4.CommunityLocalDataSource
import app.community4.CommunityRepository
import app.community.select.CommunityRef
import java.io.IOException

class CommunityRepository2(
    private val ownerUseCase: OwnerUseCase,
    private val apiClient: ApiClient2,
    private val communityLocalDataSource: CommunityLocalDataSource,
    private val contentResolver: ContentResolver,
    private val context: Context,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: RefreshResolver,
    private val timeProvider: TimeProvider,
    private val requestEventRepository: RequestEventListener
) : CommunityRepository {

    /**
     * Notified by contentObserver whenever that observer receives a change; it is not tied to a
     * single community.
     */
    private val refreshObservable = BaseQuery()
    /**
     * One BaseQuery per community id. registerObserver creates it on the first observer, and
     * unregisterObserver removes it when the last observer leaves.
     */
    private val observablesByCommunity = ArrayMap<String, BaseQuery>()
    /**
     * Holds the ContentObserver registered on each community URI, under the same keys as
     * observablesByCommunity, so the exact instance can later be passed to
     * unregisterContentObserver.
     */
    private val observersByCommunity = ArrayMap<String, ContentObserver>()

    /**
     * Columns requested by queryCommunity for the full community row.
     */
    private val COMMUNITY_PROJECTION = arrayOf(
        "community_id",
        "community_are_notifications_enabled",
        "community_can_contribute",
        "community_can_follow",
        "community_can_mark_relevant",
        "community_can_pin",
        "community_can_read_description",
        "community_can_read_posts",
        "community_can_request_access",
        "community_description",
        "community_drive_folder",
        "community_instance_id",
        "community_is_following",
        "community_is_request_access_pending",
        "community_post_statuses",
        "community_post_types",
        "community_tag_uuids",
        "community_tags_details",
        "community_privacy",
        "community_properties",
        "community_thumbnail",
        "community_title",
        "community_url",
        "community_has_secured_repository"
    )

    /**
     * The Handler on the main looper makes onChange run on the main thread, so observers are
     * notified there.
     */
    private val contentObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            refreshObservable.notifyChanged()
        }
    }

    /**
     * The observable is looked up when the change arrives rather than captured. If the community
     * was unregistered in the meantime, the lookup returns null and the change is dropped.
     */
    private fun createCommunityObserver(communityId: String): ContentObserver {
        return object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                val baseObservable = observablesByCommunity.get(communityId)
                baseObservable?.notifyChanged()
            }
        }
    }

    /**
     * Returns null when the query yields no cursor or no row. updateFollowState reads that null as
     * "no cached row", so it neither writes nor restores the provider.
     */
    private fun readFollowState(communityId: String): FollowState? {
        val uri = CommunityUris.buildUri(communityId)
        // use closes the cursor on both return paths inside the block.
        contentResolver.query(uri, FOLLOW_PROJECTION, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val community = cursor.cursorToCommunity()
                return FollowState.fromFlags(community.canFollow, community.areNotificationsEnabled, community.isFollowing)
            } else {
                return null
            }
        }
        return null
    }

    /**
     * Reuses FOLLOW_PROJECTION, which also carries the two access-request columns. Null means the
     * same as in readFollowState.
     */
    private fun readRequestAccessState(communityId: String): AccessRequestState? {
        val uri = CommunityUris.buildUri(communityId)
        contentResolver.query(uri, FOLLOW_PROJECTION, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val community = cursor.cursorToCommunity()
                return AccessRequestState.fromFlags(
                    community.canRequestAccess,
                    community.isRequestAccessPending
                )
            } else {
                return null
            }
        }
        return null
    }

    /**
     * Updates the existing row on the community URI with no selection. All three follow flags are
     * written together, so a restore puts back the complete earlier state.
     */
    private fun writeFollowState(communityId: String, followState: FollowState) {
        val values = ContentValues()
        values.put("community_id", communityId)
        values.putBoolean(
            "community_are_notifications_enabled",
            followState.notifications
        )
        values.putBoolean(
            "community_is_following",
            followState.followed
        )
        values.putBoolean("community_can_follow", followState.visible)
        contentResolver.update(CommunityUris.buildUri(communityId), values, null, null)
    }

    /**
     * Picks the endpoint mainly from the target state. Any move to NOT_FOLLOWED unfollows, and any
     * move to FOLLOWED_WITH_NOTIFICATIONS marks notifications unread, whatever the source state.
     * Other targets throw IllegalArgumentException, which updateFollowState does not catch because
     * it only catches IOException.
     */
    private fun sendFollowRequest(communityId: String, fromFollowState: FollowState, toFollowState: FollowState): ApiResponse<*> {
        return when (toFollowState) {
            FollowState.NOT_FOLLOWED -> 
                apiClient.unfollowCommunity(
                    CommunityFollowRequest(organizationId = null, communityId = communityId)
                )
            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> 
                apiClient.markCommunityNotificationsUnread(CommunityNotificationsRequest(communityId))
            // FOLLOWED needs the source state: NOT_FOLLOWED → FOLLOWED follows the community,
            // while FOLLOWED_WITH_NOTIFICATIONS → FOLLOWED marks notifications read. Any other
            // source throws.
            FollowState.FOLLOWED -> when (fromFollowState) {
                FollowState.NOT_FOLLOWED -> apiClient.followCommunity(
                    CommunityFollowRequest(
                        organizationId = null, communityId = communityId
                    )
                )
                FollowState.FOLLOWED_WITH_NOTIFICATIONS -> 
                    apiClient.markCommunityNotificationsRead(
                        CommunityNotificationsRequest(communityId)
                    )
                else -> throw IllegalArgumentException(
                    "Impossible to update the FollowState from " + fromFollowState + " to FOLLOWED"
                )
            }
            else -> throw IllegalArgumentException("FollowState with value " + toFollowState + " is not handled")
        }
    }

    /**
     * Same pattern as writeFollowState, writing both access-request flags so that a rollback
     * restores them as a pair.
     */
    private fun writeRequestAccessState(communityId: String, state: AccessRequestState) {
        val values = ContentValues()
        values.put("community_id", communityId)
        values.putBoolean(
            "community_can_request_access",
            state.canRequest
        )
        values.putBoolean(
            "community_is_request_access_pending",
            state.pending
        )
        contentResolver.update(CommunityUris.buildUri(communityId), values, null, null)
    }

    /**
     * Only the CAN_REQUEST_ACCESS → REQUEST_PENDING transition is sent. Every other pair throws
     * IllegalArgumentException before any network call.
     */
    private fun sendRequestAccessRequest(communityId: String, fromRequestAccessState: AccessRequestState, toRequestAccessState: AccessRequestState): ApiResponse<*> {
        if (fromRequestAccessState == AccessRequestState.CAN_REQUEST_ACCESS && toRequestAccessState == AccessRequestState.REQUEST_PENDING) {
            val response = apiClient.requestCommunityAccess(CommunityRequestAccessRequest(communityId))
            // On 503, reload the community and treat an already pending request as a success
            return if (response.code == ApiError.SERVICE_UNAVAILABLE.code()) {
                // Runs a full download sync, a second network round trip, so the pending flag is
                // checked against fresh server data.
                val communityState = loadCommunity(CommunityRef.ById(communityId), false)
                if (communityState is FilterUiState.Success && communityState.data.accessState == AccessRequestState.REQUEST_PENDING) {
                    // Rewritten as a success with the OK code and the original headers, so
                    // updateRequestAccessState keeps the optimistic REQUEST_PENDING state instead
                    // of rolling it back.
                    ApiResponse.success(Unit, ApiError.OK.code(), response.headers)
                } else {
                    response
                }
            } else {
                response
            }
        } else {
            throw IllegalArgumentException("RequestAccessState with value " + toRequestAccessState + " is not handled")
        }
    }

    /**
     * Only the first observer for a community creates the BaseQuery and registers a content
     * observer. With notifyForDescendants false, changes to descendant URIs do not trigger it.
     */
    override fun registerObserver(communityId: String, observer: DataSetObserver) {
        var baseObservable = observablesByCommunity.get(communityId)
        if (baseObservable == null) {
            baseObservable = BaseQuery()
            observablesByCommunity.put(communityId, baseObservable)
            val communityObserver = createCommunityObserver(communityId)
            observersByCommunity.put(communityId, communityObserver)
            contentResolver.registerContentObserver(CommunityUris.buildUri(communityId), false, communityObserver)
        }
        baseObservable.registerObserver(observer)
    }

    /**
     * Returns Failure without syncing when the user is not authenticated. Otherwise the sync runs
     * on the calling thread, and its outcome is mapped using the current account's type.
     */
    override fun loadCommunity(communityIdentifier: CommunityRef, analyticsEnabled: Boolean?): FilterUiState {
        val authState = ownerUseCase.getAuthState()

        if (authState !is AuthState.Authenticated) {
            return FilterUiState.Failure("User not connected")
        } else {
            val syncSpec = SyncSpec.of(SyncSpec.ItemType.COMMUNITY_DETAILS)
                .setKind(SyncSpec.SyncKind.DOWNLOAD)
                .putBoolean("key:areAnalyticsEnabled", analyticsEnabled)
            // A BySlug reference sends both the community slug and the instance slug. The
            // identifier reported in the progress event is the id or the community slug.
            val identifier: String = when (communityIdentifier) {
                is CommunityRef.ById -> {
                    syncSpec.putString("key:communityId", communityIdentifier.id)
                    communityIdentifier.id
                }
                is CommunityRef.BySlug -> {
                    syncSpec.putString("key:communitySlug", communityIdentifier.slug)
                    syncSpec.putString("key:instanceSlug", communityIdentifier.instanceSlug)
                    communityIdentifier.slug
                }
            }

            // The in-progress event is sent before the sync starts, so listeners see the request
            // before any result.
            requestEventRepository.onRequestEvent(
                SyncEvent.inProgress(SyncEvent.EventType.COMMUNITY_DETAILS, identifier)
            )
            // A new CommunitySync is built on every call, so no sync state carries over between
            // loads.
            val communitySync = CommunitySync.create(
                context,
                apiClient,
                contentResolver,
                refreshResolver,
                requestEventRepository,
                timeProvider
            )

            val syncResult = SyncResult()
            val responseOutcome = communitySync.performSync(syncSpec, syncResult)!!

            return responseOutcome.map(authState.owner.currentAccount.accountType)
        }
    }

    /**
     * Reverses registerObserver. Once the last observer is gone, the BaseQuery and the content
     * observer are both dropped, so a later registerObserver starts fresh.
     */
    override fun unregisterObserver(communityId: String, observer: DataSetObserver) {
        val baseObservable = observablesByCommunity.get(communityId)
        if (baseObservable != null) {
            baseObservable.unregisterObserver(observer)
            if (!baseObservable.hasObservers()) {
                observablesByCommunity.remove(communityId)
                val communityObserver = observersByCommunity.get(communityId)
                if (communityObserver != null) {
                    contentResolver.unregisterContentObserver(communityObserver)
                    observersByCommunity.remove(communityId)
                }
            }
        }
    }

    /**
     * Returns null when the user is not authenticated or the query finds no rows. Rows are sorted
     * by following status (descending), grouped by community id, and mapped to Community. If there
     * are several groups, the first one after the sort is returned.
     */
    override fun queryCommunity(communityId: String): Community? {
        val authState = ownerUseCase.getAuthState()

        if (authState !is AuthState.Authenticated) {
            return null
        } else {
            val uri = CommunityUris.buildUri(communityId)
            val cursor = contentResolver.query(uri, COMMUNITY_PROJECTION, null, null, "community_is_following DESC")
            cursor.use {
                if (CursorChecks.hasRows(cursor)) {
                    // hasRows has already been checked. requireNotNull narrows the nullable cursor
                    // type for the calls that follow.
                    requireNotNull(cursor)
                    val idColumnIndex = cursor.getColumnIndex("community_id")
                    return cursor.rowsOf()
                        .groupBy(idColumnIndex, KeyReaders.STRING).map { it.cursorToCommunity() }
                        .map { it.toCommunity(authState.owner.currentAccount.accountType) }
                        .first()
                } else {
                    return null
                }
            }
        }
    }

    /**
     * Optimistic update with rollback. The provider and the local data source are each written
     * only if they held a value before, and on failure each is restored to exactly what was read.
     */
    override fun updateRequestAccessState(
        communityId: String,
        fromRequestAccessState: AccessRequestState,
        toRequestAccessState: AccessRequestState
    ): OperationState {
        val cachedAccessState = readRequestAccessState(communityId)
        val previousAccessState = communityLocalDataSource.getRequestAccessState(communityId)
        
        if (previousAccessState != null) {
            communityLocalDataSource.updateRequestAccessState(communityId, toRequestAccessState)
        }
        if (cachedAccessState != null) {
            writeRequestAccessState(communityId, toRequestAccessState)
        }
        
        // The local data source wins over the caller's claim. For example, with local
        // REQUEST_PENDING, caller CAN_REQUEST_ACCESS and target REQUEST_PENDING, the states match
        // and a generic error is returned without any request.
        val actualPreviousState = previousAccessState ?: fromRequestAccessState
        
        if (actualPreviousState == toRequestAccessState) {
            return OperationState.OperationError(context.getString(ResourceIds.errorGeneric))
        }
        
        // A network IOException restores both stores, then returns the access-request error
        // without a server message.
        val response = try {
            sendRequestAccessRequest(communityId, actualPreviousState, toRequestAccessState)
        } catch (e: IOException) {
            if (previousAccessState != null) {
                communityLocalDataSource.updateRequestAccessState(communityId, previousAccessState)
            }
            if (cachedAccessState != null) {
                writeRequestAccessState(communityId, cachedAccessState)
            }
            return OperationState.OperationError(context.getString(ResourceIds.error_request_access))
        }
        
        if (!response.isSuccessful) {
            if (previousAccessState != null) {
                communityLocalDataSource.updateRequestAccessState(communityId, previousAccessState)
            }
            if (cachedAccessState != null) {
                writeRequestAccessState(communityId, cachedAccessState)
            }
            
            // The error text embeds the server's message taken from the response.
            return when (toRequestAccessState) {
                AccessRequestState.REQUEST_PENDING -> OperationState.OperationError(context.getString(ResourceIds.error_request_access, response.errorMessage(context)))
                else -> throw IllegalStateException("RequestAccessState not handled in error, newState=" + toRequestAccessState + ", previousState=" + actualPreviousState)
            }
        }
        
        // On success the community is re-synced, so the provider row reflects the server rather
        // than the optimistic write. The load result is ignored.
        loadCommunity(CommunityRef.ById(communityId), false)
        return OperationState.OperationIdle
    }

    /**
     * Same optimistic flow as updateRequestAccessState, using the three follow flags and the
     * follow endpoints.
     */
    override fun updateFollowState(
        communityId: String,
        fromFollowState: FollowState,
        toFollowState: FollowState
    ): OperationState {
        val cachedFollowState = readFollowState(communityId)
        val previousState = communityLocalDataSource.getFollowState(communityId)
        if (previousState != null) {
            communityLocalDataSource.updateFollowState(communityId, toFollowState)
        }
        if (cachedFollowState != null) {
            writeFollowState(communityId, toFollowState)
        }
        
        // Example: local state null, caller says NOT_FOLLOWED, target FOLLOWED; sendFollowRequest
        // then calls followCommunity.
        val actualPreviousState = previousState ?: fromFollowState
        
        if (actualPreviousState == toFollowState) {
            return OperationState.OperationError(context.getString(ResourceIds.errorGeneric))
        }
        
        val response = try {
            sendFollowRequest(communityId, actualPreviousState, toFollowState)
        } catch (e: IOException) {
            if (previousState != null) {
                communityLocalDataSource.updateFollowState(communityId, previousState)
            }
            if (cachedFollowState != null) {
                writeFollowState(communityId, cachedFollowState)
            }
            return OperationState.OperationError(context.getString(ResourceIds.error_follow_update))
        }
        
        if (!response.isSuccessful) {
            if (previousState != null) {
                communityLocalDataSource.updateFollowState(communityId, previousState)
            }
            if (cachedFollowState != null) {
                writeFollowState(communityId, cachedFollowState)
            }
            
            // The message depends on the transition. For example, FOLLOWED →
            // FOLLOWED_WITH_NOTIFICATIONS uses error_enable_notifications, while NOT_FOLLOWED →
            // FOLLOWED_WITH_NOTIFICATIONS uses error_follow.
            val errorString = when (toFollowState) {
                FollowState.NOT_FOLLOWED -> context.getString(ResourceIds.error_unfollow, response.errorMessage(context))
                FollowState.FOLLOWED_WITH_NOTIFICATIONS -> when (actualPreviousState) {
                    FollowState.NOT_FOLLOWED -> context.getString(ResourceIds.error_follow, response.errorMessage(context))
                    FollowState.FOLLOWED -> context.getString(ResourceIds.error_enable_notifications, response.errorMessage(context))
                    else -> throw IllegalStateException("FollowState not handled in error, newState=" + toFollowState + ", previousState=" + actualPreviousState)
                }
                FollowState.FOLLOWED -> when (actualPreviousState) {
                    FollowState.NOT_FOLLOWED -> context.getString(ResourceIds.error_follow, response.errorMessage(context))
                    FollowState.FOLLOWED_WITH_NOTIFICATIONS -> context.getString(ResourceIds.error_disable_notifications, response.errorMessage(context))
                    else -> throw IllegalStateException("FollowState not handled in error, newState=" + toFollowState + ", previousState=" + actualPreviousState)
                }
            }
            
            return OperationState.OperationError(errorString)
        }
        
        loadCommunity(CommunityRef.ById(communityId), false)
        return OperationState.OperationIdle
    }

    companion object {
        /**
         * Shared by readFollowState and readRequestAccessState, so both read through a single
         * query shape.
         */
        private val FOLLOW_PROJECTION = arrayOf(
            "community_id",
            "community_are_notifications_enabled",
            "community_can_request_access",
            "community_is_following",
            "community_is_request_access_pending"
        )
    }
}
