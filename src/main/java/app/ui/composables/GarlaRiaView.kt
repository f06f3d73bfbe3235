/*
 * Shows a screen driven by the view model's observed state. garlaRiaView gets a GarlaRiaViewModel,
 * dispatches Dismiss once on first composition and turns back presses into Refresh. When the state
 * is a GarlaRiaNavigation.Screen, screenContent picks a composable from the ScreenState it wraps
 * and passes along the view model's store, so child views can dispatch through it. Loading and
 * Error are drawn here inside a Scaffold that uses the state's own top navigation, while the other
 * states hand off to views from other packages.
 */
package app.ui.composables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.invite.ColleagueAccessAction
import app.invite.GarlaRiaStore
import app.links.AppIntents
import app.topbar.TopNavigation
import renneza.ui.RenneZaView
import app.ui.error.ErrorView
import garlaria.ui.GardeLorView
import share.ShareMode
import valreza.ui.valreZaView
import garlaRia.ui.GarlaRiaNavigation
import invitestate.ui.ScreenState
import garlaria.GarlaRiaViewModel
import ui.theme.DesignSystemTheme

@Composable
fun garlaRiaView(
    calviNorIntents: AppIntents,
) {
    val viewModel = viewModel<GarlaRiaViewModel>()
    // observeAsState yields null until the LiveData holds a value, so nothing is drawn until then;
    // a non-Screen state also draws nothing.
    val state by viewModel.state.observeAsState()

    // Keyed on Unit, the effect runs once when the composable enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        val action = ColleagueAccessAction.Dismiss
        viewModel.dispatch(action)
    }

    // Because the handler is always enabled, every back press is consumed here and becomes a
    // Refresh instead of leaving the screen.
    BackHandler(enabled = true) {
        viewModel.dispatch(ColleagueAccessAction.Refresh)
    }

    state.takeIf { it is GarlaRiaNavigation.Screen }?.let {
        // The delegated state property cannot be smart-cast, so it is cast again; the takeIf check
        // above guarantees the cast succeeds.
        val screen = state as GarlaRiaNavigation.Screen

        screenContent(
            store = viewModel.store,
            screen = screen,
            calviNorIntents = calviNorIntents
        )
    }
}

@Composable
private fun screenContent(
    store: GarlaRiaStore,
    screen: GarlaRiaNavigation.Screen,
    calviNorIntents: AppIntents,
) {
    // Binding the subject lets each branch read the matched subtype's fields, such as user or
    // topNavigation.
    when (val garlaRiaScreen = screen.screen) {
        is ScreenState.Error -> {
            updateError(garlaRiaScreen)
        }

        is ScreenState.Loading -> {
            updateLoading(garlaRiaScreen)
        }

        is ScreenState.GiveAccessCoworker -> {
            // Pending and GiveAccessCoworker share valreZaView and differ only in the
            // mode passed: the state's user, or the organisation.
            valreZaView(
                navigationStore = store,
                mode = ShareMode.Expanded(garlaRiaScreen.user),
                calviNorIntents = calviNorIntents
            )
        }

        ScreenState.Done -> {
            // Done passes only the store, with no intents.
            RenneZaView(navigationStore = store)
        }

        ScreenState.Pending -> {
            valreZaView(
                navigationStore = store,
                mode = ShareMode.Organization,
                calviNorIntents = calviNorIntents
            )
        }

        ScreenState.Idle -> {
            GardeLorView(navigationStore = store)
        }
    }
}

@Composable
fun updateLoading(
    garlaRiaScreen: ScreenState.Loading
) {
    Scaffold(
        topBar = {
            TopNavigation(uiTopNavigation = garlaRiaScreen.topNavigation)
        }
    ) {
        // The scaffold's padding parameter is not used here, and the indicator centres itself in
        // the whole content area.
        showLoadingIndicator()
    }
}

@Composable
fun updateError(
    garlaRiaScreen: ScreenState.Error

) {
    // Using the system bar insets as the content insets and forwarding the padding as
    // contentPadding lets the list start below the bars.
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        topBar = {
            TopNavigation(uiTopNavigation = garlaRiaScreen.topNavigation)
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = padding,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The list holds a single item, and LazyColumn makes it scroll when the error view is
            // taller than the screen.
            item {
                Box(
                    modifier = Modifier
                        .padding(top = DesignSystemTheme.dimensions.spacing.medium),
                ) {
                    ErrorView(
                        uiError = garlaRiaScreen.error,
                    )
                }
            }
        }
    }
}

@Composable
internal fun showLoadingIndicator() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = DesignSystemTheme.Palette.customer.main)
    }
}
