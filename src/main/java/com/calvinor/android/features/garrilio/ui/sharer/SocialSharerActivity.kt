/*
 * Composes and posts a share of one piece of content to a single social network. The companion
 * factories put the network id plus either a content id or a parcelable SharerContentData into the
 * intent; onCreate reads them back, looks up the matching network, capability and account access,
 * and sends one init event to SharerViewModel. From then on the view model drives the screen
 * through two observed streams: uiState feeds updateState, which switches the StatefulView and
 * records lastState, and effect feeds handleEffect, which starts sign-in or shows a snackbar.
 * lastState is what handleExit reads to decide between closing at once and asking before a draft
 * is discarded.
 */
package com.calvinor.android.features.garrilio.ui.sharer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import analytics3.IdentityProviderTypeLocalDataSource
import analytics3.SharerOpenedEvent
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.message.ErrorMessages
import app.share.ShareableContent
import share.SocialNetwork
import app.sharing.compose.SharerViewEffect
import app.sharing.compose.ShareEffect
import app.sharing.compose.ShareEvent
import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInActivity
import com.calvinor.android.widget.StatefulView
import androidx.appcompat.app.AlertDialog
import colors.ContextColors
import sharer.SharerViewModel

/**
 * [SocialSharerActivity] handles composition of text share on a social networks.
 * It is possible to create a social share intent for the share with predefined display on the UI based on the provided [SharerContentData]
 * or create a default sharer intent based on the provided content ID
 * (in case the predefined content data aren't available at the moment of the intent creation time).
 * see [createIntentForShareable] & [createIntent].
 */
class SocialSharerActivity : Hilt_SocialSharerActivity() {

    /**
     * Both factories always put the social network id; onCreate needs it together with either the
     * content id or the prebuilt SharerContentData.
     */
    companion object SharerIntents {
        private const val EXTRA_CONTENT_ID = "com.calvinor.android.extra.CONTENT_ID"
        private const val EXTRA_SHARER_CONTENT_DATA = "com.calvinor.android.extra.SHARER_CONTENT_DATA"
        private const val EXTRA_SOCIAL_NETWORK_ID = "com.calvinor.android.extra.SOCIAL_NETWORK_ID"
        fun createIntent(
            context: Context,
            contentId: String,
            socialNetworkId: String,
        ) = Intent(context, SocialSharerActivity::class.java)
            .putExtra(EXTRA_CONTENT_ID, contentId)
            .putExtra(EXTRA_SOCIAL_NETWORK_ID, socialNetworkId)

        /**
         * Link content gives a shareable URL and at most one image, while MediaList gives no URL
         * and one image per media item that has a url. For example, three media items with one
         * null url give two image URLs. The suggested comment is the one found for this network
         * id, or null.
         */
        fun createIntentForShareable(
            context: Context,
            shareableContent: ShareableContent,
            socialNetworkId: String,
        ): Intent {
            return Intent(context, SocialSharerActivity::class.java)
                .putExtra(
                    EXTRA_SHARER_CONTENT_DATA,
                    SharerContentData(
                        shareableContentId = shareableContent.id,
                        contentTitle = shareableContent.title?.value,
                        contentShareableUrl = when (shareableContent) {
                            is ShareableContent.Link -> shareableContent.shareableUrl?.value
                            is ShareableContent.MediaList -> null
                        },
                        contentImageUrl = when (shareableContent) {
                            is ShareableContent.Link -> shareableContent.imageUrl?.value?.let { listOf(it) }
                            is ShareableContent.MediaList -> shareableContent.mediaList.mapNotNull { media ->
                                media.url
                            }
                        },
                        suggestComment = shareableContent.findCommentForNetwork(socialNetworkId)?.value,
                    ),
                )
                .putExtra(EXTRA_SOCIAL_NETWORK_ID, socialNetworkId)
        }
    }

    /**
     * Scoped to this activity by viewModels(), so the fragment and this activity can work with the
     * same instance.
     */
    private val viewModel: SharerViewModel by viewModels()

    private lateinit var container: View
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarIcon: ImageView
    private lateinit var statefulView: StatefulView

    /**
     * The newest UI state, null until the first emission; handleExit reads it to decide whether
     * leaving needs confirmation.
     */
    private var lastState: SharerViewEffect? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activity_social_sharer)

        container = requireViewById(ViewIds.container)
        toolbar = requireViewById(ViewIds.toolbar)
        toolbar.setNavigationIcon(DrawableIds.navigation_icon)
        toolbar.setNavigationOnClickListener { onSupportNavigateUp() }

        toolbarIcon = requireViewById(ViewIds.toolbar_icon)
        statefulView = requireViewById(ViewIds.stateful_view)
        statefulView.setErrorImageResource(DrawableIds.error_illustration)
        // The fragment added below goes into this same sharer_content view, so StatefulView shows
        // or hides the fragment's UI.
        statefulView.setDataView(findViewById(ViewIds.sharer_content))
        statefulView.setOnActionClickListener(object : StatefulView.OnActionClickAdapter() {
            override fun onErrorActionClick(stateFulView: StatefulView) {
                // Retry from the error state resends Resumed to the view model.
                viewModel.handleCommand(ShareEvent.Resumed)
            }
        })

        supportFragmentManager.run {
            // The tag check stops a second fragment from being added when the activity is
            // recreated and the fragment manager has already restored the first one.
            if (findFragmentByTag("frag:sharer") == null) {
                beginTransaction()
                    .add(ViewIds.sharer_content, SocialSharerFragment(), "frag:sharer")
                    .commit()
            }
        }

        viewModel.uiState.observe(this) { uiState ->
            updateState(uiState)
        }
        viewModel.effect.observe(this) { effect ->
            handleEffect(effect)
        }
        // A missing network id throws IllegalArgumentException, and an id that matches no
        // SocialNetwork makes first() throw NoSuchElementException.
        val socialNetworkId = requireNotNull(
            intent.getStringExtra(EXTRA_SOCIAL_NETWORK_ID),
        )
        val socialNetwork = SocialNetwork.values().first { it.id == socialNetworkId }
        // A capability for the network is required, since first() throws when none matches. Access
        // is looked up with find(), so it is null when the account has no access for this network,
        // and that null is passed on to the view model.
        val networkCapability = requireNotNull(getOwner()).organizationInfo
            .socialNetworkCapabilities
            .filterIsInstance<SocialNetworkCapability>()
            .first { capability ->
                capability.socialNetworkId == socialNetworkId
            }
        val networkAccess = requireNotNull(getOwner()).currentAccount
            .socialNetworkAccessList
            .filterIsInstance<SocialNetworkAccess>()
            .find { access -> access.socialNetworkId == socialNetworkId }

        val contentData = intent.getParcelableExtra<SharerContentData>(EXTRA_SHARER_CONTENT_DATA)
        val contentId = intent.getStringExtra(EXTRA_CONTENT_ID)
        val organizationId = requireNotNull(getOwner()).organizationInfo.id

        // Prebuilt content data takes precedence, so a content id is ignored when both are
        // present. With neither extra, error() throws IllegalStateException.
        val initEvent = when {
            contentData != null -> {
                ShareEvent.InitWithShareableValues(
                    organizationId,
                    networkAccess,
                    networkCapability,
                    socialNetwork,
                    contentData.shareableContentId,
                    contentData.contentTitle,
                    contentData.contentShareableUrl,
                    contentData.contentImageUrl,
                    contentData.suggestComment,
                )
            }
            contentId != null -> {
                ShareEvent.InitWithContentId(
                    organizationId,
                    networkAccess,
                    networkCapability,
                    socialNetwork,
                    contentId,
                )
            }
            else -> error("Sharer initialisation error. Content Id or SharerContentData is required to start the Sharer")
        }

        applySocialNetworkTheme(socialNetwork)
        viewModel.handleCommand(initEvent)
        analyticsListener?.onPageView(SharerOpenedEvent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 2329 is the request code used by startSignIn; result codes other than the three
            // handled here throw.
            2329 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        viewModel.handleCommand(
                            ShareEvent.SignInResult(true),
                        )
                    }
                    // Cancelling sign-in force-closes the sharer without a discard prompt.
                    RESULT_CANCELED -> handleExit(true)
                    // This custom result code means sign-in failed. The error text is read from
                    // the sign-in activity's extra and may be null.
                    190419 -> {
                        val error = data?.getStringExtra(
                            SocialNetworkSignInActivity.getErrorMessageExtraKey(),
                        )

                        viewModel.handleCommand(
                            ShareEvent.SignInResult(
                                false,
                                error,
                            ),
                        )
                    }
                    else -> error("Unknown resultCode for Social Sing-In request")
                }
            }
        }
    }

    /**
     * Back goes through the non-forced exit, so a draft can still trigger the discard dialog.
     */
    override fun onBackNavigation(): Boolean {
        handleExit(false)
        return true
    }

    fun hasDefaultToolbar(): Boolean {
        return false
    }

    /**
     * force skips every check. Otherwise a ComposeMessage that is loading ignores the exit. One
     * with a non-blank message asks for confirmation, while a blank one such as "  " closes.
     * Cancelled always asks, and every other state or a null state closes.
     */
    private fun handleExit(force: Boolean) {
        val state = lastState
        if (force) {
            finish()
            return
        }
        when (state) {
            is SharerViewEffect.ComposeMessage -> {
                if (state.isLoading) {
                    return
                } else if (state.message.isNullOrBlank().not()) {
                    showDiscardDialog()
                } else {
                    finish()
                }
            }
            is SharerViewEffect.Cancelled -> showDiscardDialog()
            else -> finish()
        }
    }

    private fun showDiscardDialog() {
        // The dialog uses the network's theme from the view model. The negative button only
        // dismisses, leaving the sharer open.
        AlertDialog.Builder(this, viewModel.sharerInfo.themeResId)
            .setTitle(ResourceIds.discard_dialog_title)
            .setMessage(ResourceIds.discard_dialog_message)
            .setPositiveButton(ResourceIds.discard_dialog_positive) { _, _ ->
                finish()
            }
            .setNegativeButton(ResourceIds.discard_dialog_negative) { _, _ -> }
            .show()
    }

    private fun startSignIn(socialNetworkId: String) {
        val intent = SocialNetworkSignInActivity.createIntent(this@SocialSharerActivity, socialNetworkId)
        startActivityForResult(intent, 2329)
    }

    private fun applySocialNetworkTheme(socialNetwork: SocialNetwork) {
        val color = ContextColors.getColor(this, socialNetwork.colorRes)
        toolbar.setBackgroundColor(color)
        toolbarIcon.setImageResource(socialNetwork.iconRes)
        window.statusBarColor = color
    }

    private fun updateState(state: SharerViewEffect) {
        // Stored before the Dismissed branch returns, so handleExit sees the latest state even
        // during finishing.
        lastState = state
        // state codes understood by StatefulView
        val stateView = when (state) {
            is SharerViewEffect.ComposeMessage -> 1
            // Dismissed is a successful share: it logs a page view, returns RESULT_OK to the
            // caller and finishes, so the StatefulView is never updated.
            SharerViewEffect.Dismissed -> {
                analyticsListener?.onPageView(IdentityProviderTypeLocalDataSource)
                setResult(RESULT_OK)
                finish()
                return
            }
            is SharerViewEffect.Error -> 3
            else -> 4
        }
        // Subtitle and action text are set before setState so the error view appears with current
        // text. A null action text is passed when the error can't be retried.
        if (state is SharerViewEffect.Error) {
            statefulView.setErrorSubtitle(state.resolveMessage(this))
            if (state.canTryAgain) {
                statefulView.setErrorActionText(ResourceIds.retry)
            } else {
                statefulView.setErrorActionText(null)
            }
        }
        statefulView.setState(stateView)
    }

    private fun handleEffect(effect: ShareEffect) {
        when (effect) {
            is ShareEffect.SignInToSocialNetwork -> {
                // The sign-in activity reports back through onActivityResult with request code
                // 2329.
                startSignIn(effect.socialNetworkData.id)
                // Each effect is reported back to the view model once it has been acted on.
                viewModel.handleCommand(ShareEvent.ViewEffectHandled(effect))
            }
            is ShareEffect.Error -> {
                // The snackbar appears only when there is a first error and it resolves to text;
                // the effect is still reported as handled either way.
                effect.firstError?.let { messageError ->
                    ErrorMessages.resolveText(messageError, this)
                        ?.let { message ->
                            Snackbar.make(
                                container,
                                message,
                                Snackbar.LENGTH_LONG,
                            ).show()
                        }
                }
                viewModel.handleCommand(ShareEvent.ViewEffectHandled(effect))
            }
            // ClearErrors needs no UI action here.
            ShareEffect.ClearErrors -> Unit
        }
    }

    /**
     * Both the toolbar navigation icon and up navigation come here. The exit is non-forced, like
     * back, but this method returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        handleExit(false)
        return false
    }
}
