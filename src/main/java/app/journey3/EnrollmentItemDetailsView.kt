/*
 * Shows the details of one enrollment item with Jetpack Compose. EnrollmentItemDetailsView gets a
 * ToolbarViewModel, sends it an Init action once, and copies each ScreenEvent.Details it emits
 * into local view state. A Scaffold then shows skeleton rows while that state is Loading, or
 * EnrollmentItemDetailsScreen when it is Data. EnrollmentItemDetailsScreen lays out optional
 * sections from top to bottom: a combined primary/secondary line, a subtitle, the title with an
 * optional button that depends on whether the title overflows, a resource item and an acknowledge
 * button. Once Data is on screen, a Dismissed action goes back to the same view model.
 */
package app.journey3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.journey.EnrollmentItemId
import app.ui.chip.Chip
import app.ui.chip.UiChip
import app.journey.EnrollmentSelector
import app.text.resolve
import app.topbar.TopNavigation
import app.viewstate.ScreenEvent
import app.viewstate.ScreenState
import enrollment.EnrollmentItemDetailsAction
import journeys.skeleton.JourneysSkeleton
import enrollment.EnrollmentItemOrigin
import ui.button.high.HighButton
import ui.resourceitem.drawResourceItem
import snackbar.SnackbarAction
import ui.theme.DesignSystemTheme

// Screen
@Composable
fun EnrollmentItemDetailsScreen(screenState: ScreenState.Data, paddingValues: PaddingValues) {

    // Read once here so that every resolve call in the nested blocks below uses the same context.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // apply makes the info object the receiver for the header sections; if info is null, the
        // whole header is skipped.
        screenState.info?.apply {

            // Whether the title text is cut off by its line limit
            var isTruncated by remember(this.title?.maxLines) { mutableStateOf(true) }

            // Both texts are resolved before layout, so the check below decides whether the line
            // and its spacer appear at all.
            val primaryText = this.primaryInfo?.resolve(context)
            val secondaryText = this.secondaryInfo?.resolve(context)

            // For example, primary "A" with no secondary gives just "A", while both present give
            // "A • B" on one line, ellipsized if too long.
            if (primaryText != null || secondaryText != null) {
                Text(
                    text = buildAnnotatedString {
                        if (primaryText != null) {
                            withStyle(SpanStyle(color = DesignSystemTheme.Colors.grey.dark)) {
                                append(primaryText)
                            }
                        }
                        // The bullet separator is added only when both parts exist, so a single
                        // part never has a stray dot.
                        if (primaryText != null && secondaryText != null) {
                            withStyle(SpanStyle(color = DesignSystemTheme.Colors.grey.dark)) {
                                append(" \u2022 ")
                            }
                        }
                        if (secondaryText != null) {
                            // The secondary part uses the medium grey, while the primary part and
                            // the separator use the dark grey.
                            withStyle(SpanStyle(color = DesignSystemTheme.Colors.grey.medium)) {
                                append(secondaryText)
                            }
                        }
                    },
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.body
                )
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.section))
            }

            // The subtitle takes at most 65% of the row width and one line.
            this.subtitle1?.let {
                Text(
                    text = it.resolve(context),
                    modifier = Modifier.fillMaxWidth(0.65F),
                    color = DesignSystemTheme.Colors.grey.dark,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.title
                )
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.item))
            }

            // isTruncated starts as true and is set to hasVisualOverflow after each layout, which
            // recomposes and calls buttonProvider again with the measured value. Because remember
            // is keyed on maxLines, a new maxLines value resets it to true until the next layout.
            this.title?.let { title ->
                Text(
                    text = title.text.resolve(context),
                    modifier = Modifier.fillMaxWidth(),
                    color = DesignSystemTheme.Colors.grey.dark,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = title.maxLines,
                    onTextLayout = { isTruncated = it.hasVisualOverflow },
                    style = DesignSystemTheme.typography.body
                )

                // The button appears only if the provider exists, returns a button and that button
                // has a title; a tap calls actionCallback only when it is set.
                title.buttonProvider?.invoke(isTruncated)?.let { button ->
                    button.title?.let { buttonText ->
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.item))
                        // This reads LocalContext.current again rather than the context captured
                        // above; both come from the same composition local.
                        Text(
                            text = buttonText.resolve(LocalContext.current),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { button.actionCallback?.invoke() },
                            color = DesignSystemTheme.Colors.green.dark,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.body
                        )
                    }
                }
            }
        }

        // A chip with the accessory label is passed as content only when an accessory exists;
        // otherwise null is passed to drawResourceItem.
        screenState.resourceItem?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.section))
            val item = it.item
            val accessory = it.accessory
            drawResourceItem(
                uiResourceItem = item,
                content = if (accessory != null) {
                    { Chip(uiChip = UiChip(text = accessory.label)) }
                } else null
            )
        }

        // Both branches draw the same centered button from it.button; only the colors differ,
        // green main when acknowledged and light grey otherwise.
        screenState.acknowledgeButton?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.section))
            if (it.isAcknowledged) {
                val colors = DesignSystemTheme.Colors.green
                HighButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    uiButton = it.button,
                    backgroundColor = colors.main,
                    textColor = colors.contrast
                )
            } else {
                val colors = DesignSystemTheme.Colors.grey
                HighButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    uiButton = it.button,
                    backgroundColor = colors.light,
                    textColor = colors.contrast
                )
            }
        }
    }
}

@Composable
fun EnrollmentItemDetailsView(
    enrollmentIdentifier: EnrollmentSelector,
    enrollmentItemId: EnrollmentItemId,
    enrollmentItemOrigin: EnrollmentItemOrigin,
) {

    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same one is
    // used across recompositions.
    val viewModel = viewModel<ToolbarViewModel>()
    // uiState is null until the LiveData has a value.
    val uiState by viewModel.state.observeAsState()
    var viewState by remember { mutableStateOf<ScreenState?>(null) }

    // Only Details events update viewState; any other event leaves the last screen state in place.
    LaunchedEffect(uiState) {
        (uiState as? ScreenEvent.Details)?.also {
            viewState = it.screenState
        }
    }
    // Keyed on Unit, this runs once when the view enters composition, so later changes to the
    // parameters do not send Init again.
    LaunchedEffect(Unit) {
        viewModel.handleCommand(
            EnrollmentItemDetailsAction.Init(
                enrollmentIdentifier = enrollmentIdentifier,
                enrollmentItemId = enrollmentItemId,
                enrollmentItemOrigin = enrollmentItemOrigin
            )
        )
    }

    // Nothing is drawn until the first Details event sets viewState.
    viewState?.also {
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            contentWindowInsets = WindowInsets.systemBars,
            scaffoldState = scaffoldState,
            topBar = {
                it.uiTopNavigation?.also { topBar ->
                    TopNavigation(uiTopNavigation = topBar)
                }
            },
            snackbarHost = { snackBarHostState ->
                if (it is ScreenState.Data) {
                    // A snackbar is shown only for Data states that carry an errorMessage; Loading
                    // never shows one.
                    it.errorMessage?.also { snackbar ->
                        SnackbarAction(
                            snackbarHostState = snackBarHostState,
                            snackbar = snackbar
                        )
                    }
                }
            }
        ) { padding ->

            when (it) {
                is ScreenState.Loading -> {
                    // The Loading branch ignores the scaffold padding and stacks one skeleton per
                    // item.
                    Column {
                        it.items.forEach { skeleton ->
                            JourneysSkeleton(skeleton)
                        }
                    }
                }

                is ScreenState.Data -> {
                    // The Dismissed effect below is keyed on Unit, so it fires each time the Data
                    // branch enters composition, including after a switch from Loading back to
                    // Data.
                    EnrollmentItemDetailsScreen(screenState = it, paddingValues = padding)

                    // Dismiss the triggered action once the details are shown
                    LaunchedEffect(Unit) { viewModel.handleCommand(EnrollmentItemDetailsAction.Dismissed) }
                }
            }
        }
    }
}
