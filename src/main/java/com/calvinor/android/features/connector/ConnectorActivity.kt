/*
 * Runs a connector flow that must be started for a result. onCreate reads the connector id and
 * fallback URL from the intent, sends Init to ConnectorViewModel and renders its state with
 * Compose. A Details state shows a scaffold with an optional top bar, an error snackbar and
 * generic content, and may ask for an authorize link to open in the browser. The redirect comes
 * back through onNewIntent and is forwarded to the view model, and a Finished state sets the
 * result, shows any error as a toast and closes the screen.
 */
package com.calvinor.android.features.connector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.base2.toResultCode
import app.bridge.ConnectorEvent
import app.bridge.ConnectorIdentifier
import app.garrivio.state.NavigationState
import app.garrivio.state.ScreenState
import app.garrivio.state.ViewState
import app.connector.ui.ConnectorViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.ui.error.GenericView
import app.helpers.ErrorUtils
import app.helpers.ErrorUtils.noOp
import app.links.AppIntents
import javax.inject.Inject
import app.message.ErrorMessages.resolveText
import app.ui.modifiers.testTag
import snackbar.SnackbarAction
import theme.AppTheme
import app.topbar.TopNavigation

@AndroidEntryPoint
class ConnectorActivity : Hilt_ConnectorActivity() {

  @Inject lateinit var linkResolver: LinkResolver

  @Inject lateinit var calviNorIntents: AppIntents

  private val viewModel by viewModels<ConnectorViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Without a calling activity no result can be delivered, so the screen closes at once, and
    // return keeps the rest of onCreate from running after finish.
    if (callingActivity == null) {
      ErrorUtils.logError("ConnectorActivity must be called with StartForResult")
      closeScreen()
      return
    }

    // A missing extra closes the screen; createIntent always sets both.
    val connectorId = intent.getStringExtra(INTENT_CONNECTOR_ID_EXTRA) ?: run { closeScreen(); return }
    val url = intent.getStringExtra(INTENT_CONNECTOR_URL_EXTRA) ?: run { closeScreen(); return }
    val connectorIdentifier = ConnectorIdentifier(id = connectorId, fallbackUrl = url)

    viewModel.submit(ConnectorEvent.Init(connectorIdentifier))

    setContent {
      val scaffoldState = rememberScaffoldState()

      AppTheme {
        val viewState by viewModel.state.observeAsState()

        // Nothing is drawn until the view model has emitted a first state.
        viewState?.let { state ->
          when (state) {
            is ViewState.Details -> {
              Scaffold(
                Modifier.testTag("ConnectorScreen"),
                scaffoldState = scaffoldState,
                topBar = {
                  val topNavigationProps = state.screenState.uiTopNavigation
                  if (topNavigationProps != null) {
                    TopNavigation(uiTopNavigation = topNavigationProps)
                  }
                },
                snackbarHost = { snackBarHostState ->
                  when (val current = state.screenState) {
                    is ScreenState.Data -> {
                      val errorMessage = current.errorMessage
                      if (errorMessage != null) {
                        SnackbarAction(snackBarHostState, errorMessage)
                      }
                    }

                    else -> Unit
                  }
                },
              ) { _ ->
                HandleNavigation(viewModel, state.navigationState)

                when (val currentState = state.screenState) {
                  is ScreenState.Data -> GenericView(uiGeneric = currentState.genericView)
                }
              }
            }

            is ViewState.Finished -> {
              // Set result value if present
              state.result?.let { setResult(it.toResultCode()) }
              // Display error message if present
              if (state.errorMessage != null) {
                val message = resolveText(state.errorMessage, this@ConnectorActivity)

                Toast.makeText(this@ConnectorActivity, message, Toast.LENGTH_LONG).show()
              }

              finish()
            }
          }
        }
      }
    }
  }

  /**
   * Called from the Scaffold content on each recomposition with the current navigation state.
   */
  @Composable
  private fun HandleNavigation(
    viewModel: ConnectorViewModel,
    navigationState: NavigationState,
  ) {
    when (navigationState) {
      is NavigationState.Idle -> {
        // Nothing to handle
        noOp()
      }

      is NavigationState.OpenAuthorizeLink -> {
        // SideEffect runs its lambda after every composition that reaches it, so the browser opens
        // again on any recomposition while this state remains; remember only keeps the same lambda
        // instance while the activity, state and view model are unchanged.
        SideEffect(
          remember(this, navigationState, viewModel) {
            {
              calviNorIntents.openBrowser(this@ConnectorActivity, navigationState.url)
              viewModel.submit(ConnectorEvent.OnLoginClickedHandled)
            }
          }
        )
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // The redirect arrives as a new intent for this running activity. Every '#' is removed from
    // its data URI before resolving, and a null resolve result or any destination other than
    // ConnectorRedirect is ignored. If the intent has no data, the string "null" is resolved.
    linkResolver.resolve(intent.data.toString().replace("#", ""))?.let { destination ->
      if (destination is Destination.ConnectorRedirect) {
        viewModel.submit(ConnectorEvent.OnRedirectReceived(destination))
      }
    }
  }

  private fun closeScreen() = finish()

  companion object {
    private const val INTENT_CONNECTOR_ID_EXTRA = "com.calvinor.android.extra.CONNECTOR_ID"
    private const val INTENT_CONNECTOR_URL_EXTRA = "com.calvinor.android.extra.CONNECTOR_URL"

    // Launch the returned intent with a for-result API, or onCreate closes the screen immediately.
    fun createIntent(context: Context, connectorId: String, url: String): Intent {
      return Intent(context, ConnectorActivity::class.java).apply {
        putExtra(INTENT_CONNECTOR_ID_EXTRA, connectorId)
        putExtra(INTENT_CONNECTOR_URL_EXTRA, url)
      }
    }
  }
}
