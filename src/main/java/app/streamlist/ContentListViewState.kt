/*
 * Describes what the stream content list screen shows: data with a refresh flag and an optional
 * snackbar, a loading placeholder, or a full-screen error. Every case carries the top app bar
 * state.
 */
package app.streamlist

import app.core.fn.ActionCallback
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.TopAppBarState
import app.resources.ButtonStyle
import ui.button.UiButton
import ui.snackbar.UiSnackbar
import app.ui.error.UiGeneric
import app.ui.error.UiIcon

internal sealed class ContentListViewState {

    abstract val uiTopNavigation: TopAppBarState

    data class Data(
        override val uiTopNavigation: TopAppBarState,
        val isRefreshing: Boolean,
        val error: UiSnackbar?,
    ): ContentListViewState()

    data class Loading(
        override val uiTopNavigation: TopAppBarState,
    ) : ContentListViewState()

    data class Error(
        override val uiTopNavigation: TopAppBarState,
        val actionCallback: ActionCallback?
    ) : ContentListViewState() {

        /**
         * Built from fixed resource ids when the Error is constructed; only the button's callback
         * varies, so a different callback needs a new Error instance.
         */
        internal val state = UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.TITLE),
            subtitle = ResourceOrString.ofResource(ResourceIds.SUBTITLE),
            button = UiButton(
                startIcon = ImageContent.ResourceIcon(iconResId = ButtonStyle.PRIMARY),
                title = ResourceOrString.ofResource(ResourceIds.BUTTON),
                actionCallback = actionCallback
            ),
            icon = UiIcon.WithBackground(
                size = UiIcon.IconSize.L,
                iconResId = DrawableIds.ICON
            )
        )
    }
}
