/*
 * Checks the settings list that SettingsFragment shows inside a BaseActivity host. The host
 * returns the single Graph object, which serves as every Hilt piece the fragment reaches and
 * injects the shared analytics recorder. Each test sets the global FeatureToggle manager before
 * the fragment builds its list, and tearDown clears it. The tests then read the list's titles and
 * click rows to reach the listener.
 */
package com.calvinor.android.features.settings.ui.main

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.base.InjectingApplication
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.ScreenRecorder
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import settingsinjectors.SettingsFragmentComponent

/**
 * Job 64, the settings screen's list, through SettingsFragment as the settings activity hosts it:
 * the entries that the features allow, and a tap that reaches the host's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SettingsFragmentTest {

    /** The settings activity as the fragment sees it: a screen base that hands out the graph. */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        /**
         * Returns the same object on every call, so every fragment built here gets the same graph.
         */
        override fun generatedComponent(): Any = Graph
    }

    /** The generated graph's part that the fragment reaches, injecting its analytics as the component does. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, SettingsFragmentComponent,
        GeneratedComponent {
        /**
         * Each builder step returns the graph itself, so build yields the object that does the
         * injection.
         */
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build(): Graph = this
        /**
         * An empty set leaves Hilt's default for the fragment getContext fix in place.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * Hands the fragment the shared recorder, which the first test checks by identity.
         */
        override fun injectSettingsFragment(settingsFragment: SettingsFragment) {
            settingsFragment.settingsAnalytics = analytics
        }
    }

    /**
     * Graph is an object with no test instance to reach, so the recorder it injects lives here.
     */
    companion object {
        val analytics = ScreenRecorder()
    }

    /**
     * Runs for each test instance, so the injector is set before any activity is built.
     */
    init {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = Graph
    }

    /**
     * featuresManager is global. Clearing it keeps one test's features from reaching another test.
     */
    @After
    fun tearDown() {
        FeatureToggle.featuresManager = null
    }

    /**
     * The features manager is set before the fragment is added, and the listener before the
     * commit. The list is looked up through the host after the main looper is idled.
     */
    private fun showSettings(enabled: Set<FeatureToggle>, opened: MutableList<String>): Pair<SettingsFragment, RecyclerView> {
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags in enabled
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = SettingsFragment.newInstance()
        fragment.listener = object : SettingsFragment.Listener {
            override fun onLanguageClick() { opened += "language" }
            override fun onIntegrationClick() { opened += "integrations" }
            override fun onNotificationClick() { opened += "notifications" }
        }
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        // Runs the posted list update and layout, so the rows exist before anything reads them.
        ShadowLooper.idleMainLooper()
        return fragment to host.requireViewById(R.id.settings_recycler_view)
    }

    /**
     * Reads the attached child rows, not the adapter, so only rows that were laid out are counted.
     */
    private fun RecyclerView.titles() =
        (0 until childCount).map { getChildAt(it).requireViewById<TextView>(R.id.info_item_title).text.toString() }

    @Test
    fun theSettingsListTheirEntriesAndATapReachesTheHost() {
        val opened = mutableListOf<String>()
        val (fragment, list) = showSettings(setOf(FeatureToggle.INTEGRATION_SETTINGS), opened)

        assertSame(analytics, fragment.settingsAnalytics)
        // With only INTEGRATION_SETTINGS on, the list shows three entries in this order.
        assertEquals(listOf("Notifications", "Preferred language", "Integrations"), list.titles())
        // Child 1 is the language entry and child 2 is integrations, so the listener records them
        // in that order. The notifications entry is never tapped.
        list.getChildAt(1).performClick()
        list.getChildAt(2).performClick()
        assertEquals(listOf("language", "integrations"), opened)
    }

    @Test
    fun theIntegrationsEntryIsLeftOutWhileItsFeatureIsOff() {
        // An empty set turns every feature off, which leaves out the integrations entry.
        val (_, list) = showSettings(emptySet(), mutableListOf())

        assertEquals(listOf("Notifications", "Preferred language"), list.titles())
    }
}
