/*
 * Shows the notification center fragment and routes every distinct NotificationLevel emitted by
 * the notification view model. Depending on the state, the screen starts another activity, returns
 * to the list fragment, or closes itself. Control runs from the observer in onCreate to a
 * startActivity or fragment step. Most branches then call back into the view model through
 * dispatchCommand. showFragment keeps one tagged list fragment on the back stack, and lastState is
 * the only state shared between observer calls, where it is used to skip repeated emissions.
 */
package com.calvinor.android.features.notification.ui.center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.report.ui.center.ReportCenterActivity
import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import app.content5.ContentIdentifier
import app.helpers.LanguageProvider
import app.media3.SuffixConverter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import notification.action.NotificationAction
import notification.action.NotificationLevel
import notification.viewmodel.NotificationViewModel
import resources.R
import app.url.withHeadlessMode

/**
 * Hosts the notification list and turns each view-model NotificationLevel into a navigation step. Every
 * state except Close reports back to the view model once it has been acted on.
 */
@AndroidEntryPoint
internal class NotificationCenterActivity : Hilt_NotificationCenterActivity() {

    @Inject
    lateinit var navigator: LanguageProvider

    @Inject
    lateinit var analyticsTracker: SuffixConverter

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes, while plain
     * fields such as lastState do not.
     */
    private val viewModel: NotificationViewModel by viewModels()

    /**
     * Holds the last state acted on, compared with equals. It is not saved, so a recreated
     * activity starts from null and acts once more on the first state it receives.
     */
    private var lastState: NotificationLevel? = null

    companion object {
        /**
         * Serves both as the fragment tag and as the back stack entry name, which lets
         * showFragment pop back to the entry by name.
         */
        private const val FRAG_NOTIFICATION_CENTER = "frag:notificationCenter"

        /**
         * Returns a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, NotificationCenterActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_native)

        // On a fresh start the back stack is empty, so the fragment is added. After recreation the
        // fragment manager already holds the tagged fragment, so showFragment pops to it instead
        // of adding a second copy.
        showFragment(FRAG_NOTIFICATION_CENTER) {
            NotificationCenterFragment.newInstance()
        }

        // This command is dispatched on every onCreate, before the observer is registered, so each
        // new activity instance sends it again.
        viewModel.dispatchCommand(NotificationAction.OnBackPressed)
        viewModel.state.observe(this) { state ->
            // Only react when the state actually changes
            if (state != lastState) {
                lastState = state
                when (state) {
                    is NotificationLevel.GarriLio -> {
                        // Each navigating branch follows the same order: start the target screen,
                        // then send OnShowNotificationHandled with the state's notificationId so
                        // the view model learns the navigation was done.
                        startActivity(
                            SocialDashboardActivity.createIntent(
                                context = this,
                                from = SocialDashboardActivity.ComingFrom.Notification(state.notificationId)
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.Event -> {
                        // Event, Article, LearningObject and LearningDuel all open the same web screen in headless
                        // mode.
                        startActivity(
                            WebpagesActivity.createNotificationIntent(
                                context = this,
                                analyticsScreenName = AnalyticsScreen.NONE,
                                url = state.url.withHeadlessMode(),
                                notificationIdl = state.notificationId
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.Article -> {
                        startActivity(
                            WebpagesActivity.createNotificationIntent(
                                context = this,
                                analyticsScreenName = AnalyticsScreen.NONE,
                                url = state.url.withHeadlessMode(),
                                notificationIdl = state.notificationId
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.Post -> {
                        startActivity(
                            PostDetailsActivity.buildPostIntent(
                                context = this,
                                postId = state.postId,
                                notificationId = state.notificationId
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.ReportCenter -> {
                        // ReportCenter passes entityIdentifier to the target screen but still
                        // reports handling with the state's notificationId.
                        startActivity(
                            ReportCenterActivity.createIntent(
                                context = this,
                                entityIdentifier = state.entityIdentifier
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.Content -> {
                        // Content is routed to content details by content id.
                        startActivity(
                            ContentDetailsActivity.createIntent(
                                context = this,
                                contentIdentifier = ContentIdentifier.ById(id = state.contentId),
                                comingFrom = ContentDetailsActivity.ComingFrom.NotificationCenter
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.LearningObject -> {
                        startActivity(
                            WebpagesActivity.createNotificationIntent(
                                context = this,
                                analyticsScreenName = AnalyticsScreen.NONE,
                                url = state.url.withHeadlessMode(),
                                notificationIdl = state.notificationId
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.LearningDuel -> {
                        startActivity(
                            WebpagesActivity.createNotificationIntent(
                                context = this,
                                analyticsScreenName = AnalyticsScreen.NONE,
                                url = state.url.withHeadlessMode(),
                                notificationIdl = state.notificationId
                            )
                        )
                        viewModel.dispatchCommand(NotificationAction.OnShowNotificationHandled(state.notificationId))
                    }
                    is NotificationLevel.HomeLevel -> {
                        startActivity(
                            NotificationSettingsActivity.createIntent(this)
                        )
                        // HomeLevel sends OnClearAllTapped rather than a handled action with a
                        // notification id.
                        viewModel.dispatchCommand(NotificationAction.OnClearAllTapped)
                    }
                    is NotificationLevel.Finished -> {
                        if (state.fromUp) {
                            // fromUp picks parent navigation. Otherwise the activity just
                            // finishes.
                            onSupportNavigateUp()
                        } else {
                            finish()
                        }
                    }
                    is NotificationLevel.RootLevel -> {
                        // RootLevel returns to the list. If the tagged fragment exists, any
                        // entries stacked above it are popped; otherwise it is added or replaces
                        // the container content. Unlike the navigating branches, it then sends
                        // OnDeleteAllTapped.
                        showFragment(FRAG_NOTIFICATION_CENTER) {
                            NotificationCenterFragment.newInstance()
                        }
                        viewModel.dispatchCommand(NotificationAction.OnDeleteAllTapped)
                    }
                }
            }
        }
    }

    // Pops back to an existing fragment with this tag, otherwise adds or replaces it on the back stack
    private fun showFragment(tag: String, fragmentFactory: () -> Fragment) {
        // popBackStack with this name and flags 0 removes every entry above the one named tag but
        // keeps that entry. For example, a stack of [tag, other] becomes [tag].
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStack(tag, 0)
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            // The first fragment is still recorded on the back stack under tag, which is what lets
            // the branch above pop back to it by name later.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.container, fragmentFactory(), tag)
                .addToBackStack(tag)
                .commit()
        } else {
            // With entries already on the stack, replace swaps out whatever fills the container.
            // The replaced fragment comes back when this new entry is popped.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, fragmentFactory(), tag)
                .addToBackStack(tag)
                .commit()
        }
    }

    /**
     * Back is not handled by finishing here: the method only sends OnRefreshRequested and always
     * returns true. The only exit paths in this class are in the Finished branch of the observer.
     */
    override fun onBackNavigation(): Boolean {
        viewModel.dispatchCommand(NotificationAction.OnRefreshRequested)

        return true
    }
}
