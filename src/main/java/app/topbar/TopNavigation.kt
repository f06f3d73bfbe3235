/*
 * Draws a top app bar from a TopAppBarState, with a navigation icon on the left, a title or search
 * field in the middle and a row of actions on the right. TopNavigation puts these three slots into
 * a Material TopAppBar and can add a divider underneath. Each slot has a default composable that
 * reads its data from the same state object, and a caller can replace any slot. The default colors
 * are chosen by DesignSystemTheme.hasPrimaryAsBackground: a primary background gets light content,
 * and otherwise a light background gets dark content.
 */
package app.topbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.text.resolve
import app.searchfield.searchFieldWithDefaults
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import ui.theme.DesignSystemTheme

/**
 * The default slot lambdas capture the color and style parameters, so an override such as
 * titleColor reaches only the default slots and not a custom slot. For example, when the theme
 * flag is true the background is primary.strong and the title is light.strong, and when it is
 * false they are light.strong and dark.strong.
 */
@Composable
fun TopNavigation(
    modifier: Modifier? = null,
    uiTopNavigation: TopAppBarState,
    titleStyle: TextStyle = DesignSystemTheme.typography.title,
    backgroundColor: Color = if (DesignSystemTheme.hasPrimaryAsBackground) {
        DesignSystemTheme.Palette.primary.strong
    } else {
        DesignSystemTheme.Palette.light.strong
    },
    navigationIconColor: Color = if (DesignSystemTheme.hasPrimaryAsBackground) {
        DesignSystemTheme.Palette.light.medium
    } else {
        DesignSystemTheme.Palette.dark.medium
    },
    contentColor: Color = if (DesignSystemTheme.hasPrimaryAsBackground) {
        DesignSystemTheme.Palette.light.medium
    } else {
        DesignSystemTheme.Palette.dark.medium
    },
    titleColor: Color = if (DesignSystemTheme.hasPrimaryAsBackground) {
        DesignSystemTheme.Palette.light.strong
    } else {
        DesignSystemTheme.Palette.dark.strong
    },
    actionIconColor: Color = if (DesignSystemTheme.hasPrimaryAsBackground) {
        DesignSystemTheme.Palette.light.medium
    } else {
        DesignSystemTheme.Palette.dark.medium
    },
    hasPrimaryAsBackground: Boolean = true,
    leadingContent: @Composable () -> Unit = {
        DefaultTopNavigationLeadingContent(
            topNavigationIcon = uiTopNavigation.topNavigationIcon,
            tint = navigationIconColor
        )
    },
    centerContent: @Composable () -> Unit = {
        DefaultTopNavigationCenterContent(
            data = uiTopNavigation,
            titleStyle = titleStyle,
            titleColor = titleColor
        )
    },
    trailingContent: @Composable () -> Unit = {
        DefaultTopNavigationTrailingContent(
            trailingContent = uiTopNavigation.menuItems,
            tint = actionIconColor
        )
    }
) {
    Column {
        // A modifier passed by the caller replaces the whole default chain, so the caller must
        // then handle the background and the status-bar inset itself. The backgroundColor is still
        // passed straight to TopAppBar.
        TopAppBar(
            title = { centerContent() },
            // Without a modifier, the bar paints its own background and pads for the status bar
            modifier = modifier ?: Modifier
                .background(backgroundColor)
                .windowInsetsPadding(WindowInsets.statusBars),
            navigationIcon = { leadingContent() },
            actions = { trailingContent() },
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            elevation = TopNavigationDefaults.elevation
        )
        // The divider depends on this parameter, not on the theme flag that picks the colors. With
        // the default of true it is drawn even when the theme uses a light background.
        if (hasPrimaryAsBackground) {
            Divider(
                color = DesignSystemTheme.Palette.dark.faint
            )
        }
    }
}

/**
 * Wraps a drawable resource in an IconButton so that the icon gets the button's touch target and
 * click handling. The contentDescription gives it its accessibility label.
 */
@Composable
private fun ClickableIconView(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    tint: Color,
    contentDescription: String,
    onClick: () -> Unit
) {
    IconButton(
        onClick = { onClick() },
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            tint = tint,
        )
    }
}

@Composable
fun DefaultTopNavigationCenterContent(
    data: TopAppBarState,
    titleStyle: TextStyle,
    titleColor: Color
) {
    // This context is used only by the search branch, and the regular branch reads LocalContext
    // again on its own.
    val context = LocalContext.current

    when (data) {
        is TopAppBarState.Regular -> {
            // A null title, or one that resolves to null, draws nothing and leaves the center slot
            // empty. A title that is shown stays on one line with an ellipsis, and its end padding
            // keeps it away from the actions.
            val title = data.topAppBarTitle?.resolve(LocalContext.current)
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        end = DesignSystemTheme.dimensions.spacing.medium
                    ),
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleStyle
                )
            }
        }

        is TopAppBarState.Search -> {
            // remember has no keys, so focusWhenCreated is read only at first composition. A new
            // state with a different value does not change autoFocus, and nothing in this code
            // writes hasFocus again.
            val hasFocus by remember {
                mutableStateOf(data.focusWhenCreated)
            }

            // The field starts from data.textToDisplay and reports edits through onTextChanged.
            searchFieldWithDefaults(
                modifier = Modifier.testTag("SearchTopAppBar.Input"),
                inverted = DesignSystemTheme.hasPrimaryAsBackground,
                value = data.textToDisplay,
                placeholder = data.searchPlaceholderText.resolve(context),
                textStyle = titleStyle,
                autoFocus = hasFocus,
                onValueChange = {
                    data.onTextChanged(it.text)
                },
                onClear = { data.onClear() },
                onImeAction = { data.onSearch() }
            )
        }
    }
}

/**
 * The icon is always drawn, because nothing here checks for a missing icon. The icon's label is
 * used as its content description, and a tap calls its action.
 */
@Composable
fun DefaultTopNavigationLeadingContent(
    topNavigationIcon: NavigationIcon,
    tint: Color
) {
    ClickableIconView(
        icon = topNavigationIcon.icon,
        tint = tint,
        contentDescription = topNavigationIcon.label,
        onClick = { topNavigationIcon.action() }
    )
}

@Composable
fun DefaultTopNavigationTrailingContent(
    trailingContent: List<TopBarAction>?,
    tint: Color
) {
    // A null list draws nothing, while an empty list still creates an empty full-height Row.
    trailingContent?.let {
        MenuItems(it, tint)
    }
}

@Composable
private fun MenuItems(items: List<TopBarAction>, tint: Color) {
    // Setting the content alpha to high keeps the icons, text and loader fully opaque, whatever
    // alpha the surrounding TopAppBar supplies.
    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // map is used only for its side effect of emitting composables, and its result list is
            // thrown away. Items appear in list order, packed against the end of the bar.
            items.map { item ->
                when (item) {
                    is TopBarAction.ToolbarIconAction -> {
                        ClickableIconView(
                            icon = item.icon,
                            contentDescription = item.label,
                            onClick = { item.action() },
                            tint = tint
                        )
                    }
                    is TopBarAction.TextAction -> {
                        // clickableWithRipple comes before wrapContentHeight and padding, so the
                        // clickable area covers the full bar height and the side padding, while
                        // the text itself is centered vertically.
                        Text(
                            text = item.textToDisplay.resolve(LocalContext.current),
                            modifier = Modifier
                                .fillMaxHeight()
                                .clickableWithRipple(
                                    onClick = { item.textAction() }
                                )
                                .wrapContentHeight(Alignment.CenterVertically)
                                .padding(
                                    start = DesignSystemTheme.dimensions.spacing.small,
                                    end = DesignSystemTheme.dimensions.spacing.small
                                ),
                            color = tint,
                            textAlign = TextAlign.Center,
                            style = DesignSystemTheme.typography.button
                        )
                    }
                    is TopBarAction.TopMenuLoader -> {
                        // The loader is a 20dp spinner with a 2dp stroke, centered in a
                        // full-height column with small side padding. It has no click handler and
                        // is drawn in the action tint.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(
                                    start = DesignSystemTheme.dimensions.spacing.small,
                                    end = DesignSystemTheme.dimensions.spacing.small
                                ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = tint,
                                strokeWidth = 2.dp
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The bar's fixed values.
 */
object TopNavigationDefaults {
    /**
     * With zero elevation the bar draws no shadow, so the divider in TopNavigation is its only
     * visible separation from the content below.
     */
    val elevation = 0.dp
}
