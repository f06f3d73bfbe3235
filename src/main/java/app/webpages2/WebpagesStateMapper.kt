package app.webpages2

import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState.Regular
import app.topbar.TopBarAction
import app.webpages3.WebpagesAction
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
         * @param webLoadingState Load state of the web content.
         * @return [WebpagesScreen]
         */
        private fun createScreen(
            store: Store<WebpagesState, WebpagesAction>,
            toolbarTitle: String?,
            url: String?,
            webLoadingState: SimpleLoadingState
        ): WebpagesScreen {
            // The top bar is built first so both screen variants get the same bar.
            val uiTopNavigation = createTopNavigation(
                store = store,
                toolbarTitle = toolbarTitle,
                webLoadingState = webLoadingState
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
         * Creates the regular top bar.
         * @param store [Store]
         * @param toolbarTitle Toolbar title.
         * @param webLoadingState Load state of the web content.
         * @return [Regular]
         */
        private fun createTopNavigation(
            store: Store<WebpagesState, WebpagesAction>,
            toolbarTitle: String?,
            webLoadingState: SimpleLoadingState
        ): Regular {
            // The up icon dispatches Dismiss to the store instead of navigating directly.
            val navigationIcon = NavigationIcon.Up {
                dispatchDismiss(store)
            }
            // A null title becomes an empty string, so the bar always has a title object.
            val title = ResourceOrString.ofText(
                text = toolbarTitle.orEmpty()
            )
            val menuActions = buildList {
                // Reads the state passed to mapState, so the loader matches the mapped screen.
                // The loader action appears only while the web content is loading; otherwise the
                // menu is empty.
                if (webLoadingState is SimpleLoadingState.Loading) {
                    add(TopBarAction.TopMenuLoader)
                }
            }
            return Regular(
                menuItems = menuActions,
                topNavigationIcon = navigationIcon,
                topAppBarTitle = title
            )
        }

        /**
         * Dispatches the [WebpagesInputAction.Dismiss].
         * @param store [Store]
         */
        private fun dispatchDismiss(store: Store<WebpagesState, WebpagesAction>) {
            store.dispatch(WebpagesInputAction.Dismiss)
        }

        fun mapState(
            store: Store<WebpagesState, WebpagesAction>,
            state: WebpagesState
        ): WebpagesResult {
            // The when is exhaustive over WebpagesLevel, so adding a new level requires a branch
            // here.
            return when (val screenLevel = state.webpagesLevel) {
                is WebpagesLevel.Finished -> WebpagesResult.Finished(
                    fromUp = screenLevel.fromUp,
                    fromNotification = state.fromNotification,
                    result = screenLevel.result
                )
                is WebpagesLevel.InitialLevel -> WebpagesResult.Screen(
                    webpagesScreen = createScreen(
                        store = store,
                        toolbarTitle = state.toolbarTitle,
                        url = state.webpageUrl,
                        webLoadingState = state.webLoadingState
                    )
                )
            }
        }
    }
}
