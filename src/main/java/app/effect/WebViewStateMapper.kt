/*
 * Projects the web page store state into a ScreenModel for the UI, dispatching user reactions back
 * into the same store. Authentication decides the top-level shape, and then three independent
 * mappers derive the content, the pending navigation effect and the pending permission prompt from
 * separate fields of WebpagesState. Every callback built here, such as retry buttons, menu
 * options, capture results and permission answers, closes over the store and sends a ViewAction
 * when invoked, so the UI never mutates state directly. The mappers only build values and perform
 * no dispatch themselves until a callback runs.
 */
package app.effect

import android.Manifest
import android.webkit.PermissionRequest
import app.auth.AuthState
import app.auth.Owner
import app.core.fn.ActionCallback
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.files.OpenRequest
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.navigation.Action
import app.navigation.NavigationAction
import app.navigation.ViewAction
import app.navigation.WebPermissionRequest
import app.navigation.WebViewState
import app.navigation.WebpagesSealedType
import app.navigation.WebpagesState
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.webview3.UiWebView
import ui.button.UiButton

/**
 * An unauthenticated owner gives Empty, while an unknown owner still shows the screen in Idle,
 * with no effect and no prompt from the default arguments.
 */
internal fun toScreenModel(store: Store<WebpagesState, Action>, pixelPerfectState: WebpagesState): ScreenModel {
    return when (val theOwner = pixelPerfectState.ownerState) {
        null -> ScreenModel.Details(ScreenState.Idle)
        is AuthState.Unauthenticated -> ScreenModel.Empty
        is AuthState.Authenticated -> ScreenModel.Details(
            screenState = toScreenState(store, pixelPerfectState),
            navigationState = toNavigationState(
                store,
                theOwner.owner,
                pixelPerfectState.pixelPerfectNavigationLevel,
                pixelPerfectState.fileLevel,
                pixelPerfectState.mobileConfigured,
            ),
            permissionState = toPermissionState(store, pixelPerfectState.requestedPermissionList),
        )
    }
}

/**
 * The checks run in a fixed order: load error, unavailable page, ready content, and otherwise
 * Idle.
 */
private fun toScreenState(store: Store<WebpagesState, Action>, pixelPerfectState: WebpagesState): ScreenState {
    val isWebLoadingError = pixelPerfectState.webLoadingState is SimpleLoadingState.Error
    val isWebLoading = pixelPerfectState.webLoadingState is SimpleLoadingState.Loading
    val isRefreshLoading = pixelPerfectState.refreshLoadState is SimpleLoadingState.Loading
    val pixelPerfectLevel = pixelPerfectState.pixelPerfectScreenLevel
    return when (pixelPerfectLevel) {
        is WebViewState.Idle -> ScreenState.Idle
        is WebViewState.WebView -> {
            when {
                // A failed load wins even over a finished first load, and its reload button
                // dispatches RequestRetry.
                isWebLoadingError -> buildErrorState { store.dispatch(ViewAction.RequestRetry) }
                // An unavailable page shows the same error and retry as a failed load.
                !pixelPerfectState.isPageAvailable -> buildErrorState { store.dispatch(ViewAction.RequestRetry) }
                // Content appears only once the first load is done and neither the page nor a
                // refresh is loading. For example, a finished first load with a refresh in
                // progress falls through to Idle.
                pixelPerfectState.isFirstLoadDone && !isWebLoading && !isRefreshLoading -> {
                    val uiWebView = UiWebView(
                        pixelPerfectState.pageMetadata,
                        isWebLoading,
                        pixelPerfectLevel.fullscreen,
                    )
                    // The action spinner follows the mobile configuration load, not the page load.
                    return ScreenState.Data(
                        allowPullToRefresh = pixelPerfectState.allowPullToRefresh,
                        isPullToRefreshing = isRefreshLoading,
                        isLoadingAction = pixelPerfectState.mobileConfigurationLoadingState is SimpleLoadingState.Loading,
                        uiWebView = uiWebView,
                    )
                }

                else -> return ScreenState.Idle
            }
        }
    }
}

/**
 * Builds the shared network error: the network message, a reload button wired to the given
 * callback, and a large wifi-off icon.
 */
private fun buildErrorState(callback: ActionCallback): ScreenState.Error {
    val networkError = ResourceOrString.ofResource(ResourceIds.networkErrorMessage)
    val buttonTitle = ResourceOrString.ofResource(ResourceIds.reloadPage)
    val uiButton = UiButton(
        title = buttonTitle,
        actionCallback = callback,
    )
    val icon = UiIcon.WithBackground(
        size = UiIcon.IconSize.L,
        iconResId = DrawableIds.wifiOff,
    )
    return ScreenState.Error(
        uiError = UiGeneric(
            title = networkError,
            button = uiButton,
            icon = icon,
        )
    )
}

/**
 * Maps the current navigation action to a one-shot Effect for the UI, or null when OpenHome has no
 * file request.
 */
internal fun toNavigationState(
    store: Store<WebpagesState, Action>,
    owner: Owner,
    navigationLevel: NavigationAction,
    fileLevel: OpenRequest,
    isMobileConfigured: Boolean,
): Effect? {
    return when (navigationLevel) {
        is NavigationAction.OpenWebLink -> Effect.WebLink(
            appWebLink = navigationLevel.calviNorWebLink,
            url = navigationLevel.url,
            organizationId = owner.organizationInfo.id,
        )

        is NavigationAction.OpenMicroApp -> {
            // Null when either branding or theme is absent, so the micro app then gets no
            // organization color.
            val primaryColor = owner.organizationInfo.branding?.theme?.primaryColor
            Effect.MicroApp(
                runId = navigationLevel.runId,
                link = navigationLevel.link,
                organizationId = owner.organizationInfo.id,
                organizationColor = primaryColor,
                useNative = isMobileConfigured,
            )
        }

        is NavigationAction.OpenContent -> Effect.Content(navigationLevel.contentId)
        is NavigationAction.OpenCommunity -> Effect.Community(navigationLevel.communityId)
        is NavigationAction.OpenDirectory -> Effect.Directory(
            directoryId = navigationLevel.directoryId,
            directoryName = navigationLevel.directoryName,
        )

        is NavigationAction.OpenPost -> Effect.Post(navigationLevel.postId)
        is NavigationAction.OpenUserProfile -> Effect.UserProfile(
            userId = navigationLevel.userId,
            organizationId = owner.organizationInfo.id,
        )

        is NavigationAction.OpenVideo -> Effect.Video(navigationLevel.videoId)
        is NavigationAction.OpenImages -> Effect.Image(
            imageUrls = navigationLevel.imageUrls,
            position = navigationLevel.position,
        )

        is NavigationAction.OpenLink.OpenCalviNorLink -> Effect.WebLink(
            appWebLink = navigationLevel.calviNorWebLink,
            url = navigationLevel.url,
            organizationId = owner.organizationInfo.id,
        )

        is NavigationAction.OpenLink.OpenLinkWithParams -> {
            // FirstVariant opens the URL as an external link, and SecondVariant opens it for
            // validation.
            when (navigationLevel.params) {
                WebpagesSealedType.FirstVariant -> Effect.LinkEffect.OpenExternalLink(navigationLevel.url)
                WebpagesSealedType.SecondVariant -> Effect.LinkEffect.OpenValidation(
                    url = navigationLevel.url,
                )
            }
        }

        is NavigationAction.OpenMediaPickChoice -> {
            // Options are added in the order camera, video, gallery, each only when its flag is
            // set. For example, with only showGalleryOption true the menu holds one entry. Every
            // option forwards the same fileTypes and onFileSelected, so whichever source is picked
            // keeps the original filter and receiver.
            val listActionOptions = buildList {
                if (navigationLevel.showPhotoOption) {
                    add(ActionOption.Simple(
                        title = ResourceOrString.ofResource(ResourceIds.takePicture),
                        iconResId = DrawableIds.cameraAlt,
                        actionCallback = {
                            store.dispatch(
                                ViewAction.OnTakePictureOpen(
                                navigationLevel.fileTypes,
                                navigationLevel.onFileSelected,
                            )
                            )
                        },
                    ))
                }
                if (navigationLevel.showVideoOption) {
                    add(ActionOption.Simple(
                        title = ResourceOrString.ofResource(ResourceIds.takeVideo),
                        iconResId = DrawableIds.videocam,
                        actionCallback = {
                            store.dispatch(
                                ViewAction.OnTakeVideoOpen(
                                navigationLevel.fileTypes,
                                navigationLevel.onFileSelected,
                            ),
                            )
                        },
                    ))
                }
                if (navigationLevel.showGalleryOption) {
                    add(ActionOption.Simple(
                        title = ResourceOrString.ofResource(ResourceIds.openPhotoLibrary),
                        iconResId = DrawableIds.photo,
                        actionCallback = {
                            store.dispatch(
                                ViewAction.OnFileChooserOpen(
                                navigationLevel.fileTypes,
                                navigationLevel.onFileSelected,
                            ),
                            )
                        },
                    ))
                }
            }
            Effect.PickMediaSelector(
                menu = ItemSelection.Simple(listActionOptions),
                onDismiss = { dismiss ->
                    if (dismiss) {
                        // An empty array reports that no file was chosen.
                        store.dispatch(ViewAction.OnFileChooserResult(arrayOf()))
                    }
                },
            )
        }

        is NavigationAction.OpenCapturePicture -> Effect.CapturePicture(
            uriResults = { filesSelected ->
                store.dispatch(ViewAction.OnFileChooserResult(filesSelected))
            },
        )

        is NavigationAction.OpenCaptureVideo -> Effect.CaptureVideo(
            uriResults = { filesSelected ->
                store.dispatch(ViewAction.OnFileChooserResult(filesSelected))
            },
        )

        is NavigationAction.OpenFileChooser -> Effect.FileChooser(
            fileTypes = navigationLevel.fileTypes,
            uriResults = { filesSelected ->
                store.dispatch(ViewAction.OnFileChooserResult(filesSelected))
            },
        )

        is NavigationAction.OpenHome -> {
            // Home navigation carries no effect of its own; the file request decides between
            // opening a file, opening the store, or nothing.
            when (fileLevel) {
                is OpenRequest.OpenFile -> Effect.OpenFile(
                    downloadUri = fileLevel.downloadUri,
                    remoteFileInfo = fileLevel.remoteFileInfo,
                )

                is OpenRequest.OpenStore -> Effect.OpenStore(fileLevel.uri)
                is OpenRequest.Empty -> null
            }
        }

        is NavigationAction.OpenValdeNor -> Effect.OpenValdeNor
        is NavigationAction.OpenConnectorAuth -> Effect.OpenConnectorAuth(
            connectorId = navigationLevel.connectorId,
            url = navigationLevel.link,
        )
    }
}

/**
 * Only the first queued request becomes a prompt; an empty list, or an entry of another kind,
 * yields Idle.
 */
internal fun toPermissionState(
    store: Store<WebpagesState, Action>,
    permissionList: List<WebPermissionRequest>,
): PermissionState {
    return when (val permission = permissionList.firstOrNull()) {
        is WebPermissionRequest.RequestPermission -> {
            // The web resource names are turned into platform permission names for the prompt,
            // while grant below still receives the original resource array.
            val mappedPermissions = permission.request.resources.mapResourcesToPermissions()
            PermissionState.RequestPermission(
                mappedPermissions,
                onAccept = {
                    store.dispatch(ViewAction.OnPermissionHandled(permission))
                    permission.request.apply {
                        // Grants every resource the page asked for, not a subset. Each answer
                        // first dispatches OnPermissionHandled with the same request object.
                        grant(resources)
                    }
                },
                onDecline = {
                    store.dispatch(ViewAction.OnPermissionHandled(permission))
                    permission.request.deny()
                },
            )
        }

        is WebPermissionRequest.RequestGeolocationPermission -> {
            // Geolocation asks for both fine and coarse location.
            val mappedPermissions = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
            // The callback receives the origin and the decision, with false as the third argument
            // in both paths, and is skipped when it is null.
            PermissionState.RequestPermission(
                mappedPermissions,
                onAccept = {
                    store.dispatch(ViewAction.OnPermissionHandled(permission))
                    permission.callback?.invoke(permission.origin, true, false)
                },
                onDecline = {
                    store.dispatch(ViewAction.OnPermissionHandled(permission))
                    permission.callback?.invoke(permission.origin, false, false)
                },
            )
        }

        else -> PermissionState.Idle
    }
}

/**
 * Keeps length and order, and duplicates are kept as well. For example, a video capture resource
 * plus one other resource gives CAMERA followed by that other string unchanged.
 */
private fun Array<String>.mapResourcesToPermissions(): List<String> {
    return map {
        if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
            // The web video capture resource is granted through the camera permission
            Manifest.permission.CAMERA
        } else {
            // Resources other than video capture pass through as their web resource strings.
            it
        }
    }
}
