/*
 * Shows a settings screen that lists the preferred-language sections in a vertical list, with each
 * row's summary driven by a view model shared with the hosting activity. At construction the
 * adapter is filled with rows that have no summary. Once the view exists, the fragment sets up the
 * toolbar and list and observes state. Each state rebuilds every row, and the content row shows
 * the formatted language name. Row clicks and toolbar navigation are sent to the view model as
 * actions rather than handled here.
 */
package com.calvinor.android.features.preferredlang

import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import app.di3.StringIds
import app.di3.ViewIds
import app.preferredlang.PreferredLanguageSection
import app.settings.ui.SettingsAdapter
import app.settings.ui.SettingsItem
import app.languages.TextFormatter
import com.calvinor.android.widget.CalviNorToolbar
import dagger.hilt.android.AndroidEntryPoint
import com.calvinor.android.features.preferredlang.model.PreferredLanguageState
import com.calvinor.android.features.preferredlang.store.PreferredLanguageAction

@AndroidEntryPoint
internal class SettingsPreferredLanguageFragment : Hilt_SettingsPreferredLanguageFragment() {

    /**
     * Scoped to the activity, so other users of this view model in the same activity share its
     * state and the actions sent to it.
     */
    val viewModel: PreferredLanguageViewModel by activityViewModels()
    private val adapter = SettingsAdapter()

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var recyclerview: RecyclerView

    private val analyticsScreen = TrackingScreenData("preferred_lang_settings")

    init {
        // Runs at construction, before any view exists, so the list shows every section with no
        // summary until the first state arrives.
        adapter.setOnSelectedListener(::dispatchContentClick)
        adapter.items = PreferredLanguageSection.values().map { SettingsItem(it, null) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppResourceIds.fragment_settings_preferred_language, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.requireViewById(ViewIds.toolbar)
        toolbar.setTitle(StringIds.settings_preferred_language_main_title)
        toolbar.setOnNavigationClickListener(::onNavigationClick)

        recyclerview = view.requireViewById(ViewIds.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerview.adapter = adapter

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment itself lives on.
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    private fun renderState(state: PreferredLanguageState) {
        // Null when no language is set, which leaves the content row without a summary.
        val summary = state.language?.name?.let { TextFormatter.format(it) }
        adapter.items =
            PreferredLanguageSection.values().map {
                // This when is an expression over the enum, so it must be exhaustive: adding a
                // section requires a branch here.
                when (it) {
                    PreferredLanguageSection.CONTENT -> SettingsItem(it, summary)
                }
            }
    }

    private fun dispatchContentClick(type: PreferredLanguageSection) {
        when (type) {
            PreferredLanguageSection.CONTENT -> viewModel.dispatch(PreferredLanguageAction.ContentClick)
        }
    }

    private fun onNavigationClick(v: View) {
        viewModel.dispatch(PreferredLanguageAction.NavigationClick)
    }

    companion object {

        fun newInstance() = SettingsPreferredLanguageFragment()
    }
}
