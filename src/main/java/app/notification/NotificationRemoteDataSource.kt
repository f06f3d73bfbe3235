/*
 * Wraps each notification endpoint of ApiClient2 in a synchronous call that returns a use-case
 * result instead of throwing. Every method follows one pattern: send the request, map a successful
 * body to models or an idle state, map an unsuccessful response to the server's error message, and
 * map an IOException to the NETWORK_ERROR resource. List and single-notification bodies go through
 * toNotificationModel with the two builders and the owner id, and every unread count returned
 * passes through formatBadgeCount. The class holds no state between calls beyond its injected
 * collaborators.
 */
package app.notification

import android.content.Context
import app.api.ApiClient2
import app.di3.ResourceIds
import app.feed2.LoadState
import app.helpers.LanguageProvider
import app.media3.NameResolver
import app.result3.UserNameFormatter
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.NotificationListRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsUnreadRequest
import com.calvinor.android.http.model.request.RecentActivityRequest
import com.calvinor.android.http.model.response.ApiNotificationCountResponse
import com.calvinor.android.http.model.response.ApiNotificationGroupListResponse
import com.calvinor.android.http.model.response.NotificationGroupResponse
import notification.usecase.NotificationListResult
import notification.usecase.NotificationResult
import notification.usecase.RemoteNotificationDataSource
import notification.usecase.UnreadCountResult
import java.io.IOException

/**
 * The two builders are only passed through to toNotificationModel, and the context is only used to
 * read error messages from failed responses.
 */
class NotificationRemoteDataSource(
    private val apiClient: ApiClient2,
    private val context: Context,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: UserNameFormatter,
    private val learningWebLinkUrlBuilder: NameResolver,
) : RemoteNotificationDataSource {

    /**
     * Turns the server's unread count text into the badge label: empty when nothing is unread, the
     * number itself up to 30, and "30+" above that. For example "7" gives "7", "30" gives "30",
     * "31" gives "30+" and "0" gives an empty string; a negative number such as "-2" falls into
     * the last branch and is shown as is.
     */
    private fun formatBadgeCount(unreadCount: String?): String {
        return when (val intCount = unreadCount?.toIntOrNull()) {
            // A null count becomes an empty string, while text that is not an integer, such as
            // "abc", is passed through unchanged.
            null -> unreadCount ?: ""
            0 -> ""
            else -> if (intCount > 30) "30+" else intCount.toString()
        }
    }

    override fun getUnreadCount(organizationId: String, ownerId: String): UnreadCountResult {
        return try {
            // Neither id is sent; the request takes no arguments, and the count is read from the
            // body of the response.
            val response = apiClient.fetchCurrentSession()

            if (response.isSuccessful) {
                // The body is cast as nullable, so an empty body gives a null count and therefore
                // an empty badge.
                val result = (response.body() as ApiNotificationCountResponse?)?.unreadCount
                val formattedString = formatBadgeCount(result)

                UnreadCountResult.UnreadCountSuccessResult(formattedString)
            } else {
                // A failed response is turned into the server's message text, read with the
                // Android context.
                UnreadCountResult.UnreadCountErrorResult(ErrorMessage.fromMessage(response.errorMessage(context)))
            }
        } catch (e: IOException) {
            // Only IOException is caught; any other exception thrown above reaches the caller.
            UnreadCountResult.UnreadCountErrorResult(ErrorMessage.fromResId(ResourceIds.NETWORK_ERROR))
        }
    }

    /**
     * Fetches the page that follows cursor with the same request as getNotifications plus that
     * cursor, and returns the next cursor so the caller can chain further pages.
     */
    override fun getNotificationsPage(
        organizationId: String,
        ownerId: String,
        unreadOnly: Boolean,
        maxResults: Int,
        instanceIds: List<String>?,
        cursor: String,
    ): NotificationListResult {
        return try {
            // isRead is sent as false when only unread items are wanted and left null otherwise;
            // the language tag comes from the default language and the sort order from
            // ChatUser.defaultSortOrder.
            val response = apiClient.fetchNotifications(
                NotificationListRequest(
                    cursor = cursor,
                    isRead = if (unreadOnly) false else null,
                    lang = languageProvider.defaultLanguage.languageTag,
                    maxResults = maxResults,
                    sortOrder = ChatUser.defaultSortOrder(),
                    instanceIds = instanceIds,
                ),
                ApiNotificationGroupListResponse.fields,
            )
            if (response.isSuccessful) {
                // This cast is non-nullable, so a successful response is expected to carry a body;
                // a null body throws here, and that exception is not one the catch below handles.
                val notificationGroupListResponse = response.body() as ApiNotificationGroupListResponse
                // Groups that toNotificationModel maps to null are dropped, and a missing item
                // list becomes an empty list, so items is never null; the unread count comes from
                // the same body and is formatted for the badge.
                NotificationListResult.NotificationListSuccessResult(
                    items = notificationGroupListResponse.items?.mapNotNull { notificationGroupResponse ->
                        notificationGroupResponse.toNotificationModel(
                            userImageUrlBuilder = userImageUrlBuilder,
                            learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                            ownerId = ownerId,
                        )
                    } ?: emptyList(),
                    cursor = notificationGroupListResponse.cursor,
                    unreadCount = formatBadgeCount((response.body() as ApiNotificationGroupListResponse?)?.unreadNotificationsCount),
                )
            } else {
                NotificationListResult.NotificationListErrorResult(
                    errorMessage = ErrorMessage.fromMessage(response.errorMessage(context)),
                )
            }
        } catch (e: IOException) {
            NotificationListResult.NotificationListErrorResult(
                errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR),
            )
        }
    }

    /**
     * Success returns LoadStateIdle and carries no data; the ids are not sent, since
     * fetchReportData takes no arguments.
     */
    override fun markAllAsSeen(organizationId: String, ownerId: String): LoadState {
        return try {
            val response = apiClient.fetchReportData()

            if (response.isSuccessful) {
                LoadState.LoadStateIdle
            } else {
                LoadState.Error(error = ErrorMessage.fromMessage(response.errorMessage(context)))
            }
        } catch (e: IOException) {
            LoadState.Error(error = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
        }
    }

    /**
     * Sends the notification id and, on success, returns the updated notification built from the
     * group in the response.
     */
    override fun markAsUnread(organizationId: String, ownerId: String, notificationId: String): NotificationResult {
        return try {
            val response = apiClient.markNotificationUnread(
                NotificationMarkAsUnreadRequest(notificationId),
                ApiNotificationGroupListResponse.fields,
            )
            if (response.isSuccessful) {
                val notificationGroupResponse = response.body() as NotificationGroupResponse
                // If the returned group cannot be mapped, the result is an error with the
                // NETWORK_ERROR message, the same one a connection failure produces.
                notificationGroupResponse.notificationGroup.toNotificationModel(
                    userImageUrlBuilder = userImageUrlBuilder,
                    learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                    ownerId = ownerId,
                )?.let { notification ->
                    NotificationResult.NotificationSuccessResult(notification = notification)
                } ?: NotificationResult.NotificationErrorResult(errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
            } else {
                NotificationResult.NotificationErrorResult(errorMessage = ErrorMessage.fromMessage(response.errorMessage(context)))
            }
        } catch (e: IOException) {
            NotificationResult.NotificationErrorResult(errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
        }
    }

    /**
     * Sends the organization and notification ids in a RecentActivityRequest through
     * fetchRecentActivity; success returns LoadStateIdle with no data.
     */
    override fun archive(organizationId: String, ownerId: String, notificationId: String): LoadState {
        return try {
            val response = apiClient.fetchRecentActivity(
                RecentActivityRequest(
                    organizationId = organizationId,
                    notificationId = notificationId,
                ),
            )

            if (response.isSuccessful) {
                LoadState.LoadStateIdle
            } else {
                LoadState.Error(error = ErrorMessage.fromMessage(response.errorMessage(context)))
            }
        } catch (e: IOException) {
            LoadState.Error(error = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
        }
    }

    /**
     * Loads the first page: no cursor is passed, so NotificationListRequest uses its default for
     * it, and everything else, including the mapping of the body, matches getNotificationsPage.
     */
    override fun getNotifications(
        organizationId: String,
        ownerId: String,
        unreadOnly: Boolean,
        maxResults: Int,
        instanceIds: List<String>?,
    ): NotificationListResult {
        return try {
            val response = apiClient.fetchNotifications(
                NotificationListRequest(
                    isRead = if (unreadOnly) false else null,
                    lang = languageProvider.defaultLanguage.languageTag,
                    maxResults = maxResults,
                    sortOrder = ChatUser.defaultSortOrder(),
                    instanceIds = instanceIds,
                ),
                ApiNotificationGroupListResponse.fields,
            )
            if (response.isSuccessful) {
                val notificationGroupListResponse = response.body() as ApiNotificationGroupListResponse
                NotificationListResult.NotificationListSuccessResult(
                    items = notificationGroupListResponse.items?.mapNotNull { notificationGroupResponse ->
                        notificationGroupResponse.toNotificationModel(
                            userImageUrlBuilder = userImageUrlBuilder,
                            learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                            ownerId = ownerId,
                        )
                    } ?: emptyList(),
                    cursor = notificationGroupListResponse.cursor,
                    unreadCount = formatBadgeCount((response.body() as ApiNotificationGroupListResponse?)?.unreadNotificationsCount),
                )
            } else {
                NotificationListResult.NotificationListErrorResult(
                    errorMessage = ErrorMessage.fromMessage(response.errorMessage(context)),
                )
            }
        } catch (e: IOException) {
            NotificationListResult.NotificationListErrorResult(
                errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR),
            )
        }
    }

    /**
     * Mirrors markAsUnread but calls markNotificationsRead; a group that cannot be mapped also
     * ends as a NETWORK_ERROR result.
     */
    override fun markAsRead(organizationId: String, ownerId: String, notificationId: String): NotificationResult {
        return try {
            val response = apiClient.markNotificationsRead(
                NotificationMarkAsReadRequest(notificationId),
                ApiNotificationGroupListResponse.fields,
            )
            if (response.isSuccessful) {
                val notificationGroupResponse = response.body() as NotificationGroupResponse
                notificationGroupResponse.notificationGroup.toNotificationModel(
                    userImageUrlBuilder = userImageUrlBuilder,
                    learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                    ownerId = ownerId,
                )?.let { notification ->
                    NotificationResult.NotificationSuccessResult(notification = notification)
                } ?: NotificationResult.NotificationErrorResult(errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
            } else {
                NotificationResult.NotificationErrorResult(errorMessage = ErrorMessage.fromMessage(response.errorMessage(context)))
            }
        } catch (e: IOException) {
            NotificationResult.NotificationErrorResult(errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
        }
    }

    /**
     * Marks everything read in one request that carries no ids and returns the new count formatted
     * as in getUnreadCount, so a count of "0" clears the badge to an empty string.
     */
    override fun markAllAsRead(organizationId: String, ownerId: String): UnreadCountResult {
        return try {
            val response =
                apiClient.markAllNotificationsRead(NotificationMarkAllAsReadRequest())
            if (response.isSuccessful) {
                val result = (response.body() as ApiNotificationCountResponse?)?.unreadCount
                val formattedString = formatBadgeCount(result)
                UnreadCountResult.UnreadCountSuccessResult(formattedString)
            } else {
                UnreadCountResult.UnreadCountErrorResult(errorMessage = ErrorMessage.fromMessage(response.errorMessage(context)))
            }
        } catch (e: IOException) {
            UnreadCountResult.UnreadCountErrorResult(errorMessage = ErrorMessage.fromResId(resId = ResourceIds.NETWORK_ERROR))
        }
    }
}
