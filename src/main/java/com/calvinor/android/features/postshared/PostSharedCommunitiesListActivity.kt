/*
 * Shows the communities a post is shared in, as a Compose screen under the app theme. createIntent
 * puts the post id under a private extra key, and onCreate reads it back into a ContentId.PostId
 * for the screen scope.
 */
package com.calvinor.android.features.postshared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.shared.community.PostSharedCommunitiesListGlobalScreen
import app.shared.community.rememberPostSharedCommunitiesListScope
import app.content13.ContentId
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

/**
 * Activity showing the list of communities a post is shared in.
 *
 */
@AndroidEntryPoint
class PostSharedCommunitiesListActivity : Hilt_PostSharedCommunitiesListActivity() {
    companion object {
        private const val INTENT_EXTRA_POST_ID = "com.calvinor.android.extra.POST_ID"

        fun createIntent(context: Context, postId: String): Intent {
            return Intent(context, PostSharedCommunitiesListActivity::class.java)
                .putExtra(INTENT_EXTRA_POST_ID, postId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, for example on an intent not built by createIntent, the
        // activity finishes and returns before setContent.
        val id = intent.getStringExtra(INTENT_EXTRA_POST_ID) ?: let {
            this.finish()
            return
        }
        setContent {
            AppTheme {
                PostSharedCommunitiesListGlobalScreen(
                    rememberPostSharedCommunitiesListScope(ContentId.PostId(id))
                )
            }
        }
    }
}
