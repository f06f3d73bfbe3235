package app.helpers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account2.HostData
import app.account2.HostProvider
import app.account.SharedAccountPreferences
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.base2.AndroidNotificationController
import app.caching.TopicRepository
import app.db.Database
import app.notification.NotificationChannelAdapter
import app.notification.NotificationRemoteDataSource
import app.notification.NotificationServiceLauncher
import app.notification.NotificationSettingsRepository
import app.markdown.MarkdownRenderer
import app.subscriptions.SubscriptionManager
import app.subscriptions.SyncConfig
import app.state2.Toggleable
import app.time.Timestamp
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData
import app.media3.NameResolver
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiNotificationType
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.http.model.ApiPushNotification
import com.calvinor.android.http.model.ApiPushNotificationGroup
import com.calvinor.android.http.model.ApiPushNotificationType
import com.calvinor.android.http.model.ApiPushType
import com.calvinor.android.features.notification.model.ChannelType
import app.feed2.LocalizedString
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.ApiUserReference
import com.calvinor.android.http.model.ApiUserSimple
import java.util.concurrent.Executor
import notification.usecase.LocalNotificationDataSource
import notification.usecase.NotificationCenterLocalDataSource
import notification.usecase.NotificationUseCaseFactory
import notification.di.NotificationModule
import notification.usecase.NotificationRegistrationDataSource
import notification.usecase.RemoteNotificationDataSource
import task.TaskHandler
import notifications.NotificationChannelManager
import notifications.NotificationHelper
import permission.PermissionUseCase
import usecase.DatabaseTaskHandler

/** The hosts with only an API host ([apiHost]): no pixel host, cookie domain, upload URL or allowed hosts. */
class ApiHostOnly(private val apiHost: HostData?) : HostProvider {
    override fun getApiHost() = apiHost
    override fun getPixelHost(): HostData? = null
    override fun getCookieDomain() = ""
    override fun getMediaUploadBaseUrl() = ""
    override fun getAllowedHosts() = emptyList<String>()
}

/** The user names the notification mapper reads: a sender's link is its id under example.test. */
object TestUserNames : UserNameFormatter {
    override fun combineNames(firstName: String?, lastName: String?) = "$firstName $lastName"
    override fun formatUser(user: ApiUser?) = "https://example.test/users/${user?.resolvedId}"
    override fun formatProfile(profile: ApiUserProfile?) = null
    override fun formatSimpleUser(simpleUser: ApiUserSimple?) = null
    override fun formatReference(user: ApiUserReference?, userName: String?) = null
}

/** No learning links: every name, path and base path is unknown. */
object NoLearningLinks : NameResolver {
    override fun resolveName(mimeType: String?) = null
    override fun buildPath(originalFilename: String?, fileSuffix: String?, mimeType: String?) = null
    override fun getBasePath() = null
}

/**
 * The notification centre's local store in memory: the ids of its ALL and UNREAD lists; [stored] is what it gives back,
 * and [listed] the ALL list's notifications as they were last stored.
 */
class InMemoryNotificationCentre(private val stored: List<NotificationPayload> = emptyList()) : NotificationCenterLocalDataSource {
    val all = mutableListOf<String>()
    val unread = stored.map { it.id }.toMutableList()
    private val listed = mutableListOf<NotificationPayload>()
    private val observed = MutableLiveData<List<NotificationPayload>>(emptyList())

    override fun replaceNotifications(organizationId: String, ownerId: String, notifications: List<NotificationPayload>, clearExisting: Boolean) {
        if (clearExisting) all.clear().also { listed.clear() }
        all += notifications.map { it.id }
        listed += notifications
        observed.postValue(listed.toList())
    }
    override fun replaceUnreadNotifications(organizationId: String, ownerId: String, notifications: List<NotificationPayload>, clearExisting: Boolean) {
        if (clearExisting) unread.clear()
        unread += notifications.map { it.id }
    }
    override fun deleteNotifications(organizationId: String, ownerId: String) = all.clear()
    override fun deleteUnreadNotifications(organizationId: String, ownerId: String) = unread.clear()
    override fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String) = Unit.also { unread -= notificationId }
    override fun deleteNotification(organizationId: String, ownerId: String, notificationId: String) = Unit.also { all -= notificationId }
    override fun addNotification(organizationId: String, ownerId: String, notification: NotificationPayload) = Unit.also { unread += notification.id }
    override fun deleteOwnerNotificationData(organizationId: String, ownerId: String) = Unit
    override fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationData) = Unit
    override fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationData?> = MutableLiveData(null)
    override fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> = MutableLiveData(emptyList())
    override fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> = observed
    override fun getNotifications(organizationId: String, ownerId: String) = stored
}

/** No store of the pushed notifications' payloads: nothing is kept. */
object NoStoredNotifications : LocalNotificationDataSource {
    override fun insert(organizationId: String, ownerId: String, notification: NotificationPayload) = Unit
    override fun deleteAll(organizationId: String, ownerId: String) = Unit
    override fun deleteById(organizationId: String, ownerId: String, notificationId: String) = Unit
    override fun insertAll(organizationId: String, ownerId: String, notifications: List<NotificationPayload>) = Unit
    override fun getAll(organizationId: String, ownerId: String) = emptyList<NotificationPayload>()
    override fun getById(organizationId: String, ownerId: String, notificationId: String): NotificationPayload? = null
}

/** The notification use cases as the program builds them, over [remote] and [centre], their results posted through [main]. */
fun notificationUseCases(context: Context, owners: OwnerLocalDataSource, remote: NotificationRemoteDataSource, centre: NotificationCenterLocalDataSource, main: Executor): NotificationUseCaseFactory {
    val system = AndroidNotificationController(context)
    val database = object : Database {}
    return NotificationUseCaseFactory(
        systemNotifications(context, owners, remote, centre, DatabaseTaskHandler(main)),
        remote, NoStoredNotifications, SyncConfig(database), centre, owners, system,
        TopicRepository(UnconfinedDispatchers, database, object : app.coroutines.FeatureFlags {}, object : app.legacy.ContentCache {}),
        DatabaseTaskHandler(main),
    )
}

/**
 * The device's notifications as the program builds them: the channel store over the system's notifications, in English,
 * without web-link builders; a notification marked as read is marked so over [remote] and [centre] on [tasks] (by
 * default none is run).
 */
fun systemNotifications(
    context: Context, owners: OwnerLocalDataSource, remote: RemoteNotificationDataSource = unused(),
    centre: NotificationCenterLocalDataSource = InMemoryNotificationCentre(), tasks: TaskHandler = DatabaseTaskHandler {},
): SubscriptionManager {
    val system = AndroidNotificationController(context)
    return SubscriptionManager(
        NotificationHelper(context, EnglishLanguages, MarkdownRenderer(context, null, ApiHostOnly(null)), system),
        NotificationSettingsRepository(context, owners, permissions.PermissionDataSourceImpl(system), system),
        null, null, owners, remote, centre, tasks,
    )
}

/**
 * The permission use case as the component's createPermissionUseCase builds it: the system's notification permission
 * and channels, push registration over [tokens] (or [registration], for a test that counts them: JobIntentService
 * keeps its job scheduler from the first test that enqueued one).
 */
fun permissionUseCase(
    context: Context, owners: OwnerLocalDataSource, tokens: OrganizationTokenLocalDataSource,
    registration: NotificationRegistrationDataSource = NotificationServiceLauncher(context, tokens),
): PermissionUseCase {
    val system = AndroidNotificationController(context)
    val cleaner = object : Toggleable {
        override fun start() = Unit
        override fun stop() = Unit
    }
    val module = NotificationModule()
    return module.provideNotificationRepository(
        UnconfinedDispatchers, module.providePermissionDataSource(system),
        NotificationChannelAdapter(NotificationChannelManager(owners, AppPreferences(context), context, system, cleaner)),
        registration, owners, SharedAccountPreferences(context),
    )
}

/** A stored notification group: one new-content action by u2 in organisation o1, read or unread. */
fun notificationGroup(id: String, read: Boolean) = ApiNotificationGroup(
    actions = listOf(
        ApiNotificationAction(
            _id = "a-$id", creationDate = Timestamp(1_000), status = ApiStatus.LIVE,
            sender = ApiUser(_id = "u2", firstName = "Ada", lastName = "Lovelace"),
        )
    ),
    notification = ApiNotification(
        _id = id, isRead = read, type = ApiNotificationType.CONTENT_NEW, status = ApiStatus.LIVE, customerId = "o1",
        creationDate = Timestamp(1_000), updateDate = Timestamp(2_000),
        genericContent = ApiNotification.ApiGenericContent(
            _id = "c-$id", authorId = "u2", excerpt = null, slug = null, title = null, type = null, url = null,
        ),
    ),
)

/** A push of [type] about the post p1 of the community c1, from Ada Lovelace, counted [actionCount] times. */
fun postPush(type: ApiPushNotificationType, id: String = "n1", actionCount: Int? = null) = ApiPush(
    ApiPushNotificationGroup(
        _actions = listOf(ApiNotificationAction("a1", creationDate = Timestamp(2_000L), sender = ApiUser("u1", firstName = "Ada", lastName = "Lovelace"), status = ApiStatus.LIVE)),
        notification = ApiPushNotification(
            _id = id, channel = ChannelType.POST, creationDate = Timestamp(1_000L), customerId = "c1", type = type,
            genericContent = ApiPushNotification.ApiGenericContent("p1", excerpt = null, slug = null, title = LocalizedString(mapOf("en" to "Garden party")), type = null, url = null),
            parentGenericContent = ApiPushNotification.ApiGenericContent("c1", excerpt = null, slug = null, title = LocalizedString(mapOf("en" to "Gardeners")), type = null, url = null),
            updateDate = Timestamp(1_000L), actionCount = actionCount, additionalContext = null,
        ),
    ),
    null, "a1", ApiPushType.NOTIFICATION, "NOTIFICATION", "1",
)
