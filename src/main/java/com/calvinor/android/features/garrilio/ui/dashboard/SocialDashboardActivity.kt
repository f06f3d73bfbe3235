/*
 * Hosts the social dashboard and shows it only to an authenticated owner who has the feature
 * enabled and, when an organization id is requested, belongs to that organization; otherwise it
 * shows an error toast and leaves for the parent screen. The launch intent carries a ComingFrom
 * origin and an optional organization id. The origin chooses the parent screen and how toolbar
 * navigation behaves, and a Notification origin hands its id to the fragment. onCreate binds the
 * toolbar title to the mobile configuration stream and, on each auth state emission, adds the
 * dashboard fragment once under a fixed tag.
 */
package com.calvinor.android.features.garrilio.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.auth.AuthState
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyInsetPadding
import com.calvinor.android.R
import dagger.hilt.android.AndroidEntryPoint
import app.customer.ExploreFeature as MobileFeature
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import app.feature3.MobileConfigRepository
import app.feature3.mobileConfigLiveData

@AndroidEntryPoint
class SocialDashboardActivity : Hilt_SocialDashboardActivity() {

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigRepository

    private lateinit var toolbar: CalviNorToolbar

    override fun getSupportParentActivityIntent(): Intent {
        // A missing extra or a Default or Root origin falls back to home; only a Notification
        // origin returns to the notification center.
        val parent = when (intent.getParcelableExtra<ComingFrom>(EXTRA_IS_COMING_FROM)) {
            is ComingFrom.Notification -> NotificationCenterActivity.createIntent(this)
            else -> HomeActivity.createIntent(this)
        }
        // With CLEAR_TOP, an existing parent instance in the task is reused and the activities
        // above it are cleared, instead of stacking a new copy.
        return parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun shouldShowBackArrow(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_dashboard)

        requireViewById<View>(R.id.containerMain).applyInsetPadding(
            bottom = true
        )
        toolbar = requireViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener { handleNavigationClick(this, it) }
        // The title follows configuration updates; when no GarriLio feature config is present or
        // the cast fails, the title is set to null.
        mobileConfigLiveData(MobileFeature.GarriLioFeature::class.java, mobileConfigurationUseCase.ownerMobileConfigsLiveData)
            .observe(this) { bindTitle(this, it as? MobileFeature.GarriLioFeature) }

        val organizationId = getOrganizationId()
        // Only a Notification origin yields an id; any other origin gives null and the fragment is
        // created without one.
        val notificationId = (intent.getParcelableExtra<ComingFrom>(EXTRA_IS_COMING_FROM) as? ComingFrom.Notification)?.notificationId
        val fragmentManager = supportFragmentManager
        // Runs on every auth emission; the tag lookup in showDashboardFragment keeps repeated
        // emissions, or a fragment restored after re-creation, from adding a second copy.
        ownerUseCase.state
            .observe(this) { showDashboardFragment(organizationId, fragmentManager, this, notificationId, it) }
    }

    private fun getOrganizationId() = intent.getStringExtra(EXTRA_ORGANIZATION_ID)

    private fun showErrorAndExit() {
        Toast.makeText(this, resources.getString(R.string.social_advocacy_access_error), Toast.LENGTH_SHORT).show()
        // supportParentActivityIntent resolves through getSupportParentActivityIntent, so the exit
        // target matches the up target.
        startActivity(supportParentActivityIntent)
        finish()
    }

    /**
     * Parcelable so that it can travel as an intent extra and be read back with
     * getParcelableExtra.
     */
    sealed class ComingFrom : Parcelable {

        @Parcelize
        object Default : ComingFrom(), Parcelable

        @Parcelize
        object Root : ComingFrom(), Parcelable

        @Parcelize
        data class Notification(val notificationId: String) : ComingFrom(), Parcelable
    }

    companion object {

        private const val EXTRA_IS_COMING_FROM = "frag:EXTRA_IS_COMING_FROM"
        private const val EXTRA_ORGANIZATION_ID = "frag:EXTRA_ORGANIZATION_ID"

        fun createDefaultIntent(context: Context): Intent =
            Intent(context, SocialDashboardActivity::class.java)
                .putExtra(EXTRA_IS_COMING_FROM, ComingFrom.Default)

        /**
         * A null organizationId makes getOrganizationId return null, which lets any organization
         * pass the check in showDashboardFragment.
         */
        fun createIntent(context: Context, from: ComingFrom, organizationId: String? = null): Intent =
            Intent(context, SocialDashboardActivity::class.java)
                .putExtra(EXTRA_IS_COMING_FROM, from)
                .putExtra(EXTRA_ORGANIZATION_ID, organizationId)

        private fun handleNavigationClick(caller: SocialDashboardActivity, view: View) {
            // Default and Notification origins use onSupportNavigateUp, which also resolves its
            // target through getSupportParentActivityIntent.
            when (caller.intent.getParcelableExtra<ComingFrom>(EXTRA_IS_COMING_FROM)) {
                // Without a known origin the parent screen is opened instead of navigating up
                ComingFrom.Root, null -> {
                    caller.startActivity(caller.supportParentActivityIntent)
                    caller.finish()
                }
                else -> caller.onSupportNavigateUp()
            }
        }

        private fun showDashboardFragment(
            organizationId: String?,
            fragmentManager: FragmentManager,
            caller: SocialDashboardActivity,
            coldStartNotificationId: String?,
            authState: AuthState
        ) {
            // Any state other than Authenticated does nothing, so the container stays empty until
            // an Authenticated state arrives.
            if (authState is AuthState.Authenticated) {
                // For example, a requested id "a" with an owner in organization "b" exits; a null
                // requested id with the feature enabled shows the dashboard.
                when {
                    (authState.owner.organizationInfo.id != organizationId && organizationId != null) || !authState.owner.isGarriLioEnabled ->
                        caller.showErrorAndExit()
                    else -> {
                        val resource = R.id.containerMain
                        val fragTag = "frag:socialDashboard"
                        val fragment = fragmentManager.findFragmentByTag(fragTag)

                        if (fragment == null)
                            fragmentManager.beginTransaction().add(
                                resource,
                                SocialDashboardFragment.newInstance(coldStartNotificationId),
                                fragTag
                            ).commit()
                    }
                }

            }
        }

        /**
         * toolbar is assigned in onCreate before the observer is registered, so the lateinit field
         * is set when this runs.
         */
        private fun bindTitle(caller: SocialDashboardActivity, socialFeature: MobileFeature.GarriLioFeature?) {
            caller.toolbar.setTitle(socialFeature?.displayName?.getText())
        }
    }
}
