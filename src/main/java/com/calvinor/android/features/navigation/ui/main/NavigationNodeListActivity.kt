/*
 * Hosts the navigation node list and turns the view model's global states into screen changes.
 * onCreate reads a parcelled target from the launching intent, observes globalState, then
 * dispatches a SelectAction for that target. Each new state is applied once, by adding the list
 * fragment, starting another activity, opening a link or finishing. After leaving for another
 * screen it sends a follow-up action (dismiss, reset or close) back to the view model. Callers
 * build the intent with createIntent so that the extra read in onCreate is present.
 */
package com.calvinor.android.features.navigation.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.calvinor.android.AppContainer
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import app.community.select.toRoute
import dagger.hilt.android.AndroidEntryPoint
import app.directory6.AppDirectoryParams
import app.helpers.LanguageProvider
import javax.inject.Inject
import app.links.CalviNorIntents
import app.livedata.observeNonNull
import navigationdomain.GlobalState
import navigationdomain.GlobalState.Finish
import navigationdomain.GlobalState.OpenAppDirectory
import navigationdomain.GlobalState.OpenContent
import navigationdomain.GlobalState.OpenExternalLink
import navigationdomain.GlobalState.OpenSpace
import navigationdomain.GlobalState.OpenUrl
import navigationdomain.GlobalState.ShowNavigationList
import app.navigation6.NavigationTarget
import app.navigation6.UiAction.CloseAction
import app.navigation6.UiAction.DismissAction
import app.navigation6.UiAction.OpenPanelAction
import app.navigation6.UiAction.ResetAction
import app.navigation6.UiAction.SelectAction
import navigationviewmodel.NavigationNodeListViewModel
import app.di3.ViewIds

/**
 * The lateinit fields below are filled by Hilt through the generated base class, so they are only
 * usable once onCreate has run.
 */
@AndroidEntryPoint
class NavigationNodeListActivity : Hilt_NavigationNodeListActivity() {

    @Inject
    lateinit var navigationDependency: LanguageProvider

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Lets an equal state delivered again to the observer be skipped. It is not saved, so a
     * recreated activity starts from null and applies the current state once more.
     */
    private var lastGlobalState: GlobalState? = null

    private val viewModel: NavigationNodeListViewModel by viewModels()

    /**
     * Up navigation does not leave the activity: it asks the view model to open the panel and
     * reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(OpenPanelAction)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no target there is nothing to show, so the parent screen is started and this one
        // finishes; the return also skips setting up the observer and dispatch.
        val input = intent
            .getParcelableExtra<NavigationTargetUiModel>(EXTRA_INPUT)
            ?: run {
                startActivity(supportParentActivityIntent)
                finish()
                return
            }

        viewModel.globalState.observeNonNull(this) { globalState ->
            // React only to a state that differs from the last one handled
            if (globalState != lastGlobalState) {
                lastGlobalState = globalState
                applyGlobalState(globalState)
            }
        }

        // Converts the UI model back to a domain target and starts navigation; the states that
        // follow reach applyGlobalState through the observer above.
        viewModel.dispatch(SelectAction(NavigationNodeMapperKt.toDomainModel(input)))
    }

    private fun applyGlobalState(globalState: GlobalState) {
        when (globalState) {
            is ShowNavigationList -> {
                supportFragmentManager.apply {
                    val tag = "frag:navigationNodeList"
                    // The tag lookup stops a second list fragment from being added when this state
                    // is applied again, for example after recreation once the fragment manager has
                    // restored the first one.
                    if (findFragmentByTag(tag) == null) {
                        commit {
                            add(ViewIds.fragmentContainer, NavigationNodeListFragment.newInstance(), tag)
                        }
                    }
                }
            }
            is OpenSpace -> {
                startActivity(
                    SpaceDetailsActivity.createIntent(
                        context = this,
                        spaceIdentifier = globalState.communityRef.toRoute(),
                    )
                )
                // Opening a space is followed by DismissAction, while content and the app
                // directory are followed by ResetAction.
                viewModel.dispatch(DismissAction)
            }
            is OpenContent -> {
                startActivity(ContentDetailsActivity.createIntent(this, globalState.contentIdentifier))
                viewModel.dispatch(ResetAction)
            }
            is OpenAppDirectory -> {
                startActivity(
                    AppDirectoryActivity.newIntent(
                        this,
                        AppDirectoryParams(globalState.appDirectoryId, globalState.screen.value)
                    )
                )
                viewModel.dispatch(ResetAction)
            }
            is OpenUrl -> {
                // requireNotNull throws if the theme config or its colour is missing, so the URL
                // is never opened without a colour.
                val color = requireNotNull(
                    AppContainer
                        .from(this)
                        .themeConfig
                        ?.contentOnPrimaryColor
                )
                calviNorIntents.openUrl(
                    activity = this,
                    color = color,
                    url = globalState.url
                )
                viewModel.dispatch(CloseAction)
            }
            is OpenExternalLink -> {
                // Inside apply, url and destination come from the state, so the activity has to be
                // passed explicitly as this@NavigationNodeListActivity.
                globalState.apply {
                    calviNorIntents.navigate(
                        webUrl = url,
                        calviNorWebLinkModel = destination,
                        customAction = null,
                        context = this@NavigationNodeListActivity,
                    )
                }
                // Both link cases end with CloseAction, unlike the activity launches above.
                viewModel.dispatch(CloseAction)
            }
            is Finish -> finish()
        }
    }

    companion object {

        private const val EXTRA_INPUT = "com.calvinor.android.extra.INPUT"

        /**
         * Maps the domain target to its parcelable UI model so that it fits in the extra read back
         * in onCreate.
         */
        fun createIntent(context: Context, query: NavigationTarget): Intent =
            Intent(context, NavigationNodeListActivity::class.java)
                .putExtra(EXTRA_INPUT, NavigationNodeMapperKt.toUiModel(query))
    }
}
