/*
 * Models a user activity as a closed set of seven variants, each holding the same three values:
 * when it happened, which user did it and the optional ContentParent it belongs to.
 */
package app.content13

import app.model.enums.UserInfo.SimpleUserInfo
import app.time.Timestamp

/**
 * Being sealed, a when over Activity2 can be exhaustive without an else branch, and because every
 * variant has identical fields, only the class tells them apart.
 */
sealed class Activity2 {

    abstract val date: Timestamp

    /**
     * Null when the activity belongs to no ContentParent.
     */
    abstract val parent : ContentParent?

    abstract val user : SimpleUserInfo

    data class Attendee(
        override val date: Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ): Activity2()

    data class Comment(
        override val date: Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ) : Activity2()

    data class Enrollment(
        override val date: Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ): Activity2()

    data class Follow(
        override val date : Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ) : Activity2()

    data class New(
        override val date: Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ) : Activity2()

    data class Share(
        override val date: Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ) : Activity2()

    /**
     * Unknown keeps date, user and parent like every other variant.
     */
    data class Unknown(
        override val date: Timestamp,
        override val user: SimpleUserInfo,
        override val parent: ContentParent?
    ) : Activity2()
}
