package app.helpers

import analytics3.AnalyticsEvent
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.Screen
import analytics3.Trackable
import android.app.Activity
import app.auth.Owner

/** The tracker that tests hand in: it keeps the screens tracked, in order, in [screens], and drops the rest. */
class ScreenRecorder(val screens: MutableList<AnalyticsEvent2> = mutableListOf()) : AnalyticsListener {
    override fun onEvent(owner: Owner?) = Unit
    override fun onScreen(publicEvent: AnalyticsEvent2) {
        screens += publicEvent
    }
    override fun onAction(trackable: Trackable?, trackingSenderId: String?) = Unit
    override fun onSocialShare(activity: Activity?, screen: Screen?, trackingSenderId: String?) = Unit
    override fun onPageView(privateEvent: AnalyticsEvent?) = Unit
}
