/*
 * Renders a share screen: a deep link QR code with copy and share buttons, a placeholder skeleton
 * while the link is pending, and an error box if it fails. valreZaView gets a view model factory
 * through a Hilt entry point and creates a ValreZaViewModel keyed by the share mode. It then
 * observes the view model's screen state and picks one of these layouts for each state. While
 * composed, it raises the window to full brightness and sends CopyTapped once. It shows any
 * copy-link message in the snackbar host and launches a share intent when the state carries
 * ShareAction.Share, then reports ShareTapped back to the view model.
 */
package valreza.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.button.UiButton
import com.calvinor.android.app.BaseComponentActivity
import app.links.AppIntents
import app.links.findActivity
import dagger.hilt.android.EntryPointAccessors
import ui.share.ShareUiState
import app.ui.error.ErrorView
import app.ui.message.Message
import navigation.NavigationStore
import res.R
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem
import share.ShareMode
import app.feed.items.FeedItem
import app.feed.items.SkeletonShape
import app.feed.items.skeleton
import snackbar.SnackbarAction
import app.invite.state.ShareAction
import app.invite.state.ShareEvent
import app.text.ImageContent
import app.text.ResourceOrString
import app.text.resolve
import ui.theme.DesignSystemTheme
import ui.theme.DesignSystemTheme.ColorSystem
import app.topbar.TopNavigation
import widget.drawUiButton

/**
 * deepLinkView displays the content for a share deep link, such as a QR code and the copy and share buttons.
 */
@Composable
fun deepLinkView(data: ShareUiState.ShareContent) {

    // Uses the same background, corner radius and padding as skeletonView's container, so the box
    // keeps its shape when the placeholder is replaced by real content.
    Column(
        modifier = Modifier
            .background(
                color = ColorSystem.dark.subtle,
                shape = RoundedCornerShape(4.dp),
            )
            .padding(
                top = DesignSystemTheme.dimensions.spacing.small,
                bottom = DesignSystemTheme.dimensions.spacing.small,
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The user row is optional; a null user skips it and the QR code becomes the first child.
        data.user?.let { drawResourceItem(uiResourceItem = it) }

        // Drawn as a large-by-large square, the same size skeletonView gives its image
        // placeholder.
        Image(
            bitmap = data.deepLinkQrCode.asImageBitmap(),
            contentDescription = "QR Code",
            modifier = Modifier
                .height(DesignSystemTheme.dimensions.sizes.large)
                .width(DesignSystemTheme.dimensions.sizes.large),
        )

        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))

        // When expiration text exists, an extra small spacer comes before it, so the gap above it
        // is medium plus small. Without it, the medium and small spacers sit directly one after
        // the other above the buttons.
        data.expirationText?.let {
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            Text(
                text = it.resolve(LocalContext.current),
                color = ColorSystem.dark.text,
                style = DesignSystemTheme.typography.caption,
            )
        }

        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))

        // SpaceEvenly spreads the copy and share buttons across the full row width with equal gaps
        // around both.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            data.copyLinkUiButton.drawUiButton(
                iconColor = ColorSystem.dark.medium,
                buttonLabelColor = ColorSystem.dark.medium,
            )

            data.shareLinkUiButton.drawUiButton(
                iconColor = ColorSystem.dark.medium,
                buttonLabelColor = ColorSystem.dark.medium,
            )
        }
    }
}


/**
 * Sets the window to full brightness while shown, e.g. so the QR code is easy to scan,
 * and restores the previous brightness when disposed.
 */
@Composable
private fun fullBrightnessEffect(context: Context = LocalContext.current) {
    // Keyed on context, so the activity lookup reruns only when the context changes. A null result
    // means no brightness change is made at all.
    val activity = remember(context) { context.findActivity() }

    if (activity != null) {
        // Keyed on the activity, so a new activity disposes the old effect, restoring its
        // brightness, before applying full brightness again.
        DisposableEffect(activity) {
            val window = activity.window
            // Captured before the change so onDispose can restore it. Reassigning
            // window.attributes, rather than only changing the returned object, is what applies
            // the new value to the window.
            val originalBrightness = window.attributes.screenBrightness
            window.attributes = window.attributes.apply {
                // 1.0f is the top of screenBrightness's 0 to 1 range. A negative original value,
                // meaning no override, is restored as is.
                screenBrightness = 1.0f
            }

            onDispose {
                window.attributes = window.attributes.apply {
                    screenBrightness = originalBrightness
                }
            }
        }
    }
}

/**
 * Shows the copy link message, if any, in the snack bar.
 */
@Composable
fun handleDeeplinkCopy(
    snackBarHostState: SnackbarHostState,
    data: ShareUiState.ShareContent,
) {
    // A null message draws nothing in the snackbar host.
    data.copyLinkMessage?.let {
        SnackbarAction(snackBarHostState, it)
    }
}

/**
 * Handle sharing the deep link URL.
 */
@Composable
fun handleDeeplinkShare(
    data: ShareUiState.ShareContent,
    viewModel: ValreZaViewModel,
    calviNorIntents: AppIntents,
) {
    val shareAction = data.deepLinkShareState
    // Requires the composition's context to be an Activity; any other context makes this cast
    // throw.
    val context = LocalContext.current as Activity
    // Only the Share variant launches anything; any other deepLinkShareState value leaves this
    // composable without effect.
    if (shareAction is ShareAction.Share) {
        // Formats the share message with the organization name as the first argument and the
        // shared text as the second.
        val shareText = context.getString(
            R.string.invite_coworker_share_message,
            data.organizationName,
            shareAction.sharedText,
        )

        calviNorIntents.openShare(
            activity = context,
            title = R.string.invite_coworker_share_link,
            textToShare = shareText,
            textPreview = null,
            onError = {},
        )
        // Reported after launching the intent so the view model can clear the Share state;
        // onError is empty, so a failed launch is still reported as tapped.
        viewModel.onEvent(ShareEvent.ShareTapped)
    }
}

/**
 * Placeholder layout shown while the invite link is not available.
 */
@Composable
fun skeletonView(user: ResourceItem.User?) {
    // Same container styling as deepLinkView, so the box does not visibly jump when content
    // replaces the placeholder.
    Column(
        modifier = Modifier
            .background(
                color = ColorSystem.dark.subtle,
                shape = RoundedCornerShape(4.dp),
            )
            .padding(
                top = DesignSystemTheme.dimensions.spacing.small,
                bottom = DesignSystemTheme.dimensions.spacing.small,
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        user?.let { drawResourceItem(uiResourceItem = it) }

        // Image placeholder sized to match the QR code in deepLinkView.
        skeleton(
            FeedItem.ImageItem(
                imageShape = SkeletonShape.ROUNDED_SQUARE,
                size = DpSize(
                    width = DesignSystemTheme.dimensions.sizes.large,
                    height = DesignSystemTheme.dimensions.sizes.large,
                ),
            )
        )

        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))

        // A single-line placeholder in the slot where deepLinkView shows its expiration text.
        skeleton(FeedItem.LineItem(.8f))

        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The placeholder buttons are built here with only a title and an icon, and drawn in
            // the soft color instead of the medium color used for the live buttons.
            UiButton(
                title = ResourceOrString.ofResource(R.string.invite_coworker_copy_link),
                startIcon = ImageContent.ResourceIcon(iconResId = R.drawable.ic_copy_link),
            ).drawUiButton(
                iconColor = ColorSystem.dark.soft,
                buttonLabelColor = ColorSystem.dark.soft,
            )

            UiButton(
                title = ResourceOrString.ofResource(R.string.invite_coworker_share_link),
                startIcon = ImageContent.ResourceIcon(iconResId = R.drawable.ic_share_link),
            ).drawUiButton(
                iconColor = ColorSystem.dark.soft,
                buttonLabelColor = ColorSystem.dark.soft,
            )
        }
    }
}


/**
 * Entry point for the share screen. It wires the view model to the navigation store and share
 * mode, and routes each screen state to its layout.
 */
@Composable
fun valreZaView(
    navigationStore: NavigationStore,
    mode: ShareMode,
    calviNorIntents: AppIntents,
) {

    // Like handleDeeplinkShare, this assumes the context is an Activity; the Hilt lookup below
    // needs one.
    val context = LocalContext.current as Activity
    // Fetches the ComponentProvider entry point from the activity's Hilt component, which supplies
    // the factory used to build the view model.
    val componentProvider =
        EntryPointAccessors.fromActivity(
            context,
            BaseComponentActivity.ComponentProvider::class.java,
        )
    val viewModelFactory = componentProvider.valreZaViewModelFactory

    // Keying by mode.toString() gives each share mode its own view model instance in the store.
    // For example, Organization and Expanded screens never share state unless their strings are
    // equal.
    val valreZaViewModel = viewModel<ValreZaViewModel>(
        key = mode.toString(),
        factory = ValreZaViewModel.provideFactory(
            component = viewModelFactory,
            navigationStore = navigationStore,
            shareMode = mode,
        ),
    )


    // observeAsState without an initial value yields null until the LiveData first emits, which is
    // why every use below goes through screenState?.let.
    val screenState by valreZaViewModel.screenState.observeAsState()
    // Unit as the key runs this once when the composable enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        valreZaViewModel.onEvent(ShareEvent.CopyTapped)
    }
    val scaffoldState = rememberScaffoldState()

    // Brightness stays at full only while this screen is composed and is restored when it leaves.
    fullBrightnessEffect()

    // The top bar and snackbar read the same screenState; the snackbar shows something only in the
    // ShareContent state.
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = scaffoldState,
        topBar = {
            screenState?.let { TopNavigation(uiTopNavigation = it.uiTopAppBar) }
        },
        snackbarHost = { snackBarHostState ->
            // Copy link message snack bar.
            (screenState as? ShareUiState.ShareContent)?.let { handleDeeplinkCopy(snackBarHostState, it) }
        },
    ) { paddingValues ->

        LazyColumn(
            modifier = Modifier
                .padding(DesignSystemTheme.dimensions.spacing.medium),
            contentPadding = paddingValues,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // All content lives in one lazy item, so the column scrolls as a whole rather than
            // item by item.
            item {
                screenState?.let { contentState ->

                    Message(
                        uiMessage = contentState.uiMessage,
                        iconColor = when (mode) {
                            is ShareMode.Expanded -> ColorSystem.yellow.strong

                            // Expanded mode uses the yellow icon and background; Organization uses
                            // dark tones.
                            ShareMode.Organization -> ColorSystem.dark.medium
                        },
                        textColor = ColorSystem.dark.text,
                        backgroundColor = when (mode) {
                            is ShareMode.Expanded -> ColorSystem.yellow.subtle

                            ShareMode.Organization -> ColorSystem.dark.subtle
                        },
                    )

                    Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))

                    // Idle and Loading both show the skeleton, with the user row if one is known.
                    when (contentState) {

                        is ShareUiState.ShareIdle,
                        is ShareUiState.ShareLoading,
                        -> skeletonView(contentState.user)

                        is ShareUiState.ShareContent -> {
                            deepLinkView(contentState)
                            // Runs on each composition while the state is ShareContent. The share
                            // intent therefore fires again whenever the state still holds Share,
                            // until the view model moves it off after ShareTapped.
                            handleDeeplinkShare(contentState, valreZaViewModel, calviNorIntents)
                        }

                        is ShareUiState.ShareError -> {
                            // The outer box fills the width with the same subtle background as the
                            // other states; the inner box centers the error view within it.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        color = ColorSystem.dark.subtle,
                                        shape = RoundedCornerShape(4.dp),
                                    )
                                    .padding(DesignSystemTheme.dimensions.spacing.medium),
                            ) {
                                Box(modifier = Modifier.align(Alignment.Center)) {
                                    ErrorView(uiError = contentState.error)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
