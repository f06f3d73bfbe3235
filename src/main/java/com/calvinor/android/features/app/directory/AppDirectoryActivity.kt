/*
 * Hosts the app directory screen: it inflates the layout, pads the container for insets, wires the
 * toolbar and adds a main fragment built from the intent's params. It observes the view model's
 * state and pushes each change into the toolbar title and progress indicator, skipping a state
 * equal to the last one applied. Both the toolbar's navigation click and the up action send a
 * dismiss event to the view model.
 */
package com.calvinor.android.features.app.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.directory6.AppDirectoryParams
import app.directory6.AppDirectoryViewModel
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyInsetPadding
import javax.inject.Inject
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.StringIds
import app.di3.ViewIds
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryMode.AppDirectoryDetails
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2 as AppDirectoryViewState
import app.directory3.AppDirectoryState2.DirectoryEntryListState
import app.directory3.AppDirectoryState2.EntryState as DirectoryEntryState
import app.directory3.AppDirectoryState2.ListState

class AppDirectoryActivity : Hilt_AppDirectoryActivity() {

    companion object {
        private const val ARG_PARAMS = "arg:params"

        /**
         * Stores params under ARG_PARAMS, which onCreate reads back with a safe cast, so a null
         * params reaches the fragment as null.
         */
        fun newIntent(
            context: Context,
            params: AppDirectoryParams? = null,
        ) = Intent(context, AppDirectoryActivity::class.java).also { intent ->
            intent.putExtra(ARG_PARAMS, params)
        }

        /**
         * List states get a fixed title. Entry-list states prefer the details mode's title and
         * otherwise fall back to the directory name resolved through languageProvider, which can
         * leave the title null. Only Displayed states pass their isLoading flag to the indicator;
         * Loading and Error both turn it off.
         */
        private fun applyState(activity: AppDirectoryActivity, state: AppDirectoryState) {
            val viewState = state.viewState

            if (viewState == activity.previousState) {
                return
            }

            @StringRes val defaultTitleResId: Int

            if (viewState is ListState) {
                defaultTitleResId = StringIds.appDirectoryTitle
                activity.toolbar.title = activity.getString(defaultTitleResId)
                when (viewState) {
                    is ListState.Loading -> activity.toolbar.setProgressIndicatorForId(
                        activity.progressIndicatorId,
                        false,
                    )
                    is ListState.Displayed -> activity.toolbar.setProgressIndicatorForId(
                        activity.progressIndicatorId,
                        viewState.isLoading,
                    )
                    is ListState.Error -> activity.toolbar.setProgressIndicatorForId(
                        activity.progressIndicatorId,
                        false,
                    )
                    else -> Unit
                }
            } else if (viewState is DirectoryEntryListState) {
                // For example, in AppDirectoryDetails mode with title "Fonts" the toolbar shows
                // "Fonts" whatever the directory's name is.
                val detailsTitle = (state.mode as? AppDirectoryDetails)?.title
                val defaultTitle = if (detailsTitle == null) {
                    viewState.directory?.name?.resolve(activity.languageProvider)
                } else {
                    detailsTitle
                }
                activity.toolbar.title = defaultTitle
                when (val dataState = viewState.dataState) {
                    is DirectoryEntryState.Loading -> activity.toolbar.setProgressIndicatorForId(
                        activity.progressIndicatorId,
                        false,
                    )
                    is DirectoryEntryState.Displayed -> activity.toolbar.setProgressIndicatorForId(
                        activity.progressIndicatorId,
                        dataState.isLoading,
                    )
                    is DirectoryEntryState.Error -> activity.toolbar.setProgressIndicatorForId(
                        activity.progressIndicatorId,
                        false,
                    )
                    else -> Unit
                }
            }

            // This is recorded even for a state that matched neither branch, so a following equal
            // state is skipped too.
            activity.previousState = viewState
        }

        /**
         * Called when the toolbar's [View.OnClickListener] is triggered.
         *
         * @param view the clicked [View].
         */
        private fun onNavigationClick(activity: AppDirectoryActivity, view: View) {
            // Dismissal is left to the view model, the same as in onSupportNavigateUp.
            activity.viewModel.handleCommand(AppDirectoryEvent.Dismiss)
        }
    }

    val viewModel by viewModels<AppDirectoryViewModel>()

    // Fixed id under which this screen shows its progress indicator in the toolbar.
    private val progressIndicatorId = 98835

    /**
     * Assigned in onCreate before the state observer is registered, so applyState never reads it
     * uninitialized.
     */
    private lateinit var toolbar: CalviNorToolbar
    /**
     * Starts null, so the first state applied is never skipped by the equality check.
     */
    private var previousState: AppDirectoryViewState? = null

    /**
     * Injected by Hilt and used only to resolve directory names into the toolbar title.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.layout)
        requireViewById<View>(ViewIds.container).applyInsetPadding(bottom = true)

        toolbar = requireViewById(ViewIds.toolbar)
        toolbar.setOnNavigationClickListener { view -> onNavigationClick(this, view) }

        val params = intent.getParcelableExtra<Parcelable>(ARG_PARAMS) as? AppDirectoryParams

        // The observer is tied to this activity's lifecycle and must stay after the toolbar
        // assignment.
        viewModel.state.observe(this) { state -> applyState(this, state) }

        val fragmentManager = supportFragmentManager

        @IdRes val containerViewId = ViewIds.container
        val tag = "frag:mainAppDirectory"

        // After recreation the fragment manager restores the tagged fragment, so this check keeps
        // a second copy from being added. Intent params are therefore used only on first creation.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val fragment = AppDirectoryMainFragment.newInstance(params)
            fragmentManager.beginTransaction().add(containerViewId, fragment, tag).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.handleCommand(AppDirectoryEvent.Dismiss)
        // Returning true marks up navigation as handled, and the view model decides how to
        // dismiss.
        return true
    }
}
