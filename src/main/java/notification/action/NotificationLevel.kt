/*
 * Models a closed set of destinations the notification center can be at, so a when over
 * NotificationLevel can be exhaustive without an else branch. Two stateless levels exist as
 * singletons, the destination cases carry the notificationId that led there plus the target's ids,
 * and Finished closes navigation.
 */
package notification.action

import com.calvinor.android.features.notification.model.NotificationShareableContent
import feed.state.ResourceItem

sealed class NotificationLevel {

    /**
     * Singleton with no data, so every HomeLevel reference is the same instance and compares
     * equal.
     */
    object HomeLevel : NotificationLevel()

    object RootLevel : NotificationLevel()

    data class Content(
        val notificationId: String,
        val contentId: String,
        val commentId: String?
    ) : NotificationLevel()

    /**
     * Unlike the id-based cases, this carries a whole NotificationShareableContent object instead
     * of target ids.
     */
    data class GarriLio(
        val notificationId: String,
        val shareableContent: NotificationShareableContent
    ) : NotificationLevel()

    data class Post(
        val notificationId: String,
        val communityId: String,
        val postId: String,
        val commentId: String?
    ) : NotificationLevel()

    data class Event(
        val notificationId: String,
        val eventId: String,
        val url: String,
        val commentId: String?
    ) : NotificationLevel()

    data class Article(
        val notificationId: String,
        val articleId: String,
        val url: String,
        val commentId: String?
    ) : NotificationLevel()

    data class ReportCenter(
        val notificationId: String,
        val entityIdentifier: ResourceItem
    ) : NotificationLevel()

    data class LearningObject(
        val notificationId: String,
        val id: String,
        val url: String
    ) : NotificationLevel()

    data class LearningDuel(
        val notificationId: String,
        val id: String,
        val url: String
    ) : NotificationLevel()

    /**
     * The only case holding no ids, just the fromUp flag.
     */
    data class Finished(val fromUp: Boolean) : NotificationLevel()
}
