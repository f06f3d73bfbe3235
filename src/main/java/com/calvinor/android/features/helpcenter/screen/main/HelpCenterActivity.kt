/*
 * Renders the help center through Compose from the view model's observed state, after first
 * sending ScreenAction.Init. A Finished state closes the activity. A HelpCenter state draws the
 * screen inside the app theme. When that state carries an item to open, handleAction opens the
 * documentation or the licences screen and sends OnItemClickHandled back to the view model.
 */
package com.calvinor.android.features.helpcenter.screen.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.calvinor.android.features.settings.ui.licenses.LicensesActivity
import dagger.hilt.android.AndroidEntryPoint
import app.helpcenter.HelpCenterViewModel
import app.helpcenter.showScreen
import app.helpcenter2.ViewState
import javax.inject.Inject
import app.debug.LegalDocType
import app.debug.ScreenAction
import app.links.CalviNorIntents
import theme.AppTheme as CalviNorTheme

@AndroidEntryPoint
class HelpCenterActivity : Hilt_HelpCenterActivity() {

    private val viewModel by viewModels<HelpCenterViewModel>()
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.sendCommand(ScreenAction.Init)
        setContent {
            // observeAsState yields null until the LiveData first emits, so nothing is drawn
            // before the first state arrives.
            val viewStateNullable by viewModel.state.observeAsState()
            viewStateNullable?.also { viewState ->
                when (viewState) {
                    is ViewState.Finished -> finish()
                    is ViewState.HelpCenter -> CalviNorTheme {
                        showScreen(viewState)
                        // This is called during composition, so it runs again on every
                        // recomposition while the state still has a non-null itemToOpen.
                        handleAction(viewModel, viewState.itemToOpen)
                    }
                }
            }
        }
    }

    // Opens the requested item and reports it back to the view model as handled.
    private fun handleAction(vm: HelpCenterViewModel, action: LegalDocType?) {
        when (action) {
            // Nothing is requested to open, so no command is sent back.
            null -> Unit
            LegalDocType.DOC -> {
                calviNorIntents.openDocumentation(this)
                vm.sendCommand(ScreenAction.OnItemClickHandled(action))
            }
            LegalDocType.LICENCES -> {
                startActivity(LicensesActivity.createIntent(this))
                vm.sendCommand(ScreenAction.OnItemClickHandled(action))
            }
        }
    }

    companion object {
        /**
         * The intent carries no extras; the screen's content comes entirely from the view model.
         */
        fun createIntent(context: Context) = Intent(context, HelpCenterActivity::class.java)
    }
}
