/*
 * Hosts a single info fragment and turns its menu callbacks into navigation. onCreate finds or
 * adds the fragment under the tag "frag:additional_info" and hands it the listener object. The
 * listener's methods start other activities, open a URL through the injected intents helper or, on
 * signOut, save the prompt state. The prompt flag is shared by shouldShowNotificationPrompt and
 * savePromptState: once set, it stays set for this activity instance, and because it is a plain
 * field it starts false again whenever the activity is recreated.
 */
package com.calvinor.android.features.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity
import com.calvinor.android.features.history.screen.main.HistoryActivity
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity
import com.calvinor.android.features.report.ui.center.ReportCenterActivity
import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity
import com.calvinor.android.features.settings.ui.main.SettingsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.links.AccountPreferences
import app.links.CalviNorIntents
import app.di3.ViewIds

@AndroidEntryPoint
class AdditionalInfoActivity : Hilt_AdditionalInfoActivity() {

    /**
     * Set only by savePromptState. It is read both to answer shouldShowNotificationPrompt and to
     * stop a second save.
     */
    private var notificationPromptShown = false
    private var infoFragment: AdditionalInfoFragment? = null

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    override fun shouldShowNotificationPrompt(): Boolean = notificationPromptShown.not()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragMgr = supportFragmentManager

        // After a configuration change the fragment manager restores the fragment under this tag,
        // so the existing one is reused instead of a second copy being added to the container.
        val frag = fragMgr.findFragmentByTag("frag:additional_info") as AdditionalInfoFragment?
            ?: AdditionalInfoFragment.newInstance()
                .also { newFrag ->
                    fragMgr.beginTransaction()
                        .add(ViewIds.fragmentContainer, newFrag, "frag:additional_info")
                        .commit()
                }
        infoFragment = frag
        // The listener is set on every onCreate, including on a restored fragment, because the
        // listener object belongs to this activity instance. The property is declared below but
        // initialised at construction, so it is already non-null here.
        frag?.listener = listener
    }

    private val listener = object : AdditionalInfoFragment.InfoListener {

        override fun openSettings() {
            startActivity(SettingsActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun valreZa() {
            startActivity(GarlaRiaActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun openSavedItems() {
            startActivity(SavedItemActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun openHelpCenter() {
            startActivity(HelpCenterActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun openHistory() {
            startActivity(HistoryActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun openJourneys() {
            startActivity(JourneyHomeActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun openProfile() {
            // With no owner the tap does nothing; otherwise both the account id and the
            // organization id are read from the owner.
            val owner = getOwner() ?: return

            startActivity(UserProfileDetailsActivity.createIntent(
                this@AdditionalInfoActivity,
                owner.currentAccount.id,
                owner.organizationInfo.id
            ))
        }

        override fun openReports() {
            startActivity(ReportCenterActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun openWebVersion(url: String) {
            calviNorIntents.openUrl(this@AdditionalInfoActivity, url)
        }

        override fun signOut() {
            savePromptState()
        }
    }

    private fun getUserPreferences(): AccountPreferences? {
        return getOwner()?.let {
            AccountPreferences.getInstance(this, it.currentAccount.id)
        }
    }

    private fun savePromptState() {
        // Guards repeated signOut calls, so only the first one writes preferences and calls
        // persist.
        if (notificationPromptShown) return

        notificationPromptShown = true
        // Each write takes its own editor. If getUserPreferences gives null, both writes are
        // skipped, but persist below still runs.
        getUserPreferences()?.edit()?.putString("prefs:homeSelectedTabTag", null)
            ?.apply()
        getUserPreferences()?.edit()
            ?.putBoolean("prefs:canRequestPermissionNotification", true)
            ?.apply()
        ownerUseCase.persist(this)
    }

    companion object {

        fun createIntent(context: Context?): Intent =
            Intent(context, AdditionalInfoActivity::class.java)
    }
}
