/*
 * Sets the Firebase user identity and user properties from the owner passed to onEvent, or clears
 * analytics data when that owner is null. Each call launches its own coroutine on the IO
 * dispatcher, and nothing orders these coroutines against each other. The other callbacks do
 * nothing.
 */
package analytics3

import android.app.Activity
import android.content.Context
import app.auth.Owner
import com.google.firebase.analytics.FirebaseAnalytics
import app.helpers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FirebaseAnalyticsTracker(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider
) : AnalyticsListener {

    private val scope = CoroutineScope(dispatcherProvider.io())
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun onAction(trackable: Trackable, trackingSenderId: String) {

    }

    override fun onScreen(publicEvent: AnalyticsEvent2) {
    }

    override fun onPageView(privateEvent: AnalyticsEvent) {
    }

    override fun onSocialShare(activity: Activity, screen: Screen, trackingSenderId: String) {

    }

    override fun onEvent(owner: Owner?) {

        scope.launch {
            if (owner != null) {
                val isInternalUser =
                    owner.currentAccount.email?.endsWith("@test.vendor.example") ?: false
                val organizationInfo = owner.organizationInfo
                firebaseAnalytics.setUserId(owner.currentAccount.id)
                // userId and ownerId both get the account id, and customerId and organizationId
                // both get the organization id, so each value is sent under two property names.
                firebaseAnalytics.setUserProperty("userId", owner.currentAccount.id)
                firebaseAnalytics.setUserProperty("customerId", organizationInfo.id)
                firebaseAnalytics.setUserProperty("ownerId", owner.currentAccount.id)
                firebaseAnalytics.setUserProperty("organizationId", organizationInfo.id)
                firebaseAnalytics.setUserProperty("isInternalUser", isInternalUser.toString())
            } else {
                // When the owner is null, this clears the analytics data Firebase holds for this
                // app instance instead of setting the properties to null.
                firebaseAnalytics.resetAnalyticsData()
            }
        }
    }
}
