/*
 * Hosts a Compose screen for managing shortcuts, optionally scoped to one directory whose id
 * travels in the launch intent. createIntent stores the id's string in an extra, and onCreate
 * turns it back into a DirectoryId before sending it to the view model as an Init action. The UI
 * draws from the view model's LiveData state and passes that state's navigation field to
 * NavigationHandler, which acts on it and then reports it back.
 */
package com.calvinor.android.features.shortcut

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import dagger.hilt.android.AndroidEntryPoint
import directory.ui.NavigationState
import app.helpers.doNothing
import app.journey.home.HomeAction
import app.media.DirectoryId
import shortcut.ui.ManageShortcutsScreen
import shortcut.ui.ManageShortcutsViewModel
import theme.AppTheme

@AndroidEntryPoint
class ManageShortcutsActivity : Hilt_ManageShortcutsActivity() {

    companion object {
        private const val QUERY_EXTRA_KEY = "com.calvinor.android.extra.DIRECTORY_ID"

        fun createIntent(context: Context, directoryId: DirectoryId?) =
            Intent(context, ManageShortcutsActivity::class.java).apply {
                // A null directoryId stores a null string, so getStringExtra later returns null
                // and Init receives null.
                putExtra(QUERY_EXTRA_KEY, directoryId?.id)
            }
    }

    private val viewModel: ManageShortcutsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val directoryId = intent.getStringExtra(QUERY_EXTRA_KEY)?.let { DirectoryId(it) }

        setContent {
            AppTheme {
                // Nothing is drawn until the state LiveData holds a non-null value.
                viewModel.state.observeAsState().value?.let { state ->
                    ManageShortcutsScreen(
                        viewModel,
                        state,
                    )
                    NavigationHandler(viewModel, state.uiNavigationState)
                }
            }
        }

        // Runs after setContent, so the observer above is in place to pick up the state Init
        // produces.
        viewModel.dispatch(HomeAction.Init(directoryId))
    }

    // Performs the pending navigation, then reports it as handled to the view model.
    @Composable
    fun NavigationHandler(viewModel: ManageShortcutsViewModel, navigationState: NavigationState) {
        when (navigationState) {
            is NavigationState.Finish -> finish()
            NavigationState.Idle -> doNothing()
        }

        // Sent after either branch, including Idle, on every composition of this handler.
        viewModel.dispatch(HomeAction.OnNavigationHandled)
    }
}
