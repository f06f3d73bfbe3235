package app.webpages2

import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState.RegularTopAppBar
import app.topbar.TopBarAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesLevel
import app.webpages3.WebpagesState

abstract class WebpagesStateMapper private constructor() {
    companion object {
        /**
         * Creates the [WebpagesScreen]: a webview when [url] is set, otherwise a loading screen.
         * @param store [Store]
         * @param toolbarTitle Toolbar title.
         * @param url Web page url.
         * @return [WebpagesScreen]
         */
        private fun createScreen(
            store: Store,
            toolbarTitle: String?,
            url: String?
        ): WebpagesScreen {
            // The top bar is built first so both screen variants get the same bar.
            val uiTopNavigation = createTopNavigation(
                store = store,
                toolbarTitle = toolbarTitle
            )
            // A missing url means the page is not known yet, so a loading screen is shown.
            return if (url != null) {
                WebpagesScreen.Webview(
                    uiTopNavigation = uiTopNavigation,
                    isPullToRefreshing = false,
                    url = url
                )
            } else {
                WebpagesScreen.Loading(
                    uiTopNavigation = uiTopNavigation
                )
            }
        }

        /**
         * Creates [RegularTopAppBar].
         * @param store [Store]
         * @param toolbarTitle Toolbar title.
         * @return [RegularTopAppBar]
         */
        private fun createTopNavigation(
            store: Store,
            toolbarTitle: String?
        ): RegularTopAppBar {
            // The up icon dispatches Dismiss to the store instead of navigating directly.
            val navigationIcon = NavigationIcon.UpNavigation {
                dispatchDismiss(store)
            }
            // A null title becomes an empty string, so the bar always has a title object.
            val title = ResourceOrString.fromString(
                text = toolbarTitle.orEmpty()
            )
            val menuActions = buildList {
                // Reads the store's current state instead of the state passed to mapState, and
                // fails with a cast exception if it is not a WebpagesState.
                val state = store.currentState() as WebpagesState
                // The loader action appears only while the web content is loading; otherwise the
                // menu is empty.
                if (state.webLoadingState is SimpleLoadingState.Loading) {
                    add(TopBarAction.TopMenuLoader)
                }
            }
            return RegularTopAppBar(
                menuActions = menuActions,
                navigationIcon = navigationIcon,
                title = title
            )
        }

        /**
         * Dispatches the [WebpagesInputAction.Dismiss].
         * @param store [Store]
         */
        private fun dispatchDismiss(store: Store) {
            store.dispatch(WebpagesInputAction.Dismiss)
        }

        fun mapState(
            store: Store,
            state: WebpagesState
        ): WebpagesResult {
            // The when is exhaustive over WebpagesLevel, so adding a new level requires a branch
            // here.
            return when (val screenLevel = state.webpagesLevel) {
                is WebpagesLevel.Finished -> WebpagesResult.Finished(
                    fromUp = screenLevel.isFromUp,
                    fromNotification = state.isFromNotification,
                    result = screenLevel.result
                )
                is WebpagesLevel.InitialLevel -> WebpagesResult.Screen(
                    webpagesScreen = createScreen(
                        store = store,
                        toolbarTitle = state.toolbarTitle,
                        url = state.webpageUrl
                    )
                )
            }
        }
    }
}
