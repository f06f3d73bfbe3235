/*
 * Hosts the profile details fragment and turns each ProfileNavigationEvent from
 * UserDirectoryViewModel into navigation: querying the user, a not-found toast, adding the
 * fragment once, leaving by back or up, and opening the report screen. onCreate sends Init with
 * the from-app flag and then observes the view model's state. handleState ignores a state equal to
 * the last one. loadProfile builds the query from the intent extras, and onNewIntent swaps in the
 * new intent before reloading. Every exit that is not back goes to Home with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import app.contact.state.ProfileNavigationEvent
import app.resources.R
import app.userprofile.details.UserAction
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.report.ui.user.ReportUserActivity
import user.UserProfileIdentifier
import userdirectory.profile.UserDirectoryViewModel

/**
 * Activity hosting a [UserProfileDetailsFragment].
 * Allows other components to open an UserProfileDetailsFragment to show the details of a user.
 */
class UserProfileDetailsActivity : Hilt_UserProfileDetailsActivity() {

    override fun shouldShowBackArrow() = true

    private val viewModel by viewModels<UserDirectoryViewModel>()

    /**
     * Read from the current intent on every access, so after setIntent in onNewIntent they return
     * the new extras.
     */
    private val userIdExtra: String?
        get() = intent.getStringExtra("com.calvinor.android.extra.USER_ID")

    private val organizationIdExtra: String?
        get() = intent.getStringExtra("com.calvinor.android.extra.ORGANIZATION_ID")

    /**
     * Used to initiate a transaction only when the current state changes.
     */
    private var currentState: ProfileNavigationEvent? = null

    /**
     * Example: two equal UserProfileDetails states in a row run the branch only once, because the
     * second one returns here.
     */
    private fun handleState(state: ProfileNavigationEvent) {
        val oldState = currentState
        if (state == oldState) return

        currentState = state

        when (state) {
            ProfileNavigationEvent.None -> Unit
            is ProfileNavigationEvent.NoProfileInformation -> {
                loadProfile(state.organizationId)
            }
            is ProfileNavigationEvent.Idle -> {
                showUserNotFound()
            }
            is ProfileNavigationEvent.UserProfileDetails -> {
                // Adds the fragment only when moving into details from another state. The tag
                // lookup also finds a fragment restored by the fragment manager after recreation,
                // when currentState starts as null again, so no second copy is added.
                if (oldState !is ProfileNavigationEvent.UserProfileDetails) {
                    val fragmentManager = supportFragmentManager
                    val currentFragment = fragmentManager.findFragmentByTag(
                        "frag:userProfileDetails",
                    )

                    if (currentFragment == null) {
                        val newFragment = UserProfileDetailsFragment.newInstance()
                        fragmentManager.beginTransaction()
                            .add(R.id.adapters_content, newFragment, "frag:userProfileDetails")
                            .commit()
                    }
                }
            }
            is ProfileNavigationEvent.Finish -> {
                if (state.fromApp) {
                    onBackPressed()
                } else {
                    // If user lands on UserProfile without the app
                    // replace previous as UP with Home
                    startActivity(supportParentActivityIntent)
                    finish()
                }
            }
            is ProfileNavigationEvent.Report -> {
                startActivity(
                    ReportUserActivity.createIntent(
                        this,
                        state.userProfileId,
                    ),
                )
                viewModel.dispatch(UserAction.ReportOpened)
            }
        }
    }

    /**
     * The toast is shown before leaving for Home through the parent intent; finish removes this
     * screen from the back stack.
     */
    private fun showUserNotFound() {
        Toast.makeText(
            this,
            resources.getString(R.string.user_profile_not_found),
            Toast.LENGTH_SHORT,
        ).show()
        startActivity(supportParentActivityIntent)
        finish()
    }

    private fun loadProfile(organizationId: String? = null) {
        // The extra wins over the state's value. Example: extra "a" and state "b" give "a"; with
        // no extra, "b" is used; from onNewIntent only the extra can apply.
        val selectedOrgId = organizationIdExtra ?: organizationId

        val userId = userIdExtra
        // Missing or blank ids skip the query and send the user to Home instead.
        if (userId.isNullOrBlank() || selectedOrgId.isNullOrBlank()) {
            startActivity(supportParentActivityIntent)
            finish()
            return
        }

        viewModel.dispatch(
            UserAction.QueryUser(
                UserProfileIdentifier(
                    userId = userId,
                    organizationId = selectedOrgId,
                ),
            ),
        )
    }

    /**
     * Used by the not-found, missing-id and not-from-app exits; CLEAR_TOP clears activities above
     * an existing Home in the task instead of stacking a new one on top.
     */
    override fun getSupportParentActivityIntent(): Intent {
        return HomeActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fromApp = intent.getBooleanExtra("com.calvinor.android.extra.FROM_APP", false)
        viewModel.dispatch(UserAction.Init(fromApp))
        // Null states are dropped, so handleState only ever gets non-null events.
        viewModel.state.observe(this) { state -> state?.let { handleState(it) } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A new intent reloads using the extras of the new intent and no state organization.
        loadProfile()
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            userId: String,
            organizationId: String? = null,
            fromApp: Boolean = true,
        ): Intent {
            // A null organizationId is stored as a null extra, so organizationIdExtra reads null
            // and loadProfile falls back to the state's organization.
            return Intent(context, UserProfileDetailsActivity::class.java)
                .putExtra("com.calvinor.android.extra.FROM_APP", fromApp)
                .putExtra("com.calvinor.android.extra.USER_ID", userId)
                .putExtra("com.calvinor.android.extra.ORGANIZATION_ID", organizationId)
        }
    }
}
