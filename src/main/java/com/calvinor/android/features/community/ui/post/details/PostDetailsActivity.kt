/*
 * Hosts PostDetailsFragment for one post, using the community id, post id and force-tags flag that
 * createIntent puts into the launching intent. The fragment reports user actions through a
 * listener. A close finishes the activity, image taps open the fullscreen gallery, and share,
 * reply and edit all open SavePostCommentActivity through startSaveComment. The community id extra
 * is read again each time the comment screen or the parent intent is built.
 */
package com.calvinor.android.features.community.ui.post.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calvinor.android.R
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity

class PostDetailsActivity : PostDetailsBaseActivity() {

    /**
     * Held as a field so the same instance is attached whether the fragment is newly created or
     * restored.
     */
    private val listener = object : PostDetailsFragment.Listener {

        override fun onClose() {
            finish()
        }

        override fun onImagesRequested(imagePosition: Int, imageUrls: List<String>) {
            startGallery(
                imagePosition,
                imageUrls
            )
        }

        // Edit is the only request that passes a commentId, and that comment id is what selects
        // the edit intent in startSaveComment.
        override fun onEditCommentRequested(
            commentsShareNumber: Int,
            postId: String,
            instanceId: String,
            parentCommentId: String?,
            commentId: String
        ) {
            startSaveComment(
                commentsShareNumber,
                postId,
                instanceId,
                parentCommentId,
                commentId
            )
        }

        // Share passes neither a parent comment nor a comment id, so both default to null.
        override fun onShareRequested(commentsShareNumber: Int, postId: String, instanceId: String) {
            startSaveComment(
                commentsShareNumber,
                postId,
                instanceId
            )
        }

        override fun onReplyRequested(
            commentsShareNumber: Int,
            postId: String,
            instanceId: String,
            parentCommentId: String
        ) {
            startSaveComment(
                commentsShareNumber,
                postId,
                instanceId,
                parentCommentId
            )
        }
    }

    companion object {

        /**
         * Creates an intent to navigate to the post details screen, for the given [postId].
         * @param communityId the id of the community from which the post is coming
         * @param postId the id of the post to display
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            communityId: String,
            postId: String,
            forceExpandedTags: Boolean = false,
        ): Intent = Intent(context, PostDetailsActivity::class.java)
            .putExtra("com.calvinor.android.extra.COMMUNITY_ID", communityId)
            .putExtra("com.calvinor.android.extra.POST_ID", postId)
            .putExtra("com.calvinor.android.extra.FORCE_TAGS", forceExpandedTags)
    }

    private fun startGallery(imagePosition: Int, imageUrls: List<String>) {
        val openGalleryIntent = ImageFullscreenGalleryActivity.createIntent(
            this@PostDetailsActivity,
            imagePosition,
            imageUrls
        )

        startActivity(openGalleryIntent)
    }

    /**
     * Reply passes only parentCommentId, while edit passes both a parent comment and a comment id.
     */
    private fun startSaveComment(
        communitiesShareNumber: Int,
        postId: String,
        instanceId: String,
        parentCommentId: String? = null,
        commentId: String? = null
    ) {
        // This reads the activity's launching intent before the local val below shadows the name.
        val communityId = intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID")
        // TextUtils.isEmpty treats null and "" alike. Share and reply, whose commentId is null,
        // therefore use createIntent, and only an edit with a non-empty id uses
        // createIntentWithCommentId.
        val intent = if (TextUtils.isEmpty(commentId))
            SavePostCommentActivity.createIntent(
                this,
                communityId,
                communitiesShareNumber,
                postId,
                instanceId,
                parentCommentId
            ) else SavePostCommentActivity.createIntentWithCommentId(
            this,
            communityId,
            communitiesShareNumber,
            postId,
            instanceId,
            parentCommentId,
            commentId
        )

        startActivity(intent)
    }

    /**
     * Builds the intent for the parent [CommunityDetailsActivity], clearing the activities on top of it.
     */
    override fun getParentIntent(): Intent {
        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        val communityId = intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID")

        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing CommunityDetailsActivity in the task and
        // finishes the activities above it.
        return CommunityDetailsActivity.newIntent(this, communityId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager

        // After recreation the fragment manager restores the tagged fragment, so the extras are
        // read and a new fragment is built only when none exists.
        val fragment = fragmentManager.findFragmentByTag("frag:postDetails") as PostDetailsFragment?
            ?: run {
                // requireNotNull throws IllegalArgumentException if an id extra is missing, while
                // FORCE_TAGS falls back to false.
                val postId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.POST_ID"))
                val communityId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID"))
                val forceTags = intent.getBooleanExtra("com.calvinor.android.extra.FORCE_TAGS", false)
                val hydratedFragment = PostDetailsFragment.newInstance(postId, communityId, forceTags)

                fragmentManager.beginTransaction()
                    .add(R.id.content, hydratedFragment, "frag:postDetails")
                    .h()

                hydratedFragment
            }

        // The listener is set on both paths, including for a restored fragment that has none
        // attached yet.
        fragment.setListener(listener)
    }
}
