/*
 * Hosts a screen that shares content to a single social network chosen by an id in the launching
 * intent. onCreate builds either a SharerInitFromData or a SharerInitFromId action from the extras
 * and dispatches it to SocialSharerViewModel. The view model's state LiveData drives the
 * StatefulView, and its events LiveData triggers a sign-in flow or a snackbar; each handled event
 * is passed back with SharerEventAction. The sign-in result returns through onActivityResult as a
 * SignInResult action. The last observed state is cached so that back and close handling can
 * decide whether to ask before leaving.
 */
package com.calvinor.android.features.garrilio.sharer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.R
import com.calvinor.android.error.ErrorMessages
import com.calvinor.android.features.garrilio.model.ShareableContent
import com.calvinor.android.features.garrilio.model.ShareableItem
import com.calvinor.android.features.garrilio.model.SocialNetwork
import com.calvinor.android.features.garrilio.sharer.model.SharerAction
import com.calvinor.android.features.garrilio.sharer.model.SharerEvent
import com.calvinor.android.features.garrilio.sharer.model.SharerState
import com.calvinor.android.features.garrilio.signin.SocialNetworkSignInActivity
import com.calvinor.android.tracking.ScreenViewEvent
import com.calvinor.android.tracking.ShareEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.widget.StatefulView
import javax.inject.Inject

class SocialSharerActivity : SharerBaseActivity() {

    /**
     * Anchor view for failure snackbars.
     */
    private lateinit var container: View
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarIcon: ImageView
    private lateinit var statefulView: StatefulView
    private val viewModel by viewModels<SocialSharerViewModel>()

    /**
     * Stays null until the first state emission; while null, handleBackPressed falls to its else
     * branch and finishes at once.
     */
    private var state: SharerState? = null

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Up navigation follows the same rules as the close button, so an unsaved message still asks
     * for confirmation.
     */
    override fun onSupportNavigateUp(): Boolean {
        handleBackPressed()

        return true
    }

    override fun isPresentedAsDialog() = false

    override fun onCloseClicked(): Boolean {
        handleBackPressed()
        return false
    }

    /**
     * forced skips every check and is used when sign-in is cancelled. Sharing always asks; Content
     * that is locked ignores the press; Content with a blank or null message finishes, while one
     * with text asks (for example, a message of "  " finishes directly). Loading, error, null and
     * any other state finish.
     */
    private fun handleBackPressed(forced: Boolean = false) {
        val currentState = state
        when {
            forced -> finish()
            currentState is SharerState.Sharing -> showExitDialog()
            currentState is SharerState.Content -> {
                if (currentState.isLocked) {
                    return
                }

                val description = currentState.message
                if (description.isNullOrBlank()) {
                    finish()
                } else {
                    showExitDialog()
                }
            }
            else -> finish()
        }
    }

    private fun showExitDialog() {
        // The dialog uses the view model's theme so it matches the network styling; only the
        // positive button finishes, and the negative one just dismisses the dialog.
        MaterialAlertDialogBuilder(this, viewModel.theme.dialogThemeRes)
            .setTitle(R.string.ui_social_sharer_dialog_title)
            .setMessage(R.string.ui_social_sharer_dialog_text)
            .setPositiveButton(R.string.ui_social_sharer_dialog_positive) { _, _ ->
                finish()
            }
            .setNegativeButton(R.string.ui_social_sharer_dialog_negative) {
                    dialog, which ->
                // do nothing
            }
            .show()
    }

    private fun launchSignIn(socialNetworkId: String) {
        // The request code must match the one checked in onActivityResult, or the result is
        // ignored.
        startActivityForResult(SocialNetworkSignInActivity.createIntent(this, socialNetworkId), 2329)
    }

    /**
     * Toolbar background, toolbar icon and status bar colour all come from the SocialNetwork
     * entry's resource ids.
     */
    private fun applyNetworkTheme(socialNetworkData: SocialNetwork) {
        val toolbarColor = ContextCompat.getColor(this, socialNetworkData.colorRes)
        toolbar.setBackgroundColor(toolbarColor)
        toolbarIcon.setImageResource(socialNetworkData.iconRes)
        val statusColor = ContextCompat.getColor(this, socialNetworkData.statusBarColorRes)
        window.statusBarColor = statusColor
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2329 is the social network sign-in request
        if (requestCode == 2329) {
            // A cancelled sign-in closes the screen without the exit dialog. Any result code other
            // than the three handled ones throws IllegalStateException.
            when (resultCode) {
                Activity.RESULT_OK -> viewModel.dispatch(SharerAction.SignInResult(true))
                Activity.RESULT_CANCELED -> handleBackPressed(forced = true)
                // sign-in failed
                190419 -> {
                    // The error message may be null when the extra is missing; it is forwarded as
                    // is.
                    val errorMessage = data?.getStringExtra("com.calvinor.android.extra.errorMessage")
                    viewModel.dispatch(SharerAction.SignInResult(false, errorMessage))
                }
                else -> error("Unknown resultCode for Social Sing-In request")
            }
        }
    }

    /**
     * Views are bound before the observers are registered, and the init action is dispatched last,
     * after both observers are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sharer)

        container = findViewById(R.id.fragment_container)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        toolbar.setNavigationOnClickListener {
            onCloseClicked()
        }
        toolbarIcon = findViewById(R.id.toolbar_icon)

        statefulView = findViewById(R.id.state)
        statefulView.setErrorImageResource(R.drawable.ic_social_advocacy_state_error)
        statefulView.setDataView(findViewById(R.id.content))
        statefulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onActionClick(view: StatefulView) {
                viewModel.dispatch(SharerAction.ActionClose)
            }
        })

        val fragmentManager = supportFragmentManager
        // The fragment is added only when none with this tag exists, so after recreation the
        // restored fragment is reused instead of being added a second time.
        if (fragmentManager.findFragmentByTag("frag:sharer") == null) {
            fragmentManager.beginTransaction()
                .add(R.id.content, SharerFragment(), "frag:sharer")
                .commit()
        }

        // Every emission is stored in this.state before mapping, so back handling always sees the
        // latest state.
        viewModel.state.observe(this, Observer { state ->
            this.state = state
            // StatefulView states: 1 content, 3 error, 4 loading
            val newState = when {
                state is SharerState.Content -> {
                    1
                }
                state is SharerState.Error -> {
                    // With no retry, setErrorActionText(null) is called; the action click
                    // dispatches ActionClose in either case.
                    statefulView.setErrorSubtitle(state.getMessage(this))
                    if (state.isRetryable) {
                        statefulView.setErrorActionText(R.string.ui_social_sharer_try_again)
                    } else {
                        statefulView.setErrorActionText(null)
                    }
                    3
                }
                // Shared is terminal: it tracks the share, returns RESULT_OK to the caller and
                // finishes, and returns early so setState is not called.
                state == SharerState.Shared -> {
                    trackingManager.track(ShareEvent)
                    setResult(Activity.RESULT_OK)
                    finish()
                    return@Observer
                }
                else -> {
                    4
                }
            }
            statefulView.setState(newState)
        })

        viewModel.events.observe(this, Observer { event ->
            when (event) {
                is SharerEvent.SignInRequired -> {
                    // The network id comes from the event, not from the intent extras.
                    launchSignIn(event.socialNetwork.id)
                    // Passes the handled event back to the view model after sign-in has been
                    // launched.
                    viewModel.dispatch(SharerAction.SharerEventAction(event))
                }
                is SharerEvent.Failure -> {
                    // A snackbar appears only when the event carries an error and ErrorMessages
                    // yields a non-null message; otherwise nothing is shown, but the event is
                    // still passed back.
                    event.error?.let { ErrorMessages.getErrorMessage(it, this) }?.let {
                            errorMessage ->
                        val snackbar = Snackbar.make(container, errorMessage, Snackbar.LENGTH_LONG)
                        snackbar.show()
                    }

                    viewModel.dispatch(SharerAction.SharerEventAction(event))
                }
            }
        })

        val extras = intent
        // A missing network id throws IllegalArgumentException, and first throws
        // NoSuchElementException when no SocialNetwork or profile account matches that id. A
        // matching network config is optional and may be null.
        val socialNetworkId = requireNotNull(extras.getStringExtra("com.calvinor.android.extra.SOCIAL_NETWORK_ID"))
        val socialNetwork = SocialNetwork.values().first { it.id == socialNetworkId }
        val account = userSession.profile.socialNetworkAccounts.first { it.socialNetworkId == socialNetworkId }
        val networkConfig = userSession.settings.socialNetworkConfigs.firstOrNull { it.socialNetworkId == socialNetworkId }
        val contentData: SharerContentData? = extras.getParcelableExtra("com.calvinor.android.extra.SHARER_CONTENT_DATA")
        val contentId = extras.getStringExtra("com.calvinor.android.extra.CONTENT_ID")
        // Content data takes precedence: when both extras are present, the content id is ignored.
        // When neither is present, an IllegalStateException is thrown.
        val action = if (contentData != null) {
            SharerAction.SharerInitFromData(
                    site = userSession.profile.site,
                    networkConfig = networkConfig,
                    account = account,
                    socialNetwork = socialNetwork,
                    title = contentData.title,
                    description = contentData.description,
                    contentUrl = contentData.link,
                    photos = contentData.photos,
                    mentionedPeople = contentData.mentionedPeople)
        } else if (contentId != null) {
            SharerAction.SharerInitFromId(
                    site = userSession.profile.site,
                    networkConfig = networkConfig,
                    account = account,
                    socialNetwork = socialNetwork,
                    contentId = contentId)
        } else {
            error("Sharer initialisation error. Content Id or SharerContentData is required to start the Sharer")
        }

        // The theme is applied from the resolved network before the init action is dispatched.
        applyNetworkTheme(socialNetwork)
        viewModel.dispatch(action)
        trackingManager.track(ScreenViewEvent)
    }

    companion object {

        /**
         * Packs the content into a parcelable SharerContentData. Content supplies its link and at
         * most one photo (its image, when present). Images has no link and contributes the
         * non-null url of each item, so an Images value whose items all lack urls yields an empty
         * photo list.
         */
        fun createSharerIntent(context: Context, shareableContent: ShareableContent, socialNetworkId: String): Intent {
            return Intent(context, SocialSharerActivity::class.java)
                    .putExtra(
                            "com.calvinor.android.extra.SHARER_CONTENT_DATA",
                            SharerContentData(
                                    title = shareableContent.title,
                                    link = when (shareableContent) {
                                        is ShareableContent.Content -> shareableContent.link?.value
                                        is ShareableContent.Images -> null
                                    },
                                    photos = when (shareableContent) {
                                        is ShareableContent.Content -> listOfNotNull(shareableContent.image?.value)
                                        is ShareableContent.Images -> shareableContent.items.mapNotNull(ShareableItem::url)
                                    },
                                    description = shareableContent.description?.value,
                                    mentionedPeople = shareableContent.getMentionedPeople(socialNetworkId)?.value
                            )
                    )
                    .putExtra("com.calvinor.android.extra.SOCIAL_NETWORK_ID", socialNetworkId)
        }

        /**
         * Carries only the ids; onCreate turns them into SharerInitFromId, so the content itself
         * is not placed in the intent.
         */
        fun createContentIntent(context: Context, contentId: String, socialNetworkId: String): Intent {
            return Intent(context, SocialSharerActivity::class.java)
                    .putExtra("com.calvinor.android.extra.CONTENT_ID", contentId)
                    .putExtra("com.calvinor.android.extra.SOCIAL_NETWORK_ID", socialNetworkId)
        }
    }
}
