/*
 * A ValreZaStore is built in viewModelScope, with the invite mode taken from the share mode. Each
 * store state is mapped to a ShareUiState for the screen. User input reaches the store through
 * onEvent, and every callback built while mapping also goes back through onEvent, so the store
 * sees one stream of ShareEvents. The assisted factory takes the navigation store and share mode
 * from the caller and the rest from injection. provideFactory wraps that factory for
 * ViewModelProvider.
 */
package valreza.ui

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.clipboard.ClipboardUseCase
import app.deeplink.AppConfigRepository
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.invite.mode.InviteMode
import app.invite.state.DeepLinkQrResult
import app.invite.state.DeepLinkResult
import app.invite.state.OtpUrlState
import app.invite.state.ScreenEvent
import app.invite.state.ShareEvent
import app.invite.state.ValreZaState
import app.invite.state.ValreZaStore
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.ui.message.UiMessage
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import invite.colleague.GarlaRiaUseCase
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.Executor
import navigation.NavigationStore
import qrcode2.GenerateQrCodeUseCase
import res.R
import share.ShareMode
import ui.button.UiButton
import ui.resourceitem.ResourceItem
import ui.share.ShareUiState
import ui.snackbar.UiSnackbar

/**
 * The invitation screen: runs the invite store (ValreZaStore) for the share mode in viewModelScope
 * and shows its state as the screen's ShareUiState.
 */
class ValreZaViewModel @AssistedInject constructor(
    garlaRiaUseCase: GarlaRiaUseCase,
    deepLinkUseCase: AppConfigRepository,
    qrCodeUseCase: GenerateQrCodeUseCase,
    clipboardUseCase: ClipboardUseCase,
    ownerUseCase: OwnerUseCase,
    trackingManager: AnalyticsListener,
    executor: Executor,
    @Assisted navigationStore: NavigationStore,
    @Assisted shareMode: ShareMode,
) : ViewModel() {

    /** The signed-in owner's organisation: the one invited to, and the name the shared text gives. */
    private val organization = (ownerUseCase.getAuthState() as? AuthState.Authenticated)?.owner?.organizationInfo

    /**
     * The store runs in viewModelScope, so its coroutines are cancelled when the view model is
     * cleared. The mode chooses between the personal flow (Expanded, with its user) and the
     * organisation flow.
     */
    private val store = ValreZaStore(
        navigationStore = navigationStore,
        garlaRiaUseCase = garlaRiaUseCase,
        deepLinkUseCase = deepLinkUseCase,
        qrCodeUseCase = qrCodeUseCase,
        clipboardUseCase = clipboardUseCase,
        scope = viewModelScope,
        trackingManager = trackingManager,
        executor = executor,
        mode = when (shareMode) {
            is ShareMode.Expanded -> InviteMode.Personal(shareMode.user)
            // organization is null when the owner is not Authenticated, and orEmpty then passes an
            // empty id rather than null.
            ShareMode.Organization -> InviteMode.Organization(organization?.id.orEmpty())
        },
    )

    /**
     * The lifecycle map transform runs for each new store state while the result is observed, so
     * the screen state is rebuilt in full each time.
     */
    val screenState: LiveData<ShareUiState> = store.state.map { it.toScreenState() }

    /**
     * All button, icon and snackbar callbacks below dispatch through here.
     */
    fun onEvent(event: ShareEvent) {
        store.dispatch(event)
    }

    /**
     * The link and its code once both are made; an error while any step failed, with a retry of
     * that step; the skeleton before the first request (idle) and while one runs (loading).
     */
    private fun ValreZaState.toScreenState(): ShareUiState {
        // A non-null personal selects the give-access title, the personal message with the user's
        // name and the user row; otherwise the organisation's title and message are used.
        val personal = mode as? InviteMode.Personal
        val topAppBar = TopAppBarState.Regular(
            topNavigationIcon = NavigationIcon.Up { onEvent(ShareEvent.BackTapped) },
            topAppBarTitle = ResourceOrString.ofResource(
                if (personal != null) ResourceIds.give_access_button_title else ResourceIds.invite_button_title
            ),
        )
        val message = UiMessage(
            text = personal?.let {
                ResourceOrString.ofResource(R.string.invite_coworker_personal_message, it.user.fullName)
            } ?: ResourceOrString.ofResource(R.string.invite_coworker_organization_message),
            icon = R.drawable.p13_info_invite,
        )
        // The user row exists only in Personal mode; it has no click, and it has no thumbnail when
        // thumbnailUrl is null.
        val user = personal?.user?.let {
            ResourceItem.User(
                resourceItemId = it.userId,
                onClick = null,
                title = it.fullName,
                excerpt = null,
                thumbnail = it.thumbnailUrl?.let { url -> ImageContent.WebImage(url) },
            )
        }
        // Local copies let the is-checks below smart-cast, so the Found branch can read
        // link.deepLinkUrl and code.deepLinkQrCode.
        val link = deepLinkUrlState
        val code = deepLinkQrCodeState
        val otp = otpUrlState

        // Branch order sets priority: any failure wins over found results. For example, a found
        // link with a failed code shows ShareError, not content. Content needs both parts, idle
        // needs both an idle OTP and no url, and any other mix shows loading.
        return when {
            otp is OtpUrlState.Error || link is DeepLinkResult.Failed || code is DeepLinkQrResult.Failed ->
                ShareUiState.ShareError(topAppBar, message, user, errorContent(retry = retryEvent()))

            // The OTP state does not gate content; it only adds the expiration text when it holds
            // Data.
            link is DeepLinkResult.Found && code is DeepLinkQrResult.Found -> ShareUiState.ShareContent(
                uiTopAppBar = topAppBar,
                uiMessage = message,
                deepLinkUrl = link.deepLinkUrl,
                deepLinkQrCode = code.deepLinkQrCode,
                copyLinkUiButton = UiButton(
                    title = ResourceOrString.ofResource(R.string.invite_coworker_copy_link),
                    startIcon = ImageContent.ResourceIcon(iconResId = R.drawable.ic_copy_link),
                    actionCallback = { onEvent(ShareEvent.RequestCopyDeepLinkUrl(link.deepLinkUrl)) },
                ),
                shareLinkUiButton = UiButton(
                    title = ResourceOrString.ofResource(R.string.invite_coworker_share_link),
                    startIcon = ImageContent.ResourceIcon(iconResId = R.drawable.ic_share_link),
                    actionCallback = { onEvent(ShareEvent.ShareLinkTapped(link.deepLinkUrl)) },
                ),
                copyLinkMessage = if (deepLinkCopyState == ScreenEvent.Cancel) {
                    // The copied snackbar appears only while deepLinkCopyState equals
                    // ScreenEvent.Cancel; dismissing it dispatches CloseTapped.
                    UiSnackbar(
                        errorMessage = ResourceOrString.ofResource(R.string.invite_coworker_link_copied),
                        dismissCallback = { onEvent(ShareEvent.CloseTapped) },
                    )
                } else {
                    null
                },
                deepLinkCopyState = deepLinkCopyState,
                deepLinkShareState = deepLinkShareState,
                organizationName = organization?.name,
                user = user,
                expirationText = (otp as? OtpUrlState.Data)?.let {
                    // The expiry instant is formatted in the device's default locale, with a
                    // medium date and a short time.
                    val expiresAt = Date(it.userOtp.expiresAt.millis)
                    ResourceOrString.ofResource(
                        R.string.invite_coworker_link_expiration,
                        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(expiresAt),
                    )
                },
            )

            // The url check is read from the store state, apart from the link and code results.
            otp == OtpUrlState.Idle && url == null -> ShareUiState.ShareIdle(topAppBar, message, user)

            else -> ShareUiState.ShareLoading(topAppBar, message, user)
        }
    }

    /**
     * A failed login link is fetched again (a colleague's on a copy, the organisation's on its
     * retry); a failed deep link or code is made again from the code's tap.
     */
    private fun ValreZaState.retryEvent(): ShareEvent = when {
        // When the OTP did not fail, the failure came from the link or the code, and QrTapped is
        // returned. For example, with a failed OTP in Organization mode, neither of the first two
        // cases matches and CopyDeepLinkTapped is returned.
        otpUrlState !is OtpUrlState.Error -> ShareEvent.QrTapped
        mode is InviteMode.Personal -> ShareEvent.CopyTapped
        else -> ShareEvent.CopyDeepLinkTapped
    }

    /**
     * The retry event is fixed when this content is built, so the button repeats the event chosen
     * for the state that showed the error.
     */
    private fun errorContent(retry: ShareEvent) = UiGeneric(
        title = ResourceOrString.ofResource(ResourceIds.ERROR_TITLE),
        subtitle = ResourceOrString.ofResource(ResourceIds.ERROR_SUBTITLE),
        button = UiButton(
            title = ResourceOrString.ofResource(ResourceIds.RETRY_BUTTON),
            startIcon = ImageContent.ResourceIcon(DrawableIds.retryIcon),
            actionCallback = { onEvent(retry) },
        ),
    )

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(navigationStore: NavigationStore, shareMode: ShareMode): ValreZaViewModel
    }

    companion object {
        /**
         * Builds a factory that ignores modelClass and always creates a ValreZaViewModel for the
         * share mode through the assisted factory.
         */
        fun provideFactory(
            component: AssistedFactory,
            navigationStore: NavigationStore,
            shareMode: ShareMode,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // T is erased at runtime, so this cast checks nothing and its warning is suppressed.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component.create(navigationStore, shareMode) as T
        }
    }
}
