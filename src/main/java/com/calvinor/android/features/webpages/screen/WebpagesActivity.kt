/*
 * Hosts a single web page screen by reading launch extras and handing them to a WebpagesFragment.
 * The companion's two factory methods write the extras that onCreate reads back, with unset
 * strings arriving as null and the pull-to-refresh flag defaulting to true. onCreate either adds
 * the fragment or reuses one already restored under the same tag, then keeps a reference so back
 * presses reach the fragment first. A launch with no usable URL closes the screen instead.
 */
package com.calvinor.android.features.webpages.screen

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentManager
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.customer.ExploreFeature
import javax.inject.Inject
import app.di3.ViewIds
import services.Analytics
import services.Router

@AndroidEntryPoint
class WebpagesActivity : Hilt_WebpagesActivity() {

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var analytics: Analytics

    private var webpagesFragment: WebpagesFragment? = null

    private fun readUrlExtra() = intent.getStringExtra(KEY_URL)

    /**
     * The fragment gets the first chance to consume back navigation, and only when it returns
     * false does the activity fall back to its default behaviour; with no fragment attached the
     * safe call yields null, which is not true, so super runs.
     */
    override fun onBackNavigation(): Boolean {
        if (webpagesFragment?.handleBackPressed() == true) return true
        return super.onBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the bottom edge of the container receives inset padding.
        findViewById<View>(ViewIds.FRAGMENT_CONTAINER)?.applyInsetPadding(bottom = true)

        val displayedName: String? = intent.getStringExtra(KEY_DISPLAYED_NAME)
        val moduleId: String? = intent.getStringExtra(KEY_MODULE_ID)
        val moduleName: String? = intent.getStringExtra(KEY_MODULE_NAME)
        val notificationIdl: String? = intent.getStringExtra(KEY_NOTIFICATION_IDL)
        val isFromNotification = intent.getBooleanExtra(KEY_IS_FROM_NOTIFICATION, false)
        val allowPullToRefresh= intent.getBooleanExtra(KEY_ALLOW_PULL_TO_REFRESH, true)

        val url = readUrlExtra()

        // A missing or unreadable screen extra falls back to AnalyticsScreen.NONE, so the fragment
        // always gets a non-null value.
        val analyticsScreenName =
            IntentCompat.getSerializableExtra(intent, KEY_ANALYTICS_SCREEN_NAME, AnalyticsScreen::class.java)
                ?: AnalyticsScreen.NONE

        // The tag is derived from the module id so a recreated activity finds the fragment
        // restored by the FragmentManager rather than adding a second one; intents from
        // createIntent carry no module id, so they all share the hash of the fallback string.
        val fragmentTag = (moduleId ?: "frag:webPages").hashCode()

        // With a null or blank URL the parent screen is started when one is declared and this
        // activity finishes; webpagesFragment then stays null.
        if (url.isNullOrBlank()) {
            val parentActivityIntent = this.getSupportParentActivityIntent()
            if (parentActivityIntent != null) {
                startActivity(parentActivityIntent)
            }
            finish()
        } else {
            val fm: FragmentManager = supportFragmentManager

            var fragment = fm.findFragmentByTag(fragmentTag.toString())

            // Only a fresh launch creates the fragment; after recreation the lookup by tag returns
            // the restored instance and its arguments are kept as they were.
            if (fragment == null) {
                fragment = WebpagesFragment.newInstance(
                    url = url,
                    analyticsScreenName = analyticsScreenName,
                    moduleId = moduleId,
                    moduleName = moduleName,
                    displayedName = displayedName,
                    notificationIdl = notificationIdl,
                    isFromNotification = isFromNotification,
                    allowPullToRefresh = allowPullToRefresh
                )

                fm.beginTransaction().apply {
                    add(ViewIds.FRAGMENT_CONTAINER, fragment, fragmentTag.toString())
                    commit()
                }
            }
            // Stored whether found or newly added, so onBackNavigation can delegate to it.
            webpagesFragment = fragment as WebpagesFragment
        }
    }

    companion object IntentFactory {
        private const val KEY_URL = "com.calvinor.android.extra.WEBPAGES_URL"
        private const val KEY_ANALYTICS_SCREEN_NAME = "com.calvinor.android.extra.WEBPAGES_ANALYTICS_SCREEN_NAME"

        private const val KEY_DISPLAYED_NAME = "com.calvinor.android.extra.WEBPAGES_DISPLAYED_NAME"

        private const val KEY_MODULE_ID = "com.calvinor.android.extra.WEBPAGES_MODULE_ID"
        private const val KEY_MODULE_NAME = "com.calvinor.android.extra.WEBPAGES_MODULE_NAME"

        private const val KEY_NOTIFICATION_IDL = "com.calvinor.android.extra.WEBPAGES_NOTIFICATION_IDL"

        private const val KEY_IS_FROM_NOTIFICATION = "com.calvinor.android.extra.WEBPAGES_IS_FROM_NOTIFICATION"
        private const val KEY_ALLOW_PULL_TO_REFRESH = "com.calvinor.android.extra.WEBPAGES_ALLOW_PULL_TO_REFRESH"

        /**
         * Leaves the module, notification id and notification flag extras unset, so onCreate reads
         * them as null and false.
         */
        fun createIntent(
            context: Context,
            analyticsScreenName: AnalyticsScreen,
            url: String,
            displayedName: String? = null,
            allowPullToRefresh: Boolean = true,
        ): Intent =
            Intent(context, WebpagesActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_ANALYTICS_SCREEN_NAME, analyticsScreenName)
                putExtra(KEY_DISPLAYED_NAME, displayedName)
                putExtra(KEY_ALLOW_PULL_TO_REFRESH, allowPullToRefresh)
            }

        fun createNotificationIntent(
            context: Context,
            analyticsScreenName: AnalyticsScreen,
            url: String,
            exploreFeature: ExploreFeature? = null,
            notificationIdl: String? = null,
            isFromNotification: Boolean = false,
            allowPullToRefresh: Boolean = true,
        ): Intent =
            Intent(context, WebpagesActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_NOTIFICATION_IDL, notificationIdl)
                putExtra(KEY_IS_FROM_NOTIFICATION, isFromNotification)
                putExtra(KEY_ANALYTICS_SCREEN_NAME, analyticsScreenName)
                putExtra(KEY_ALLOW_PULL_TO_REFRESH, allowPullToRefresh)

                // Module id and name are only written when a feature is given; otherwise the
                // fragment tag falls back to the shared default.
                exploreFeature?.let {
                    putExtra(KEY_MODULE_ID, it.id)
                    putExtra(KEY_MODULE_NAME, it.displayName.value)
                    // The displayed name here comes from the feature's display name, unlike
                    // createIntent, which takes it as a plain argument.
                    putExtra(KEY_DISPLAYED_NAME, it.displayName.value)
                }
            }
    }
}
