package sharer

import account.OwnerQuery
import app.account2.OwnerUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import helpers.ensureMainThread
import app.di3.ResourceIds
import garrilio.GetShareableContent
import garrilio.ShareContent
import garrilio.GarriLioUseCase
import app.sharing.compose.AvailabilityState
import app.sharing.compose.ShareError
import app.sharing.compose.ShareEvent
import statemachine.ShareState
import app.sharing.compose.ShareableContentState
import statemachine.SharerCommand
import statemachine.SharerViewState
import app.sharing.compose.SignInState
import statemachine.applyAccount
import statemachine.applyCancellation
import statemachine.applyErrors
import statemachine.applyShareableContent
import statemachine.createAvailableState
import statemachine.createInitialState
import statemachine.tryAgain
import statemachine.updateComment
import statemachine.updateShareState
import statemachine.updateSocialNetworkAccess
import usecase.CommandUseCase
import usecase.UseCase

class SharerViewModel(
    private val ownerUseCase: OwnerUseCase,
    private val garriLioUseCase: GarriLioUseCase
) : ViewModel() {

    private val viewState = MutableLiveData<ShareState>()
    /**
     * Starts as Completed; assigning this property pushes the value into stateMediator through
     * ViewStateDelegate.
     */
    private var state: SharerViewState by ViewStateDelegate(SharerViewState.Completed as SharerViewState, this)
    internal val stateMediator = MediatorLiveData<SharerViewState>()

    private val command = MutableLiveData<ShareEvent>()

    init {
        // Every ShareState posted to viewState is mapped to a UI state here, so toUiState runs on
        // each viewStateValue assignment and must not throw for states it can receive.
        stateMediator.addSource(viewState, ObserverAdapter<ShareState?> { state = toUiState(it!!) })
        // Seeds command so the commandValue getter never fails before the first event is posted.
        command.value = ShareEvent.ClearErrors
    }

    /**
     * Throws until an Init command has set a state, so commands other than Init must not arrive
     * first.
     */
    private var viewStateValue: ShareState
        get() = requireNotNull(viewState.value) { "Property has not been initialized" }
        set(value) {
            viewState.value = value
        }

    private var commandValue: ShareEvent
        get() = requireNotNull(command.value)
        set(value) {
            command.value = value
        }

    fun getUiState(): LiveData<SharerViewState> = stateMediator

    fun getCommands(): LiveData<ShareEvent> = command

    fun handleCommand(command: SharerCommand) {
        when (command) {
            is SharerCommand.InitWithContentId -> viewStateValue = createInitialState(
                contentId = command.contentId,
                organizationId = command.organizationId,
                gdprAttestation = command.socialNetworkAccess,
                socialNetworkCapability = command.socialNetworkCapability,
                socialAccount = command.socialNetworkData
            )

            is SharerCommand.InitWithShareableValues -> viewStateValue = createAvailableState(
                shareableContentId = command.shareableContentId,
                title = command.title,
                shareableUrl = command.shareableUrl,
                imageUrlList = command.imageUrlList,
                defaultComment = command.suggestComment,
                organizationId = command.organizationId,
                gdprAttestation = command.socialNetworkAccess,
                socialNetworkCapability = command.socialNetworkCapability,
                socialAccount = command.socialNetworkData
            )

            is SharerCommand.InputChanged -> viewStateValue = updateComment(
                viewStateValue,
                command.inputText
            )

            is SharerCommand.Cancelled -> if (commandValue == command.value) {
                commandValue = applyCancellation(commandValue)
            }

            is SharerCommand.SignInResult -> when {
                // A successful sign-in fetches the owner profile to find the matching social
                // network account before the state advances.
                command.success -> requestOwner()
                command.errorMessage != null -> setUiState(
                    SharerViewState.Error(
                        message = command.errorMessage,
                        canTryAgain = true
                    )
                )

                else -> setUiState(
                    SharerViewState.Error(
                        messageResId = ResourceIds.socialNetworkError,
                        canTryAgain = true
                    )
                )
            }

            // Resumed reruns the retry transition on the current state, so it needs an initialized
            // state.
            SharerCommand.Resumed -> viewStateValue = tryAgain(viewStateValue)

            SharerCommand.Share -> {
                // The request is asynchronous: the returned Blocked marks the share as in progress
                // until a callback replaces it.
                val shareError = doShareMessage(viewStateValue)
                this.viewStateValue = updateShareState(viewStateValue, shareError)
            }
        }
    }

    private fun requestOwner() {
        ownerUseCase.execute(ownerCallback)
    }

    private fun doShareMessage(state: ShareState): ShareError {
        val shareableContent = state.shareableContent
        val availability = state.availability
        // Sharing requires a composed, non-null message; otherwise this throws
        // IllegalStateException.
        check(availability is AvailabilityState.Available && availability.message != null) {
            "Compose message is not available"
        }
        check(!(state.shareError is ShareError.Offline && state.shareError is ShareError.Error)) {
            "This message can’t be shared: ${state.shareError}"
        }
        // Also ensures the content id is known before it is sent in the request.
        check(shareableContent is ShareableContentState.Available) {
            "User can’t share the content during the content state: $shareableContent"
        }

        garriLioUseCase.shareContent(ShareContent.Request(
            organizationId = state.organizationId,
            shareableContentId = shareableContent.shareableContentId,
            socialNetworkId = state.socialNetworkData.id,
            message = availability.message
        ),
            object : CommandUseCase.Callback<ShareContent.Response, ShareContent.Error> {
                override fun onSuccess(response: ShareContent.Response) {
                    // A successful share sets Expired, which toUiState maps to Dismissed.
                    viewStateValue = updateShareState(viewStateValue, ShareError.Expired)
                }

                override fun onError(error: ShareContent.Error) {
                    viewStateValue = updateSocialNetworkAccess(
                        shareState = viewStateValue,
                        errorMessage = error.errorMessage
                    )
                    // Failure updates both the share state and the one-off command stream so the
                    // error is shown once.
                    commandValue = applyErrors(
                        currentState = commandValue,
                        errorType = error.type,
                        errorMessage = error.errorMessage
                    )
                }
            })

        return ShareError.Blocked
    }

    private fun toUiState(state: ShareState): SharerViewState {
        val shareError = state.shareError
        // Error outcomes are checked first so they win over sign-in and content state.
        if (shareError is ShareError.Expired) return SharerViewState.Dismissed
        if (shareError is ShareError.Error) {
            return SharerViewState.Error(
                message = shareError.errorMessage,
                canTryAgain = shareError.canShareAgain
            )
        }

        // Main-thread check comes after the early returns because the rest of this method starts
        // async work and writes commandValue.
        ensureMainThread()

        val signUpState = state.signInState
        val shareableContent = state.shareableContent


        // A disconnected account triggers the sign-in event and shows Loading until SignInResult
        // arrives.
        if (signUpState is SignInState.Disconnected) {
            commandValue = ShareEvent.SignInToSocialNetwork(sharerInfo)
            return SharerViewState.Loading
        }

        // Missing content starts a fetch; socialCallback feeds the result back through
        // viewStateValue, so this branch runs once per NotAvailable state.
        if (shareableContent is ShareableContentState.NotAvailable) {
            garriLioUseCase.getShareableContent(GetShareableContent.Request(
                organizationId = state.organizationId,
                contentId = shareableContent.contentId),
                socialCallback)
            return SharerViewState.Loading
        }

        return when (signUpState) {
            is SignInState.Connected -> when (shareableContent) {
                is ShareableContentState.Available -> {
                    val availabilityState = state.availability
                    return when (availabilityState) {
                        is AvailabilityState.Available -> {
                            SharerViewState.ComposeMessage(
                                shareableContentId = shareableContent.shareableContentId,
                                title = shareableContent.title,
                                shareableUrl = shareableContent.shareableUrl,
                                imageUrlList = shareableContent.imageUrlList,
                                socialNetworkAccess = signUpState.socialNetworkAccess,
                                socialNetworkData = state.socialNetworkData,
                                message = availabilityState.message,
                                messageError = availabilityState.messageError?.resolve(),
                                messageLimit = availabilityState.messageLimit,
                                isShareable = state.shareError is ShareError.Offline || (state.shareError as? ShareError.Error)?.canShareAgain == true,
                                isCountVisible = availabilityState.isCountVisible,
                                isLoading = state.shareError is ShareError.Blocked
                            )

                        }

                        else -> throw IllegalStateException("Unhandled ViewModel state: $state")
                    }
                }

                else -> {
                    throw IllegalStateException("Unhandled ViewModel state: $signUpState with $shareableContent")
                }
            }

            else -> {
                throw IllegalStateException("Unhandled ViewModel state: $signUpState with $shareableContent")
            }
        }
    }

    /**
     * Reads the current state, so it throws if no state has been initialized.
     */
    val sharerInfo get() = viewStateValue.socialNetworkData

    private fun setUiState(state: SharerViewState) {
        // Sets the UI state directly, bypassing toUiState; the next viewStateValue assignment
        // overwrites it.
        this.state = state
    }

    private val ownerCallback = object : UseCase.Callback<OwnerQuery.Response, String> {
        override fun onSuccess(response: OwnerQuery.Response) {
            val owner = response.owner
            // Picks the first profile member on the same social network as the current state; none
            // found is shown as a retryable error.
            val entry = owner.profile.members.firstOrNull {
                it.socialNetworkId == viewStateValue.socialNetworkData.id
            }
            if (entry == null) {
                setUiState(
                    SharerViewState.Error(
                        messageResId = ResourceIds.socialNetworkError,
                        canTryAgain = true
                    )
                )
            } else viewStateValue = applyAccount(viewStateValue, entry)
        }

        override fun onError(error: String) {
            setUiState(
                SharerViewState.Error(
                    message = error,
                    canTryAgain = true
                )
            )
        }
    }

    private val socialCallback = object : UseCase.Callback<GetShareableContent.Response, String> {
        override fun onSuccess(response: GetShareableContent.Response) {
            // Merging the fetched content re-enters toUiState, which can then move on to
            // composing.
            viewStateValue = applyShareableContent(viewStateValue, response.shareableContent)
        }

        override fun onError(error: String) {
            setUiState(
                SharerViewState.Error(
                    message = error,
                    canTryAgain = true
                )
            )
        }
    }

}
