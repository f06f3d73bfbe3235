package app.state.reducer

import app.core.fn.Reducer
import com.calvinor.android.features.notification.model.ContentCommentFullNotificationType
import com.calvinor.android.features.notification.model.ContentNotificationType
import com.calvinor.android.features.notification.model.LearningNotificationType
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.PostCommentFullNotificationType
import com.calvinor.android.features.notification.model.PostNotificationType
import com.calvinor.android.features.notification.ui.center.NotificationCenterFilter
import feed.state.ResourceItem
import app.store3.Action
import notification.action.ContentResult
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.action.NotificationLevel

/**
 * Each reducer below handles its own actions and returns the input state untouched for all others,
 * so they can run in sequence on one action.
 */
val dismissReducer: Reducer<NotificationCenterState, Action> = { state, action ->
    hideFlag(state, action)
}
val showReducer: Reducer<NotificationCenterState, Action> = { state, action ->
    showFlag(state, action)
}
val notificationReducer: Reducer<NotificationCenterState, Action> = { state, action ->
    reduceNotificationEvent(state, action)
}
val contentReducer: Reducer<NotificationCenterState, Action> = { state, action ->
    reduceContentAction(state, action)
}
val loadingReducer: Reducer<NotificationCenterState, Action> = { state, action ->
    reduceLoadingAction(state, action)
}
val filterReducer: Reducer<NotificationCenterState, Action> = { state, action ->
    reduceFilterAction(state, action)
}

private fun hideFlag(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState = when (action) {
    is NotificationAction.OnRefreshRequested -> {
        // Only RootLevel moves to Finished here; an existing Finished keeps its flag, so
        // repeated refreshes never flip it back.
        when (state.level) {
            is NotificationLevel.Finished -> state
            NotificationLevel.RootLevel -> {
                state.copy(
                    level = NotificationLevel.Finished(fromUp = false)
                )
            }

            else -> state
        }
    }

    else -> state
}

private fun reduceNotificationEvent(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState = when (action) {
    is NotificationAction.OnNotificationTapped -> when (val notification = action.notification) {
        is NotificationPayload.ContentNotification -> {
            state.copy(
                level = when (notification.effectivePushNotificationType) {
                    // Reported content goes to the report center instead of the content screen,
                    // and only CONTENT_REPORTED does so; every other type opens the content.
                    ContentNotificationType.CONTENT_REPORTED -> {
                        NotificationLevel.ReportCenter(
                            notificationId = notification.id,
                            entityIdentifier = ResourceItem.Content(notification.content.id)
                        )
                    }

                    else -> {
                        NotificationLevel.Content(
                            notificationId = notification.id,
                            contentId = notification.content.id,
                            commentId = null
                        )
                    }
                }
            )
        }

        is NotificationPayload.ContentCommentNotification -> {
            // The comment id serves both branches: it is the reported item in the report center,
            // or the comment to focus on in the content view.
            val selectedComment = notification.comment.id
            state.copy(
                level = when (notification.effectivePushNotificationType) {
                    ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED -> {
                        NotificationLevel.ReportCenter(
                            notificationId = notification.id,
                            entityIdentifier = ResourceItem.Comment(selectedComment)
                        )
                    }

                    else -> {
                        NotificationLevel.Content(
                            notificationId = notification.id,
                            contentId = notification.content.id,
                            commentId = selectedComment,
                        )
                    }
                }
            )
        }

        is NotificationPayload.PostNotification -> {
            state.copy(
                level = when (notification.effectivePushNotificationType) {
                    // A reported post opens the report center keyed by the post id, while other
                    // post types need the community id as well to open the post.
                    PostNotificationType.POST_REPORTED -> {
                        NotificationLevel.ReportCenter(
                            notificationId = notification.id,
                            entityIdentifier = ResourceItem.Post(notification.post.id)
                        )
                    }

                    else -> {
                        NotificationLevel.Post(
                            notificationId = notification.id,
                            communityId = notification.community.id,
                            postId = notification.post.id,
                            commentId = null,
                        )
                    }
                }
            )
        }

        is NotificationPayload.PostCommentNotification -> {
            val selectedComment = notification.comment.id
            state.copy(
                level = when (notification.effectivePushNotificationType) {
                    // Post comments and content comments both report as a Comment, so the
                    // report center does not tell their parent kinds apart.
                    PostCommentFullNotificationType.POST_COMMENT_REPORTED -> {
                        NotificationLevel.ReportCenter(
                            notificationId = notification.id,
                            entityIdentifier = ResourceItem.Comment(selectedComment)
                        )
                    }

                    else -> {
                        NotificationLevel.Post(
                            notificationId = notification.id,
                            communityId = notification.community.id,
                            postId = notification.post.id,
                            commentId = selectedComment,
                        )
                    }
                }
            )
        }

        is NotificationPayload.EventNotification -> {
            // Event registration responses share this level with plain event notifications, both
            // with no comment selected.
            state.copy(
                level = NotificationLevel.Event(
                    notificationId = notification.id,
                    eventId = notification.event.id,
                    url = notification.event.url,
                    commentId = null
                )
            )
        }

        is NotificationPayload.EventCommentNotification -> {
            state.copy(
                level = NotificationLevel.Event(
                    notificationId = notification.id,
                    eventId = notification.event.id,
                    url = notification.event.url,
                    commentId = notification.comment.id
                )
            )
        }

        is NotificationPayload.EventRegistrationResponseNotification -> {
            state.copy(
                level = NotificationLevel.Event(
                    notificationId = notification.id,
                    eventId = notification.event.id,
                    url = notification.event.url,
                    commentId = null
                )
            )
        }

        is NotificationPayload.ArticleNotification -> {
            state.copy(
                level = NotificationLevel.Article(
                    notificationId = notification.id,
                    articleId = notification.article.id,
                    url = notification.article.url,
                    commentId = null
                )
            )
        }

        is NotificationPayload.ArticleCommentNotification -> {
            state.copy(
                level = NotificationLevel.Article(
                    notificationId = notification.id,
                    articleId = notification.article.id,
                    url = notification.article.url,
                    commentId = notification.comment.id
                )
            )
        }

        is NotificationPayload.LearningNotification -> when (notification.effectivePushNotificationType) {
            // Every learning type except LEARNING_DUEL opens the learning object; the when has no
            // else, so a new LearningNotificationType must be added here to compile.
            LearningNotificationType.LEARNING_PATH_CONGRATS, LearningNotificationType.LEARNING_PATH_REMINDER, LearningNotificationType.TRAINING_COURSE_CONGRATS, LearningNotificationType.TRAINING_COURSE_REMINDER, LearningNotificationType.LEARNING_COURSE_ENDING_TODAY, LearningNotificationType.LEARNING_COURSE_BEGINNING, LearningNotificationType.LEARNING_COURSE_ENDING_SOON -> state.copy(
                level = NotificationLevel.LearningObject(
                    notification.id,
                    notification.learning.id,
                    notification.learning.url,
                )
            )

            LearningNotificationType.LEARNING_DUEL -> state.copy(
                level = NotificationLevel.LearningDuel(
                    notification.id,
                    notification.learning.id,
                    notification.learning.url
                )
            )
        }

        is NotificationPayload.GarriLioNotification -> {
            state.copy(
                level = NotificationLevel.GarriLio(
                    notification.id,
                    notification.shareableContent
                )
            )
        }
    }

    is NotificationAction.OnShowNotificationHandled -> {
        // Once the tapped notification has been shown, the level returns to RootLevel so that the
        // root-only reducers below take input again.
        state.copy(level = NotificationLevel.RootLevel)
    }

    else -> state
}

private fun reduceContentAction(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState = when (state.level) {
    // Menu and search actions change content only at RootLevel; at any deeper level they are
    // ignored.
    NotificationLevel.RootLevel -> {
        when (action) {
            is NotificationAction.OnMenuOpened -> {
                state.copy(menuLevel = ContentResult.Show)
            }

            is NotificationAction.OnMenuItemTapped -> {
                state.copy(menuLevel = ContentResult.ItemMenu(action.notification))
            }

            is NotificationAction.OnSearchTapped -> {
                state.copy(menuLevel = ContentResult.Search)
            }

            else -> state
        }
    }

    else -> state
}

private fun reduceLoadingAction(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState = when (action) {
    is NotificationAction.OnClearAllTapped -> {
        // Clear all acts only from HomeLevel and sends it back to RootLevel; at every other level
        // the action does nothing.
        when (state.level) {
            is NotificationLevel.HomeLevel -> {
                state.copy(level = NotificationLevel.RootLevel)
            }

            else -> {
                state
            }
        }
    }

    is NotificationAction.OnScrollToTop -> {
        when (state.level) {
            // Scroll to top is the only way shown into HomeLevel, and only from RootLevel;
            // together with clear all this toggles between the two.
            NotificationLevel.RootLevel -> {
                state.copy(level = NotificationLevel.HomeLevel)
            }

            else -> {
                state
            }
        }
    }

    else -> state
}

private fun reduceFilterAction(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState =
    when (state.level) {
        // Pull to refresh always selects ALL and any tab selection always selects UNREAD,
        // whichever tab the action names, and only at RootLevel.
        NotificationLevel.RootLevel -> {
            when (action) {
                is NotificationAction.OnPullToRefresh -> state.copy(selectedTab = NotificationCenterFilter.ALL)
                is NotificationAction.OnTabSelected -> state.copy(selectedTab = NotificationCenterFilter.UNREAD)
                else -> state
            }
        }

        else -> state
    }

private fun showFlag(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState = when (action) {
    is NotificationAction.OnAllReadTapped -> {
        // Mirrors the refresh branch above but sets fromUp to true; an existing Finished
        // is left as is, so whichever action reaches RootLevel first decides the flag.
        when (state.level) {
            is NotificationLevel.Finished -> state
            NotificationLevel.RootLevel -> {
                state.copy(
                    level = NotificationLevel.Finished(fromUp = true)
                )
            }

            else -> state
        }
    }

    else -> state
}
