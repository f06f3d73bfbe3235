/*
 * Shows one content item inside the content container, as either a native fragment or a
 * web-in-mobile fragment, depending on the connection details that the config view model
 * publishes. onCreate reads the content identifier and the optional organization id from the
 * launching intent, then passes each distinct connection-details value to handleConnectionDetails.
 * For native details it also follows the content view model's shared state and reacts to each new
 * state in handleContentState. The ComingFrom extra written by createIntent decides both the
 * parent screen for back navigation and which comment-screen intent factory is used.
 */
package com.calvinor.android.features.contentlegacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.viewModels
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment
import com.calvinor.android.features.history.screen.main.HistoryActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity
import app.config4.ConnectorViewModel as ConfigViewModel
import app.viewmodel.ConnectionDetails
import app.content5.ContentIdentifier
import dialog.AlertDialogBuilder
import enrollment.EnrollmentItemOrigin
import app.files.FileOpenResult
import javax.inject.Inject
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.journey.JourneyId
import kotlinx.parcelize.Parcelize
import app.links.CalviNorIntents
import app.livedata.observeNonNull
import app.di3.ColorResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import state.ContentState
import app.spotlight.StreamId
import user.UserSimple

class ContentDetailsActivityLegacy : Hilt_ContentDetailsActivityLegacy() {

    /**
     * Supplies the connectionDetails LiveData that onCreate observes.
     */
    private val configViewModel by viewModels<ConfigViewModel>()
    /**
     * Provides sharedState and receives FileOpenResult commands; it is used only once native
     * connection details have arrived.
     */
    private val contentViewModel by viewModels<ContentDetailViewModel>()

    @Inject lateinit var calviNorIntents: CalviNorIntents

    /**
     * Last connection details handled, compared in onCreate's observer so an equal value delivered
     * again does not re-add fragments or register another shared-state observer.
     */
    private var connectionDetails: ConnectionDetails? = null
    /**
     * Last content state handled; set to NotFound directly on an organization mismatch so the
     * shared-state observer, which also maps to NotFound, does not show the toast and finish a
     * second time.
     */
    private var lastState: ContentState? = null

    /**
     * Optional organization id from the launching intent; when it is null the organization check
     * in handleConnectionDetails never fails.
     */
    private var organizationId: String? = null
    /**
     * Assigned in onCreate before any observer is registered, and onCreate returns early when the
     * extra is missing, so the handlers can read it.
     */
    private lateinit var contentIdentifier: ContentIdentifier

    private fun readContentIdentifier(): ContentIdentifier? =
        intent.getParcelableExtra(ContentDetailsActivityLegacy.EXTRA_CONTENT_IDENTIFIER)

    private fun readOrganizationId(): String? =
        intent.getStringExtra(ContentDetailsActivityLegacy.EXTRA_ORGANIZATION_ID)

    /**
     * Receives actions from the native fragment; showContentFragment attaches it to reused
     * fragments as well, because a fragment found by tag after recreation would otherwise hold no
     * listener.
     */
    private val contentActionListener = object :
            ContentDetailsNativeFragment.ContentActionListener {

        override fun shareOnSocialNetwork(contentId: String, socialNetworkId: String) {
            val intent = SocialSharerActivity.createIntent(
                this@ContentDetailsActivityLegacy, contentId, socialNetworkId
            )
            // onActivityResult matches this request code to show the success snackbar.
            startActivityForResult(intent, SOCIAL_SHARED_REQUEST_CODE)
        }

        override fun openImageGallery(position: Int, imageUrls: List<String>) {
            val intent = ImageFullscreenGalleryActivity.newIntent(
                this@ContentDetailsActivityLegacy, position, imageUrls
            )
            startActivity(intent)
        }

        // Passes a parent comment id and user but no commentId, so openCommentScreen always picks
        // a reply factory here.
        override fun shareComment(
            contentId: String,
            instanceId: String,
            parentCommentId: String,
            user: UserSimple?,
        ) {
            openCommentScreen(
                contentId = contentId, instanceId = instanceId, parentId = parentCommentId, user = user
            )
        }

        // The only action that passes a commentId; when that id is non-empty, openCommentScreen
        // picks the comment factories instead of the reply ones.
        override fun trackContentEvent(
            contentId: String,
            instanceId: String,
            parentId: String?,
            commentId: String,
        ) {
            openCommentScreen(
                contentId = contentId, instanceId = instanceId, parentId = parentId, commentId = commentId
            )
        }

        // Passes neither a parent nor a comment id, so a reply factory is called with a null
        // parent and null user.
        override fun onSocialAction(contentId: String, instanceId: String) {
            openCommentScreen(contentId = contentId, instanceId = instanceId)
        }


    }

    /**
     * Looks the fragment up by tag first, so one restored by the fragment manager after a
     * configuration change is reused rather than added a second time.
     */
    private fun showContentFragment(identifier: ContentIdentifier) {
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_NATIVE) as ContentDetailsNativeFragment?
        if (fragment == null) {
            fragment = ContentDetailsNativeFragment.newInstance(identifier)
            fragmentManager.beginTransaction()
                .add(ViewIds.contentContainer, fragment, FRAGMENT_TAG_NATIVE)
                .commit()
        }
        fragment.contentActionListener = contentActionListener
    }

    /**
     * Uses the same tag lookup as showContentFragment; the web fragment gets no action listener.
     */
    private fun showWebFragment(identifier: ContentIdentifier) {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_WEB)
                as ContentDetailsWebInMobileFragment?

        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    ViewIds.contentContainer,
                    ContentDetailsWebInMobileFragment.newInstance(identifier),
                    FRAGMENT_TAG_WEB
                )
                .commit()
        }
    }

    /**
     * Shows the not-available message, then starts the parent screen chosen by
     * getSupportParentActivityIntent, which carries CLEAR_TOP, and finishes.
     */
    private fun showToastAndFinish() {
        Toast.makeText(this, resources.getString(ResourceIds.contentNotAvailable), Toast.LENGTH_SHORT)
            .show()
        startActivity(supportParentActivityIntent)
        finish()
    }

    /**
     * The factory depends on the ComingFrom extra and on whether commentId is non-empty. For
     * example, Stream("s1") with commentId "c9" calls createIntent with "s1". With no extra, as
     * after createIntentWithOrganization, and no commentId, the call goes to createReplyIntent.
     */
    private fun openCommentScreen(
        contentId: String,
        instanceId: String,
        parentId: String? = null,
        user: UserSimple? = null,
        commentId: String? = null
    ) {

        // An empty string counts as no comment, the same as null.
        val isComment = !commentId.isNullOrEmpty()
        val intent =
            when (val from = intent.getParcelableExtra<ComingFrom>(EXTRA_IS_COMING_FROM)) {
                is ComingFrom.SearchSource -> {
                    if (isComment) {
                        SaveContentCommentActivity.createCommentFromSearchIntent(
                            this,
                            contentId,
                            instanceId,
                            parentId,
                            commentId
                        )
                    } else {
                        SaveContentCommentActivity.createReplyFromSearchIntent(
                            this,
                            contentId,
                            instanceId,
                            parentId,
                            user
                        )
                    }
                }
                is ComingFrom.Stream -> {
                    if (isComment) {
                        SaveContentCommentActivity.createIntent(
                            this,
                            from.streamConfigurationId,
                            contentId,
                            instanceId,
                            parentId,
                            commentId
                        )
                    } else {
                        SaveContentCommentActivity.createReplyWithStreamIntent(
                            this,
                            from.streamConfigurationId,
                            contentId,
                            instanceId,
                            parentId,
                            user
                        )
                    }
                }
                else -> {
                    // Sources other than search and stream, including a missing extra, use the
                    // generic intents.
                    if (isComment) {
                        SaveContentCommentActivity.createCommentIntent(
                            this,
                            contentId,
                            instanceId,
                            parentId,
                            commentId
                        )
                    } else {
                        SaveContentCommentActivity.createReplyIntent(
                            this,
                            contentId,
                            instanceId,
                            parentId,
                            user
                        )
                    }
                }
            }
        startActivity(intent)
    }

    /**
     * Reacts to one content state. Idle does nothing, and Native shows the fragment for the
     * identifier read from the intent, not one taken from the state.
     */
    private fun handleContentState(state: ContentState) {
        when (state) {
            is ContentState.NotFound -> showToastAndFinish()
            is ContentState.Idle -> {}
            is ContentState.Native -> showContentFragment(contentIdentifier)
            is ContentState.FileOpen -> {
                val fileInfo = state.remoteFileInfo
                val uri = state.uri
                // With a local uri the file is opened with its MIME type, and a failure is
                // reported back through onCantOpen; without one, the remote url is opened instead.
                if (uri != null) {
                    calviNorIntents.openFile(
                        this,
                        uri,
                        mimeType = fileInfo.mimeType?.mimeType,
                        onCantOpen = { contentViewModel.handleSharedCommand(FileOpenResult.OnCantOpen(fileInfo)) }
                    )
                } else {
                    calviNorIntents.openUrl(
                        this,
                        fileInfo.url,
                        ResourceIds.openUrlTitle,
                    )
                }

                // Sent after either branch starts the open; OnCantOpen is sent separately, only
                // when openFile invokes its callback.
                contentViewModel.handleSharedCommand(FileOpenResult.OnOpenHandled(fileInfo))
            }
            is ContentState.ExternalLink ->
                AlertDialogBuilder(this, ColorResourceIds.dialogTheme)
                    .setMessageRes(ResourceIds.externalLinkMessage)
                    .setPositiveButton(ResourceIds.externalLinkOpen) { di, _ ->
                        val url = state.url.toString()
                        calviNorIntents.openLink(this, url)
                        di.dismiss()
                    }
                    .setNegativeButton(ResourceIds.externalLinkCancel) { di, _ -> di.dismiss() }
                    .showDialog()
                    .also { contentViewModel.handleSharedCommand(FileOpenResult.Closed) }
        }
    }

    /**
     * Handles one distinct ConnectionDetails value passed from onCreate; NoneDetails leaves the
     * screen unchanged.
     */
    fun handleConnectionDetails(globalState: ConnectionDetails) {
        when (globalState) {
            ConnectionDetails.NoneDetails -> {
                // Do nothing
            }
            is ConnectionDetails.NativeDetails -> {
                // Check if the deep link organization is the same as the current organization
                // Show a toast if not and go back to the parent screen
                if (organizationId != null && organizationId != globalState.organizationId) {
                    showToastAndFinish()
                    lastState = ContentState.NotFound
                } else {
                    showContentFragment(contentIdentifier)
                }

                // The mismatch check is repeated inside the observer, so every state that arrives
                // later is also turned into NotFound.
                contentViewModel.sharedState.observeNonNull(this) { nativeState ->
                    val state = if (organizationId != null && organizationId != globalState.organizationId)
                        ContentState.NotFound
                    else
                        nativeState

                    // Only a state that differs from lastState is handled, so an equal state
                    // delivered again, for example after the activity restarts, does not reopen a
                    // file or show the dialog twice.
                    if (state != lastState) {
                        lastState = state
                        handleContentState(state)
                    }
                }
            }
            is ConnectionDetails.WebInMobileDetails -> {
                // Check if the deep link organization is the same as the current organization
                // Show a toast if not and go back to the parent screen
                if (organizationId != null && organizationId != globalState.organizationId) {
                    showToastAndFinish()
                } else {
                    showWebFragment(contentIdentifier)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        organizationId = readOrganizationId()
        // Without an identifier the activity returns to the parent and finishes before registering
        // any observer, so contentIdentifier is never read uninitialized.
        contentIdentifier = readContentIdentifier() ?: let {
            startActivity(supportParentActivityIntent)
            finish()
            return
        }

        // LiveData can deliver the current value again when the activity restarts; comparing it
        // with connectionDetails skips those repeats.
        configViewModel.connectionDetails.observe(this) { globalState ->
            if (globalState != connectionDetails) {
                connectionDetails = globalState
                handleConnectionDetails(globalState!!)
            }
        }
    }

    override fun shouldShowBackArrow() = true

    /**
     * Maps the ComingFrom extra to a parent screen; null, OtherSource and HomeSource all fall
     * through to the home screen.
     */
    override fun getSupportParentActivityIntent(): Intent {
        val from = intent.getParcelableExtra<ComingFrom>(EXTRA_IS_COMING_FROM)
        return when (from) {
            is ComingFrom.HistorySource -> HistoryActivity.createIntent(this)
            is ComingFrom.Journeys -> EnrollmentItemDetailsActivity.createIntent(
                context = this,
                enrollmentIdentifier = EnrollmentSelector.ByJourney(
                    id = JourneyId(from.journeyId)
                ),
                enrollmentItemId = EnrollmentItemId(from.enrollmentItemId),
                enrollmentItemOrigin = EnrollmentItemOrigin.JOURNEY
            )
            is ComingFrom.NotificationSource -> NotificationCenterActivity.createIntent(this)
            is ComingFrom.SearchSource -> SearchActivity.createIntent(this)
            is ComingFrom.Stream -> StreamContentListActivity.createIntent(
                context = this,
                streamId = StreamId(from.streamConfigurationId)
            )
            else -> HomeActivity.createIntent(this)
        }.apply {
            // CLEAR_TOP makes an existing instance of the parent in the back stack come forward
            // and removes the activities above it.
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the social sharer shows the snackbar, which is anchored on
        // the content container.
        if (requestCode == SOCIAL_SHARED_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Snackbar.make(
                findViewById<android.view.View>(ViewIds.contentContainer)!!,
                ResourceIds.socialShareSuccess,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }
    /**
     * Parcelable so it can travel as an intent extra; it is read in openCommentScreen and
     * getSupportParentActivityIntent, and only Stream and Journeys carry data.
     */
    sealed class ComingFrom : Parcelable {

        @Parcelize
        data class Stream(val streamConfigurationId: String) : ComingFrom()

        @Parcelize
        data class Journeys(
            val journeyId: String,
            val enrollmentItemId: String,
        ) : ComingFrom()

        @Parcelize
        object NotificationSource : ComingFrom()

        @Parcelize
        object SearchSource : ComingFrom()

        @Parcelize
        object OtherSource : ComingFrom()

        @Parcelize
        object HistorySource : ComingFrom()

        @Parcelize
        object HomeSource : ComingFrom()

    }

    companion object {

        /**
         * Intent extra keys shared by the factory methods and the readers in this class.
         */
        private const val EXTRA_CONTENT_IDENTIFIER = "com.calvinor.android.extra.CONTENT_IDENTIFIER"
        private const val EXTRA_ORGANIZATION_ID = "com.calvinor.android.extra.ORGANIZATION_ID"

        private const val EXTRA_IS_COMING_FROM =
            "com.calvinor.android.extra.EXTRA_IS_COMING_FROM"

        /**
         * Tags that let the show methods find an existing fragment instead of adding a duplicate.
         */
        private const val FRAGMENT_TAG_NATIVE = "frag:contentDetails"
        private const val FRAGMENT_TAG_WEB = "frag:contentDetailsWeb"

        /**
         * Request code for the social sharer, checked again in onActivityResult.
         */
        private const val SOCIAL_SHARED_REQUEST_CODE = 2329

        /**
         * Create an intent to display the [contentIdentifier] content.
         * The [comingFrom] source is kept to build the parent screen intent.
         */
        fun createIntent(
            context: Context?,
            contentIdentifier: ContentIdentifier,
            comingFrom: ComingFrom
        ): Intent {
            return Intent(context, ContentDetailsActivityLegacy::class.java).apply {
                this.putExtra(EXTRA_CONTENT_IDENTIFIER, contentIdentifier)
                this.putExtra(EXTRA_IS_COMING_FROM, comingFrom)
            }
        }

        /**
         * Writes no ComingFrom extra, so back navigation goes to the home screen and comment
         * screens use the generic factories; a null organizationId turns the organization check
         * off.
         */
        fun createIntentWithOrganization(
            context: Context?,
            contentIdentifier: ContentIdentifier,
            organizationId: String? = null,
        ): Intent {
            return Intent(context, ContentDetailsActivityLegacy::class.java).apply {
                this.putExtra(EXTRA_CONTENT_IDENTIFIER, contentIdentifier)
                this.putExtra(EXTRA_ORGANIZATION_ID, organizationId)
            }
        }
    }
}
