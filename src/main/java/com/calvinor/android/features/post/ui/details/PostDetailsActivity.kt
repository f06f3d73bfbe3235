/*
 * Hosts the post details screen. Callers build an Intent through the companion, which writes the
 * post id and optional context into string-keyed extras, and onCreate reads the same keys back
 * into a PostArguments. Without a post id the activity opens its parent activity, if the platform
 * supplies one, and finishes. Otherwise it composes the themed screen, handing the injected
 * collaborators and the arguments to rememberPostDetailsScope, whose result drives
 * PostDetailsScreen. The extra keys are string literals repeated in buildPostIntent and onCreate,
 * so both sides must change together.
 */
package com.calvinor.android.features.post.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.links.CalviNorIntents
import app.links.TimeProvider
import dagger.hilt.android.AndroidEntryPoint
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import coil.ImageLoader
import javax.inject.Inject
import app.markdown.MarkdownRenderer
import postdetails.PostArguments
import theme.AppTheme
import app.result3.UserNameFormatter

@AndroidEntryPoint
class PostDetailsActivity : Hilt_PostDetailsActivity() {

    override val skipConfirmationWhenSwipingBackAcrossHosts = true

    @Inject
    lateinit var assistedFactory: PostDetailsViewModel.AssistedFactory

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var markdown: MarkdownRenderer

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var timeProvider: TimeProvider

    @Inject
    lateinit var userImageUrlBuilder: UserNameFormatter

    companion object {

        @JvmStatic
        fun createPostIntent(context: Context, postId: String): Intent {
            return buildPostIntent(
                context = context,
                postId = postId,
            )
        }

        /**
         * Every extra is written even when it is null or false. Intents built here always carry
         * IS_FROM_APP = true, while an intent built elsewhere without that extra reads as false in
         * onCreate.
         */
        fun buildPostIntent(
            context: Context,
            postId: String,
            openFromCommunityId: String? = null,
            forceExpanded: Boolean = false,
            notificationId: String? = null,
            organizationId: String? = null,
            isFromNotification: Boolean = false,
        ): Intent {
            return Intent(context, PostDetailsActivity::class.java).apply {
                putExtra("com.calvinor.android.extra.IS_FROM_APP", true)
                putExtra("com.calvinor.android.extra.IS_FROM_NOTIFICATION", isFromNotification)
                putExtra("com.calvinor.android.extra.ORGANIZATION_ID", organizationId)
                putExtra("com.calvinor.android.extra.POST_ID", postId)
                putExtra("com.calvinor.android.extra.NOTIFICATION_ID", notificationId)
                putExtra("com.calvinor.android.extra.FORCE_EXPANDED_TAGS", forceExpanded)
                putExtra("com.calvinor.android.extra.OPEN_FROM_COMMUNITY_ID", openFromCommunityId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The post id is the one required extra; getStringExtra returns null when it is absent.
        val postId = intent.getStringExtra("com.calvinor.android.extra.POST_ID")

        // With no id nothing can be shown, so the activity navigates to its parent when
        // parentActivityIntent is non-null, finishes, and returns before setContent is reached.
        if (postId == null) {
            val parentIntent = parentActivityIntent
            if (parentIntent != null) startActivity(parentIntent)
            finish()
            return
        }

        // Missing extras fall back to false for booleans and null for strings, matching the
        // builder defaults; for example createPostIntent(context, "p1") yields postId "p1",
        // isFromApp true, every other flag false and every other id null.
        val postArguments = PostArguments(
            postId = postId,
            openFromCommunityId = intent.getStringExtra("com.calvinor.android.extra.OPEN_FROM_COMMUNITY_ID"),
            forceExpandedTags = intent.getBooleanExtra("com.calvinor.android.extra.FORCE_EXPANDED_TAGS", false),
            notificationId = intent.getStringExtra("com.calvinor.android.extra.NOTIFICATION_ID"),
            organizationId = intent.getStringExtra("com.calvinor.android.extra.ORGANIZATION_ID"),
            isFromNotification = intent.getBooleanExtra("com.calvinor.android.extra.IS_FROM_NOTIFICATION", false),
            isFromApp = intent.getBooleanExtra("com.calvinor.android.extra.IS_FROM_APP", false),
        )

        setContent {
            AppTheme {
                // The injected fields are safe to read here because Hilt injects them during
                // super.onCreate, which has already run.
                val scope = rememberPostDetailsScope(
                    assistedFactory,
                    calviNorIntents = calviNorIntents,
                    markdown = markdown,
                    languageProvider = languageProvider,
                    dateTimeFormatProvider = dateTimeFormatProvider,
                    imageLoader = imageLoader,
                    timeProvider = timeProvider,
                    userImageUrlBuilder = userImageUrlBuilder,
                    arguments = postArguments,
                )

                PostDetailsScreen(
                    scope = scope,
                    languageProvider = languageProvider,
                )
            }
        }
    }
}
