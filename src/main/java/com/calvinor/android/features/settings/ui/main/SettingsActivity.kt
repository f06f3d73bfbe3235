/*
 * Hosts the settings list fragment and turns its three taps into navigation: language opens the
 * preferred-language screen, integration opens a web page built from the injected URL builder, and
 * notification opens the notification settings screen. onCreate finds or adds the fragment, then
 * hands it the listener object.
 */
package com.calvinor.android.features.settings.ui.main

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity
import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import javax.inject.Inject
import app.di3.ViewIds
import weblinks.IntegrationsWebLinkUrlBuilder

public class SettingsActivity : Hilt_SettingsActivity() {
    
    @Inject
    lateinit var integrationsWebLinkUrlBuilder: IntegrationsWebLinkUrlBuilder

    private var settingsFragment: SettingsFragment? = null

    /**
     * A single listener instance lives as long as the activity; each callback only starts another
     * activity and keeps no state.
     */
    private val listener = object : SettingsFragment.Listener {
        override fun onLanguageClick() {
            startActivity(
                PreferredLanguageActivity.createIntent(
                    this@SettingsActivity
                )
            )
        }

        override fun onIntegrationClick() {
            val url = integrationsWebLinkUrlBuilder.buildUrl()
            // buildUrl may return null, and then the tap does nothing.
            if (url != null) {
                startActivity(
                    WebpagesActivity.createIntent(
                        this@SettingsActivity,
                        AnalyticsScreen.NONE,
                        url
                    )
                )
            }
        }

        override fun onNotificationClick() {
            startActivity(NotificationSettingsActivity.createIntent(this@SettingsActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the fragment under
        // FRAGMENT_TAG_SETTINGS, so it is reused; adding a new one each time would stack duplicate
        // fragments in the container.
        settingsFragment = supportFragmentManager
            .findFragmentByTag(FRAGMENT_TAG_SETTINGS) as SettingsFragment?
            ?: SettingsFragment.newInstance()
                .also {
                    supportFragmentManager.beginTransaction()
                        .add(ViewIds.settings_fragment_container, it, FRAGMENT_TAG_SETTINGS)
                        .commit()
                }

        // The fragment's listener is a plain field that does not survive recreation, so it is set
        // again on every onCreate.
        settingsFragment?.listener = listener
    }

    companion object {

        const val FRAGMENT_TAG_SETTINGS = "frag:settings"

        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
