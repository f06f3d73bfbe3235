/*
 * Listens to activity lifecycle events for the whole application and keeps the ThemeHolder's
 * listener set in step with live activities. Any activity implementing Themeable is added when
 * created and removed when destroyed. register must run before the first activity is created,
 * because dynamicTheme is lateinit and the callbacks read it. The class's own applyConfig does
 * nothing.
 */
package dynamictheme

import android.app.Activity
import android.app.Application
import android.os.Bundle
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class ThemeLifecycleCallbacks : Themeable, Application.ActivityLifecycleCallbacks {
    private lateinit var dynamicTheme: ThemeHolder

    fun register(dynamicTheme: ThemeHolder, themed: Application) {
        this.dynamicTheme = dynamicTheme
        themed.registerActivityLifecycleCallbacks(this)
    }

    override fun applyConfig(config: ThemeConfig) = Unit

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is Themeable) {
            dynamicTheme.addListener(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    /**
     * Removal mirrors the add in onActivityCreated, so the holder stops referencing activities
     * that are destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is Themeable) {
            dynamicTheme.removeListener(activity)
        }
    }
}
