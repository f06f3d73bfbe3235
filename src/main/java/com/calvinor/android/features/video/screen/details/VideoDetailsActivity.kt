/*
 * Hosts the video details screen: it reads a video or playlist identifier from its intent, sends
 * player commands to the view model and renders each screen event that the view model's LiveData
 * emits into one Compose view. Lifecycle events, picture-in-picture changes and leave hints go to
 * the view model as commands. The view model answers with Details, PictureInPicture or Finished
 * events, which handleState turns into orientation requests, navigation, picture-in-picture entry
 * or closing the task. The orientation requested at creation is saved and put back on destroy.
 */
package com.calvinor.android.features.video.screen.details

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.ui.platform.ComposeView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import core.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.properties.Delegates
import app.helpers.AspectRatio
import app.helpers.toRational
import theme.AppTheme
import app.video.details.VideoDetailsViewModel
import videodetails.renderVideoDetails
import videodetails.showVideoPip
import app.video.state.PlaylistOrVideo
import app.player.state.OrientationEvent
import app.player.state.PlayerEvent
import app.chat.mapper.NavigationState
import app.chat.mapper.ScreenEvent
import mapping.LifecycleEventMapper

@AndroidEntryPoint
class VideoDetailsActivity : Hilt_VideoDetailsActivity() {
    /**
     * Scoped to this activity, so the same view model and its player state survive configuration
     * changes such as the orientation switches this activity requests.
     */
    private val viewModel: VideoDetailsViewModel by viewModels()

    private lateinit var activityManager: ActivityManager
    /**
     * Identifies this activity, so findOwnedTask can skip any task whose top activity is this
     * screen.
     */
    private lateinit var componentName: ComponentName
    private lateinit var composeView: ComposeView
    private var contentContainer: ViewGroup? = null

    /**
     * Delegates.notNull throws if this is read before it is set, so onCreate assigns it before its
     * early return.
     */
    private var initialRequestedOrientation: Int by Delegates.notNull()

    /**
     * The last event handleState acted on; an equal event arriving again is ignored, so re-emitted
     * states don't rebuild the UI or re-enter picture-in-picture.
     */
    private var currentState: ScreenEvent? = null

    override fun onBackNavigation(): Boolean {
        // Back only sends a Pause command; this method does not finish the activity itself.
        viewModel.dispatchCommand(PlayerEvent.Pause)
        return true
    }

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        componentName = ComponentName(this, VideoDetailsActivity::class.java)
        activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Saved before the early return below, so onDestroy has a value to restore even when the
        // screen closes at once.
        storeInitialOrientation(this.requestedOrientation)

        setContentView(R.layout.activity_video_details)
        contentContainer = findViewById<ViewGroup>(R.id.video_details_container)
        composeView = requireViewById(R.id.video_details_compose_view)

        val pipAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        // Sent before Init, so the view model already knows whether the device supports
        // picture-in-picture.
        viewModel.dispatchCommand(PlayerEvent.PictureInPictureEnabled(pipAvailable))
        // Every lifecycle event of this activity is mapped to the app's own event type and handed
        // to the view model in order.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            viewModel.onLifecycleEvent(LifecycleEventMapper.toLifecycleEvent(event))
        })

        val videoIdentifier = getVideoIdentifier()

        // Without a usable identifier, either a missing extra or one of the wrong type, the screen
        // goes to its parent and stops before Init or the observer is set up.
        if (videoIdentifier == null) {
            navigateUpToParent()
            return
        }

        // The extra defaults to false when it is absent, matching buildIntent's default.
        val isStandalone = intent?.getBooleanExtra(EXTRA_VIDEO_STANDALONE, false) ?: false

        viewModel.dispatchCommand(PlayerEvent.Init(videoIdentifier, isStandalone))
        // Observed with this activity as owner, so states arrive only while it is at least
        // started, and the observer is removed on destroy.
        viewModel.screenState.observe(this) {
            handleState(it)
        }
    }

    /**
     * Called when the activity is destroyed.
     */
    override fun onDestroy() {
        // Undoes any portrait or landscape request made by handleState.
        requestedOrientation = initialRequestedOrientation

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept as the activity's intent, so a recreated screen opens this video too.
        setIntent(intent)

        // getVideoIdentifier reads the activity's intent, which setIntent just replaced, so it
        // sees the new extras; the return inside run leaves onNewIntent.
        intent.run {
            val videoIdentifier = getVideoIdentifier()

            val isStandalone = getBooleanExtra(EXTRA_VIDEO_STANDALONE, false)

            if (videoIdentifier == null) {
                navigateUpToParent()
                return
            }
            viewModel.dispatchCommand(PlayerEvent.Init(videoIdentifier, isStandalone))
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        // Both entering and leaving picture-in-picture are reported; the view model's reply comes
        // back through handleState.
        viewModel.dispatchCommand(PlayerEvent.PictureInPictureChange(isInPictureInPictureMode))
    }

    override fun onUserLeaveHint() {
        // Sent when the user leaves the screen; whether picture-in-picture is entered depends on
        // the state the view model emits next.
        viewModel.dispatchCommand(PlayerEvent.RequestPictureInPicture(false))
    }

    private fun navigateUpToParent() {
        startActivity(supportParentActivityIntent)
        finish()
    }

    private fun storeInitialOrientation(requestedOrientation: Int) {
        initialRequestedOrientation = requestedOrientation
    }

    /**
     * Enters picture-in-picture mode and, if asked, moves another task of the app to the front.
     */
    private fun enterPictureInPicture(moveTaskToFront: Boolean, aspectRatio: AspectRatio) {
        val builder = PictureInPictureParams.Builder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Seamless resize exists only from API 31, so older versions keep the default
            // behaviour.
            builder.setSeamlessResizeEnabled(true)
        }
        val pipAspectRatio = aspectRatio.toRational()
        builder.setAspectRatio(pipAspectRatio)
        // Expanded picture-in-picture exists from API 33. Its ratio must lie outside the range
        // that the normal ratio keeps to, so the video's ratio can't serve: none is set, and the
        // window doesn't expand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.setExpandedAspectRatio(null)
        }
        enterPictureInPictureMode(builder.build())

        // Another task of the app is brought forward only after picture-in-picture has been
        // entered.
        if (moveTaskToFront) {
            findOwnedTask()?.moveToFront()
        }
    }

    private fun getVideoIdentifier(): PlaylistOrVideo? {
        // The safe cast yields null both when the extra is missing and when it holds a Parcelable
        // of another type.
        return intent.getParcelableExtra<Parcelable>(EXTRA_VIDEO_IDENTIFIER) as? PlaylistOrVideo
    }

    /**
     * Finds the first task of the app whose top activity is not this activity.
     */
    private fun findOwnedTask(): ActivityManager.AppTask? {
        // taskInfo.topActivity can be null; a null component is unequal to componentName, so such
        // a task matches too.
        return activityManager.appTasks.firstOrNull { task ->
            with(task) {
                val activityComponent = taskInfo.topActivity
                activityComponent != componentName
            }
        }
    }

    /**
     * Function that handles different screen states with transitions.
     */
    private fun handleState(it: ScreenEvent) {
        // An event equal to the last handled one is dropped.
        if (it != currentState) {
            when (it) {
                is ScreenEvent.Finished -> {
                    currentState = it
                    // This task is removed first, then another task of the app, if one exists, is
                    // brought to the front.
                    finishAndRemoveTask()
                    findOwnedTask()?.moveToFront()
                }
                is ScreenEvent.Details -> {
                    currentState = it
                    // Example: Landscape with reversed true asks for reverse landscape, while
                    // reversed false or null asks for normal landscape.
                    requestedOrientation = when (val orientation = it.screenState.orientation) {
                        OrientationEvent.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        is OrientationEvent.Landscape -> {
                            if (orientation.reversed == true) {
                                LANDSCAPE_ORIENTATION
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                        }
                        // No orientation in the state leaves the current one.
                        null -> requestedOrientation
                    }

                    it.navigationState?.let { navigationStateValue ->
                        when (navigationStateValue) {
                            is NavigationState.UserProfile -> {
                                // Opens the profile on top of this screen, then sends Play.
                                startActivity(
                                    UserProfileDetailsActivity.createIntent(
                                        context = this,
                                        userId = navigationStateValue.userId,
                                        organizationId = navigationStateValue.organizationId,
                                    ),
                                )
                                viewModel.dispatchCommand(PlayerEvent.Play)
                            }
                        }
                    }

                    // The whole Compose content is replaced on each new Details event.
                    composeView.setContent {
                        AppTheme {
                            renderVideoDetails(it.screenState)
                        }
                    }
                }
                is ScreenEvent.PictureInPicture -> {
                    currentState = it

                    // Entry is skipped when the activity is already in picture-in-picture, so a
                    // new PictureInPicture event only redraws the content.
                    if (!isInPictureInPictureMode) {
                        enterPictureInPicture(it.inApp, it.screenState.aspectRatio)
                    }

                    composeView.setContent {
                        AppTheme {
                            showVideoPip(it.screenState)
                        }
                    }
                }
            }
        }
    }

    /**
     * Object that could create intent and some utils for it.
     */
    companion object Launcher {
        /**
         * The keys are private, so only buildIntent writes these extras and only this activity
         * reads them.
         */
        private const val EXTRA_VIDEO_IDENTIFIER = "com.calvinor.android.extra.videoIdentifier"
        private const val EXTRA_VIDEO_STANDALONE = "com.calvinor.android.extra.videoStandalone"

        fun buildIntent(
            context: Context,
            identifier: PlaylistOrVideo,
            isStandalone: Boolean = false,
        ): Intent {
            return Intent(context, VideoDetailsActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_IDENTIFIER, identifier)
                putExtra(EXTRA_VIDEO_STANDALONE, isStandalone)
            }
        }

        // Same value as ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        private const val LANDSCAPE_ORIENTATION = 8
    }
}
