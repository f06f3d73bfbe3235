/*
 * Renders one homepage call-to-action card from a view model keyed by section. CallToActionSection
 * gets the view model, observes its LiveData state, and shows a loading row, the card, or nothing.
 * A LaunchedEffect dispatches Init with the section data and analytics screen. The card's taps
 * invoke a callback carried in the UI model. Navigation requests arrive in the state's
 * navigationState; HandleNavigation performs them and then acknowledges by dispatching
 * OnNavigationHandled.
 */
package homepage.calltoaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionData
import app.di3.DrawableIds
import app.image.Image
import app.links.CalviNorIntents
import app.navigation4.NavigationState
import app.navigation4.UiState
import app.text.ImageContent
import app.text.ImageShape
import app.text.ElementSize
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import analytics3.AnalyticsScreen
import ui.theme.DesignSystemTheme
import app.calltoaction.ui.UiCallToAction as CallToActionUiModel
import app.ui2.ButtonRow as LoadingIndicator

@Composable
fun CallToActionSection(
    sectionId: String,
    callToActionData: CallToActionData,
    analyticsScreen: AnalyticsScreen.DefaultScreen? = null,
    assistedFactory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
    calviNorIntents: CalviNorIntents,
) {
    // Using sectionId as the key gives each section its own view model inside the same store
    // owner. Two call-to-action sections on one screen therefore keep separate state, while
    // recompositions of the same section reuse one instance.
    val viewModel: CallToActionViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        key = sectionId,
        factory = assistedFactory,
    )

    // observeAsState yields null until the LiveData has a value, which is why the when below has a
    // null branch.
    val state by viewModel.state.observeAsState()

    // Delegated properties cannot be smart cast, so the value is copied into a local val that the
    // when branches can narrow to UiState.Data.
    val uiState = state

    when (uiState) {
        is UiState.Data -> {
            CallToActionSectionView(data = uiState.uiCallToAction)
            // This runs on every composition of the Data branch with whatever navigationState the
            // latest state holds. An Idle state makes it a no-op.
            HandleNavigation(
                viewModel = viewModel,
                navigationState = uiState.navigationState,
                calviNorIntents = calviNorIntents,
            )
        }
        UiState.Idle -> {
            LoadingIndicator()
        }
        null -> {
            // Do nothing
        }
    }

    // Keyed only on callToActionData, the effect runs on first composition and again whenever that
    // data changes, re-dispatching Init. A change to sectionId or analyticsScreen alone does not
    // relaunch it.
    LaunchedEffect(callToActionData) {
        viewModel.dispatch(
            CallToActionAction.Init(
                sectionId = sectionId,
                callToActionData = callToActionData,
                analyticsData = analyticsScreen,
            ),
        )
    }
}

@Composable
private fun CallToActionSectionView(data: CallToActionUiModel) {
    // Both click helpers call the same optional callback, so tapping the card or its inner row has
    // the same effect. A null callback does nothing.
    fun onButtonClick(data: CallToActionUiModel) {
        data.onCallActionClick?.invoke()
    }

    fun onCardClick(data: CallToActionUiModel) {
        data.onCallActionClick?.invoke()
    }

    // Padding is applied before clip and background, so the margin stays outside the rounded,
    // coloured area. The margin is medium spacing on start, end and bottom, and zero on top.
    // Clicks are disabled when there is no callback.
    val container =
        Modifier
            .padding(
                top = 0.dp,
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
                bottom = DesignSystemTheme.dimensions.spacing.medium,
            ).clip(RoundedCornerShape(8.dp))
            .background(Color(data.backgroundColor.toColorInt()))
            .clickableWithRipple(
                enabled = data.onCallActionClick != null,
                onClick = {
                    onButtonClick(data)
                },
            ).fillMaxWidth()

    // The inner row carries its own clickable with the same callback. It also has a minimum height
    // from the theme, so a short title still yields a card of at least that height.
    val callToAction =
        Modifier
            .defaultMinSize(
                minHeight = DesignSystemTheme.dimensions.sizes.minHeight,
            ).clickableWithRipple(
                enabled = data.onCallActionClick != null,
                onClick = {
                    onCardClick(data)
                },
            ).fillMaxWidth()

    val context = LocalContext.current

    Box(modifier = container) {
        Row(
            modifier = callToAction,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all width left over after the spacer and trailing
            // image. Long text therefore ellipsizes after two lines instead of pushing the image
            // out.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(DesignSystemTheme.dimensions.spacing.medium),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = data.title.resolve(context),
                    modifier =
                        Modifier
                            .testTag("CallToActionSection.Title"),
                    color = Color(data.textColor.toColorInt()),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.title,
                )
                // Both the spacer and the text depend on the description, so a card with only a
                // title has no extra gap under it.
                data.description?.let {
                    Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small))
                    Text(
                        text = it.resolve(context),
                        modifier =
                            Modifier
                                .testTag("CallToActionSection.Description"),
                        color = Color(data.textColor.toColorInt()),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.body,
                    )
                }
            }
            Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.small))

            // The trailing slot shows the web thumbnail when imageUrl is set. With no image, it
            // shows a resource icon tinted with the text colour, but only when the card is
            // clickable. Otherwise the slot is empty.
            if (data.imageUrl != null) {
                Thumbnail(
                    image =
                        ImageContent.WebImage(
                            url = data.imageUrl,
                        ),
                    contentSize =
                        ImageShape.Square(
                            size = ElementSize.XL,
                        ),
                    contentScale = ContentScale.Crop,
                )
            } else {
                if (data.onCallActionClick != null) {
                    Box(
                        modifier =
                            Modifier
                                .padding(DesignSystemTheme.dimensions.spacing.medium),
                    ) {
                        Image(
                            image =
                                ImageContent.ResourceIcon(
                                    iconResId = DrawableIds.callToActionIcon,
                                ),
                            buttonIcon = Color(data.textColor.toColorInt()),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Performs the one-shot navigation described by navigationState. Idle does nothing. OpenWebLink
 * hands the URL and link model to calviNorIntents using the current composition context, then
 * acknowledges the request.
 */
@Composable
fun HandleNavigation(
    viewModel: CallToActionViewModel,
    navigationState: NavigationState,
    calviNorIntents: CalviNorIntents,
) {
    when (navigationState) {
        NavigationState.Idle -> {
            // Do nothing
        }

        is NavigationState.OpenWebLink -> {
            calviNorIntents.navigate(
                webUrl = navigationState.url,
                calviNorWebLinkModel = navigationState.calviNorWebLink,
                customAction = null,
                context = LocalContext.current,
            )
            // Dispatching after navigate marks the request as handled. Because this function runs
            // during composition, a recomposition while the state still held OpenWebLink would
            // call navigate again.
            viewModel.dispatch(CallToActionAction.OnNavigationHandled)
        }
    }
}
