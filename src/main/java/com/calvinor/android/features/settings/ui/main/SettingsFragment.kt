/*
 * Shows the settings menu as a vertical list of SettingsItem entries and reports taps to whatever
 * Listener the host activity assigned. onCreateView inflates the layout, wires the toolbar back
 * button and builds the item list, dropping the integration entry when its feature toggle is off.
 * It then installs a selection listener that maps each item to one Listener callback.
 */
package com.calvinor.android.features.settings.ui.main

import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.info.widget.InfoItemAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyInsetPadding
import app.feature4.FeatureToggle
import items.InfoItem
import javax.inject.Inject
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import settingsmenu.SettingsItem

class SettingsFragment : Hilt_SettingsFragment() {

    @Inject
    lateinit var settingsAnalytics: AnalyticsListener

    /**
     * Set by the host after the fragment is created; while it is null, taps are ignored through
     * the safe calls below.
     */
    var listener: Listener? = null
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var settingsRecyclerView: RecyclerView
    private lateinit var settingsAdapter: InfoItemAdapter

    interface Listener {
        fun onLanguageClick()

        fun onIntegrationClick()

        fun onNotificationClick()
    }

    companion object {

        fun newInstance(): SettingsFragment {

            return SettingsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(AppResourceIds.fragment_settings, container, false)

        view.applyInsetPadding(bottom = true)

        toolbar = view.requireViewById(ViewIds.main_toolbar)
        // Back navigation is handed to the hosting activity.
        toolbar.setOnNavigationClickListener { requireActivity().onBackPressed() }
        toolbar.setTitle(ResourceIds.settings_title)

        settingsRecyclerView = view.requireViewById(ViewIds.settings_recycler_view)
        val layoutManager = LinearLayoutManager(settingsRecyclerView.context, RecyclerView.VERTICAL, false)
        settingsRecyclerView.layoutManager = layoutManager

        settingsAdapter = InfoItemAdapter()
        // Enum declaration order sets the display order; copying to a mutable list lets one entry
        // be removed without touching the enum.
        val enumSettingItems = SettingsItem.entries.toMutableList()
        if (!FeatureToggle.INTEGRATION_SETTINGS.isEnabled()) {
            enumSettingItems.remove(SettingsItem.INTEGRATION)
        }

        settingsAdapter.submitItems(enumSettingItems)

        settingsRecyclerView.adapter = settingsAdapter
        // Items are matched with == against SettingsItem constants; an item without a branch falls
        // through the when and does nothing.
        settingsAdapter.selectionListener = object : InfoItemAdapter.InfoItemSelectionListener {
            override fun onItemSelected(item: InfoItem) {
                when {
                    item == SettingsItem.NOTIFICATION -> {
                        listener?.onNotificationClick()
                    }
                    item == SettingsItem.LANGUAGE -> {
                        listener?.onLanguageClick()
                    }
                    item == SettingsItem.INTEGRATION -> {
                        listener?.onIntegrationClick()
                    }
                }
            }
        }
        return view
    }

    private val settingsScreen = TrackingScreenData("settings")
}
