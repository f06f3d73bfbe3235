/*
 * Shows the confirmation screen after a magic link has been sent to an e-mail address. It obtains
 * its view model from the given store owner and factory, and hands it the e-mail through a
 * `MagicLinkAction`. It then draws whatever state the view model's `LiveData` publishes. The top
 * bar and the body are built from that state alone, so nothing but the empty scaffold appears
 * until a first state arrives. Only one part of the text reacts to taps: the tagged span inside
 * `descriptionClickableText`, which calls that object's `onClick`. An illustration is centred in
 * the space left below the text.
 */
package screen.magiclink.succeed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di3.DrawableIds
import app.text.resolve
import app.topbar.TopNavigation
import magiclink.store.MagicLinkAction
import ui.theme.DesignSystemTheme
import viewmodel.MagicLinkSucceedViewModel

@Composable
fun MagicLinkSucceedView(
    assistedFactory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
    email: String,
) {
    // The view model is looked up in `viewModelStoreOwner`, so the same instance comes back across
    // recompositions for as long as that owner's store keeps it. `assistedFactory` is used only
    // when none exists yet.
    val viewModel =
        viewModel<MagicLinkSucceedViewModel>(
            viewModelStoreOwner = viewModelStoreOwner,
            factory = assistedFactory
        )
    // Keyed on email, so the e-mail is handed to the store when the screen enters composition and again only
    // if the email changes. Recomposition alone does not resend.
    LaunchedEffect(key1 = email) {
        viewModel.handle(MagicLinkAction.OnEmail(email = email))
    }
    val scaffoldState = rememberScaffoldState()
    // With no initial value given, `screenState` is null until the `LiveData` emits. Both the
    // `topBar` and the body below guard with `?.let` and render nothing while it is null.
    val screenState by viewModel.state.observeAsState()
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = scaffoldState,
        topBar = {
            screenState?.let { state ->
                TopNavigation(uiTopNavigation = state.uiTopAppBar)
            }
        }
    ) { paddingValues ->
        screenState?.let { state ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(paddingValues = paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The gaps between the blocks come from theme spacing (section, then paragraph),
                // except for a fixed 32dp between the title and the e-mail description.
                Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.section))
                Text(
                    text = state.title.resolve(context = LocalContext.current),
                    color = DesignSystemTheme.Colors.dark.main,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.title,
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = state.descriptionWithEmail.resolve(context = LocalContext.current),
                    color = DesignSystemTheme.Colors.dark.main,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.body,
                )
                Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.paragraph))
                Text(
                    text = state.descriptionInfo.resolve(context = LocalContext.current),
                    color = DesignSystemTheme.Colors.dark.main,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.body,
                )
                Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.paragraph))
                Text(
                    text = state.descriptionNotReceived.resolve(context = LocalContext.current),
                    color = DesignSystemTheme.Colors.dark.main,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.body,
                )
                // The same annotated string is both drawn and queried in `onClick`. Its
                // annotations must therefore carry `clickTag` on the span that should react.
                val clickableText = state.descriptionClickableText.buildAnnotated(
                    context = LocalContext.current,
                    primaryColor = DesignSystemTheme.Colors.primary.main,
                    clickableTextColor = DesignSystemTheme.Colors.primary.main
                )
                // `offset` is the index of the tapped character. Asking for annotations with start
                // and end both set to that offset returns only those covering it. For example, if
                // the tagged span covers characters 10 to 20, a tap on character 15 fires the
                // handler and a tap on character 3 does nothing.
                ClickableText(
                    text = clickableText,
                    style = DesignSystemTheme.typography.body,
                    onClick = { offset ->
                        val annotation = clickableText
                            .getStringAnnotations(
                                tag = state.descriptionClickableText.clickTag,
                                start = offset,
                                end = offset
                            )
                            .firstOrNull()
                        if (null != annotation) {
                            // `onClick` is nullable, so a tap on the tagged span is ignored when
                            // no handler is set.
                            state.descriptionClickableText.onClick?.invoke()
                        }
                    }
                )
                // Inside the `Column`, `fillMaxHeight` lets this `Box` take the height left over
                // after the text above. The image is therefore centred in the free space below the
                // text, not on the whole screen.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                ) {
                    Image(
                        modifier = Modifier
                            .align(alignment = Alignment.Center),
                        painter = painterResource(id = DrawableIds.magicLinkImage),
                        contentDescription = "image magic link"
                    )
                }
            }
        }
    }
}
