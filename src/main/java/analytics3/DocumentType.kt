package analytics3

import app.helpers.filterNonNullValues

/**
 * Type of document for tracking.
 *
 * @property name name of the document type
 * @property category category of the document type
 */
sealed class DocumentType(name: String, category: EventCategory? = null) :
    AnalyticsEvent2(name, category ?: EventCategory.SCREEN_VIEW) {
    // region Chat

    /**
     * Chat conversation, from menu, User Profile button is clicked
     */
    data object ChatConversationMenuProfile : DocumentType(
        name = "Android | Chat | Conversation > User Profile from menu",
        category = EventCategory.USER_ACTION
    )

    // endregion

    // region Notification center

    /**
     * Notification center
     */
    data object NotificationCenterUnreadTab : DocumentType(
        name = "Android | Notification center"
    ) {
        /**
         * NotificationCenterUnreadTab has no category, so it keeps the default null, like the
         * other screen views. The tab value matches the one used by the unread refresh event.
         */
        override fun params(): Map<String, String> {
            return mapOf("notifications_tab" to "unread")
        }
    }

    /**
     * Notification center
     */
    data object NotificationCenterRefreshAll : DocumentType(
        name = "Android | Notification center > Pull to refresh",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * This shares its name with NotificationCenterRefreshUnread. The "notifications_tab" value
         * is the only thing that tells the two refresh events apart, so keep the two values
         * different.
         */
        override fun params(): Map<String, String> {
            return mapOf("notifications_tab" to "all")
        }
    }

    /**
     * Notification center
     */
    data object NotificationCenterRefreshUnread : DocumentType(
        name = "Android | Notification center > Pull to refresh",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * This is the unread counterpart of NotificationCenterRefreshAll, and it has the same
         * name. Only the "unread" tab value distinguishes it.
         */
        override fun params(): Map<String, String> {
            return mapOf("notifications_tab" to "unread")
        }
    }

    /**
     * Notification center
     */
    data object NotificationCenterSettings : DocumentType(
        name = "Android | Notification center > Notification settings",
        category = EventCategory.USER_ACTION
    )

    // endregion

    // region Notification settings

    /**
     * Notification settings
     */
    data object NotificationSettings : DocumentType(
        name = "Android | Settings | Notifications"
    )

    // endregion

    // region Communities

    /**
     * Community post comment edit.
     *
     * @property postId ID of the post
     */
    data class PostCommentEdition(val postId: String) : DocumentType(
        name = "Android | Communities | Post | Comment edit"
    ) {
        /**
         * Only the post ID is sent. No community or comment ID is attached to this event.
         */
        override fun params(): Map<String, String> {
            return mapOf(
                "post_id" to postId
            )
        }
    }

    /**
     * Comment > Open Play video
     *
     * @property playlistId Playlist ID
     * @property videoId Video ID
     * @property communityId Community ID
     * @property postId Post ID
     * @property commentId Comment ID
     */
    data class PostCommentPlayVideoOpen(
        val playlistId: String?,
        val videoId: String?,
        val communityId: String,
        val postId: String,
        val commentId: String
    ) : DocumentType(
        name = "Android | Communities | Post details > Open comment Play video",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            // Null playlist or video IDs are dropped by filterNonNullValues, so the map can be
            // typed Map<String, String>. The three required IDs are always present.
            return mapOf(
                "playlist_id" to playlistId,
                "video_id" to videoId,
                "community_id" to communityId,
                "post_id" to postId,
                "comment_id" to commentId
            ).filterNonNullValues()
        }
    }

    /**
     * Post details.
     *
     * @property communityId ID of the community the post belongs to
     * @property postId ID of the post being viewed
     */
    data class PostDetails(val communityId: String, val postId: String) : DocumentType(
        name = "Android | Communities | Post details"
    ) {
        /**
         * This is the screen view for a post, with no category. PostDetailsLike sends the same two
         * keys under a USER_ACTION name.
         */
        override fun params(): Map<String, String> {
            return mapOf(
                "community_id" to communityId,
                "post_id" to postId
            )
        }
    }

    /**
     * Post details > Edit
     *
     * @property postId ID of the post being edited
     */
    data class PostDetailsEdit(val postId: String): DocumentType(
        name = "Android | Communities | Post details > Edit",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            return mapOf(
                "post_id" to postId
            )
        }
    }

    /**
     * Post details > Register
     *
     * @property eventId ID of the event
     */
    data class PostDetailsEventRegister(val eventId: String): DocumentType(
        name = "Android | Communities | Post details > Register",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * Register and Unregister send only the event ID. The post and community of the event are
         * not included.
         */
        override fun params(): Map<String, String> {
            return mapOf(
                "event_id" to eventId
            )
        }
    }

    /**
     * Post details > Unregister
     *
     * @property eventId ID of the event
     */
    data class PostDetailsEventUnregister(val eventId: String): DocumentType(
        name = "Android | Communities | Post details > Unregister",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            return mapOf(
                "event_id" to eventId
            )
        }
    }

    /**
     * Post details > Like
     *
     * @property communityId ID of the community the post belongs to
     * @property postId ID of the post being viewed
     */
    data class PostDetailsLike(val communityId: String, val postId: String) : DocumentType(
        name = "Android | Communities | Post details > Like",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            return mapOf(
                "community_id" to communityId,
                "post_id" to postId
            )
        }
    }

    /**
     * Post details > Open Play video
     *
     * @property playlistId Playlist ID
     * @property videoId Video ID
     * @property communityId Community ID
     * @property postId Post ID
     */
    data class PostDetailsPlayVideoOpen(
        val playlistId: String? = null,
        val videoId: String? = null,
        val communityId: String,
        val postId: String
    ) : DocumentType(
        name = "Android | Communities | Post details > Open Play video",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            // Same rule as the comment variant: missing playlist or video IDs are left out rather
            // than sent as null. Both default to null, so callers may pass only the community and
            // post IDs.
            return mapOf(
                "playlist_id" to playlistId,
                "video_id" to videoId,
                "community_id" to communityId,
                "post_id" to postId
            ).filterNonNullValues()
        }
    }

    /**
     * Community post details > Save.
     *
     * @property postId ID of the post being saved
     */
    data class PostDetailsSave(val postId: String) : DocumentType(
        name = "Android | Communities | Post details > Save",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            return mapOf(
                "post_id" to postId
            )
        }
    }

    /**
     * Community post details > Unsave.
     *
     * @property postId ID of the post being unsaved
     */
    data class PostDetailsUnsave(val postId: String) : DocumentType(
        name = "Android | Communities | Post details > Unsave",
        category = EventCategory.USER_ACTION
    ) {
        override fun params(): Map<String, String> {
            return mapOf(
                "post_id" to postId
            )
        }
    }

    /**
     * Community post form.
     *
     * @property communityId ID of the community the post belongs to
     * @property postId ID of the post, or null
     */
    data class PostForm(val communityId: String, val postId: String?) : DocumentType(
        name = "Android | Communities | Post form"
    ) {
        override fun params(): Map<String, String> {
            // A blank post ID is treated like null, so "post_id" is sent only when it has content.
            // An empty string never reaches the params.
            return if (postId.isNullOrBlank()) {
                mapOf(
                    "community_id" to communityId
                )
            } else {
                // Here postId is known to be non-null because isNullOrBlank returned false.
                // Kotlin's contract on that function lets it be used as a String.
                mapOf(
                    "community_id" to communityId,
                    "post_id" to postId
                )
            }
        }
    }

    /**
     * Community edit post > Add file > Pick from device.
     */
    data object PostFormAttachFileFromDevice : DocumentType(
        name = "Android | Communities | Post form > Add file > Pick from device",
        category = EventCategory.USER_ACTION
    )

    /**
     * Community edit post > Add file > Pick from media library.
     */
    data object PostFormAttachFileFromMediaLibrary : DocumentType(
        name = "Android | Communities | Post form > Add file > Pick from media library",
        category = EventCategory.USER_ACTION
    )

    /**
     * Community edit post > Add image > Pick from device.
     */
    data object PostFormAttachImageFromDevice : DocumentType(
        name = "Android | Communities | Post form > Add image > Pick from device",
        category = EventCategory.USER_ACTION
    )

    /**
     * Community edit post > Add image > Take a photo.
     */
    data object PostFormAttachImageFromCamera : DocumentType(
        name = "Android | Communities | Post form > Add image > Take a photo",
        category = EventCategory.USER_ACTION
    )

    /**
     * Community edit post > Add image > Pick from media library.
     */
    data object PostFormAttachImageFromMediaLibrary : DocumentType(
        name = "Android | Communities | Post form > Add image > Pick from media library",
        category = EventCategory.USER_ACTION
    )

    /**
     * Community edit post > Insert link.
     */
    data object PostFormAttachLink : DocumentType(
        name = "Android | Communities | Post form > Insert link",
        category = EventCategory.USER_ACTION
    )

    // endregion

    /**
     * Params associated to the document, or an empty map if none.
     */
    override fun params(): Map<String, String> {
        /**
         * This is the default for every type that does not override it, such as
         * ChatConversationMenuProfile and the Post form attach actions. Those send their name and
         * category with no params.
         */
        return mapOf()
    }
}
