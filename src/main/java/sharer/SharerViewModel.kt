/*
 * Drives a share-to-social-network screen. ShareEvents update a domain Action held in viewState,
 * and a MediatorLiveData maps each new Action through toUiState into the SharerViewEffect exposed
 * as uiState. toUiState also starts side work, such as a sign-in effect or a content fetch, and
 * use-case callbacks feed their results back by storing a new Action or by setting an error UI
 * state directly. One-shot effects travel separately on effect. An Init event must come first,
 * because reading viewStateValue throws until then.
 */
package sharer

import app.account2.OwnerUseCase
import app.account2.RegisterOwnerUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import helpers.ensureMainThread
import app.di3.ResourceIds
import app.customer.SocialNetworkAccess
import app.share.ShareContentError
import app.share.ShareResult
import garrilio.GetShareableContent
import garrilio.ShareContent
import garrilio.GarriLioUseCase
import app.sharing.compose.AvailabilityState
import app.sharing.compose.ShareEffect
import app.sharing.compose.ShareError
import app.sharing.compose.ShareEvent
import app.sharing.compose.Action
import app.sharing.compose.ShareableContentState
import app.sharing.compose.SharerViewEffect
import app.sharing.compose.SignInState
import app.sharing.compose.addError
import app.sharing.compose.applyErrors
import app.sharing.compose.applyShareableContent
import app.sharing.compose.createAvailableState
import app.sharing.compose.createInitialState
import app.sharing.compose.removeError
import app.sharing.compose.tryAgain
import app.sharing.compose.updateComment
import app.sharing.compose.updateShareState
import app.sharing.compose.updateSocialNetworkAccess
import usecase.CommandUseCase
import usecase.UseCase

class SharerViewModel(
    private val ownerUseCase: OwnerUseCase,
    private val garriLioUseCase: GarriLioUseCase
) : ViewModel() {

    private val viewState = MutableLiveData<Action>()
    /**
     * Assigning this runs ViewStateDelegate.afterChange, which copies the value into
     * stateMediator; it starts as Completed.
     */
    private var state: SharerViewEffect by ViewStateDelegate(SharerViewEffect.Completed as SharerViewEffect, this)
    /**
     * Internal so that ViewStateDelegate can write to it; it is fed both by the viewState source
     * and by direct assignments to state.
     */
    internal val stateMediator = MediatorLiveData<SharerViewEffect>()

    /**
     * Holds the current one-shot effect for the view, kept apart from the UI state.
     */
    private val command = MutableLiveData<ShareEffect>()

    init {
        // Every state posted to viewState is mapped to a UI state here, so toUiState runs on
        // each viewStateValue assignment and must not throw for states it can receive.
        stateMediator.addSource(viewState, ObserverAdapter<Action?> { state = toUiState(it!!) })
        // Seeding a value here keeps the commandValue getter from failing before any effect has
        // been set.
        command.value = ShareEffect.ClearErrors
    }

    /**
     * Reading throws IllegalArgumentException until an Init event has stored a state; writing uses
     * LiveData.setValue, so it must happen on the main thread.
     */
    private var viewStateValue: Action
        get() = requireNotNull(viewState.value) { "Property has not been initialized" }
        set(value) {
            viewState.value = value
        }

    private var commandValue: ShareEffect
        get() = requireNotNull(command.value)
        set(value) {
            command.value = value
        }

    val uiState: LiveData<SharerViewEffect> get() = stateMediator

    val effect: LiveData<ShareEffect> get() = command

    /**
     * Applies one view event; each branch builds a new Action with helper functions and stores it,
     * or starts a use case, instead of editing the state in place.
     */
    fun handleCommand(command: ShareEvent) {
        when (command) {
            is ShareEvent.InitWithContentId -> viewStateValue = createInitialState(
                contentId = command.contentId,
                organizationId = command.organizationId,
                socialNetworkAccess = command.socialNetworkAccess,
                socialNetworkCapability = command.socialNetworkCapability,
                socialNetworkData = command.socialNetworkData
            )

            is ShareEvent.InitWithShareableValues -> viewStateValue = createAvailableState(
                shareableContentId = command.shareableContentId,
                title = command.title,
                shareableUrl = command.shareableUrl,
                imageUrlList = command.imageUrlList,
                suggestComment = command.suggestComment,
                organizationId = command.organizationId,
                socialNetworkAccess = command.socialNetworkAccess,
                socialNetworkCapability = command.socialNetworkCapability,
                socialNetworkData = command.socialNetworkData
            )

            is ShareEvent.InputChanged -> viewStateValue = updateComment(
                viewStateValue,
                command.inputText
            )

            is ShareEvent.ViewEffectHandled -> if (commandValue == command.viewEffect) {
                // Errors are cleared only when the acknowledged effect is still the current one,
                // so a stale acknowledgement cannot wipe a newer effect.
                commandValue = removeError(commandValue)
            }

            is ShareEvent.SignInResult -> when {
                // Success fetches the owner to find the new access; a failure, with or without
                // text, becomes a retryable error set directly, bypassing toUiState.
                command.success -> requestOwner()
                command.errorMessage != null -> setUiState(
                    SharerViewEffect.Error(
                        message = command.errorMessage,
                        canTryAgain = true
                    )
                )

                else -> setUiState(
                    SharerViewEffect.Error(
                        messageResId = ResourceIds.socialNetworkError,
                        canTryAgain = true
                    )
                )
            }

            // Stores the tryAgain result, which the mediator then maps again through toUiState.
            ShareEvent.Resumed -> viewStateValue = tryAgain(viewStateValue)

            ShareEvent.Cancelled -> {
                // doShareMessage starts the request and returns Blocked; storing that makes
                // toUiState report isLoading = true until a callback replaces the share state.
                val shareError = doShareMessage(viewStateValue)
                this.viewStateValue = updateShareState(viewStateValue, shareError)
            }
        }
    }

    private fun requestOwner() {
        ownerUseCase.execute(ownerCallback)
    }

    /**
     * Sends the composed message and returns the interim share state. The checks throw
     * IllegalStateException unless a message exists, the share state is Offline or a retryable
     * Error, and the content is Available; for example, shareError = Error(canShareAgain = false)
     * fails the second check.
     */
    private fun doShareMessage(state: Action): ShareError {
        val shareableContent = state.contentState
        val availability = state.availabilityState
        check(availability is AvailabilityState.Available && availability.message != null) {
            "Compose message is not available"
        }
        check(state.shareError is ShareError.Offline || (state.shareError as? ShareError.Error)?.canShareAgain == true) {
            "This message can’t be shared: ${state.shareError}"
        }
        check(shareableContent is ShareableContentState.Available) {
            "User can’t share the content during the content state: $shareableContent"
        }

        garriLioUseCase.shareContent(ShareContent.Request(
            organizationId = state.organizationId,
            shareableContentId = shareableContent.shareableContentId,
            socialNetworkId = state.socialNetworkData.id,
            message = availability.message
        ),
            object : CommandUseCase.Callback<ShareResult.ShareEmpty, ShareResult.Error> {
                // Expired is what toUiState maps to Dismissed.
                override fun onSuccess(response: ShareResult.ShareEmpty) {
                    viewStateValue = updateShareState(viewStateValue, ShareError.Expired)
                }

                // Only ShareContentError entries are kept; they are merged into the state, and
                // their messages, together with the overall message, are added to the current
                // effect.
                override fun onError(error: ShareResult.Error) {
                    val errors = error.errors.filterIsInstance<ShareContentError>()
                    viewStateValue = applyErrors(
                        viewModelState = viewStateValue,
                        errors = errors
                    )
                    commandValue = addError(
                        viewEffect = commandValue,
                        error = error.message,
                        errors = errors.map { it.errorMessage }
                    )
                }
            })

        return ShareError.Blocked
    }

    /**
     * Maps the domain state to what the view shows, checking in a fixed order: Expired gives
     * Dismissed and an Error share state gives Error, before sign-in or content are looked at. For
     * example, Error(canShareAgain = false) yields Error(canTryAgain = false) even while
     * disconnected. Disconnected and NotAvailable start side work and return Completed in the
     * meantime.
     */
    private fun toUiState(state: Action): SharerViewEffect {
        val shareError = state.shareError
        if (shareError is ShareError.Expired) return SharerViewEffect.Dismissed
        if (shareError is ShareError.Error) {
            return SharerViewEffect.Error(
                message = shareError.errorMessage,
                canTryAgain = shareError.canShareAgain
            )
        }

        ensureMainThread()

        val signUpState = state.signInState
        val shareableContent = state.contentState


        // Emits the sign-in effect with the current network data; the later SignInResult event
        // resumes the flow.
        if (signUpState is SignInState.Disconnected) {
            commandValue = ShareEffect.SignInToSocialNetwork(sharerInfo)
            return SharerViewEffect.Completed
        }

        // The content is fetched asynchronously; socialCallback stores it, and the stored state is
        // then mapped again.
        if (shareableContent is ShareableContentState.NotAvailable) {
            garriLioUseCase.getShareableContent(GetShareableContent.Request(
                organizationId = state.organizationId,
                contentId = shareableContent.contentId),
                socialCallback)
            return SharerViewEffect.Completed
        }

        // Only Connected with Available content and an Available message state produce a screen;
        // every other combination reaching this point throws IllegalStateException.
        return when (signUpState) {
            is SignInState.Connected -> when (shareableContent) {
                is ShareableContentState.Available -> {
                    val availabilityState = state.availabilityState
                    return when (availabilityState) {
                        is AvailabilityState.Available -> {
                            // isShareable uses the same rule as doShareMessage's share-state
                            // check, so sharing is offered only when that check would pass;
                            // isLoading is true while a share is in flight (Blocked).
                            SharerViewEffect.ComposeMessage(
                                shareableContentId = shareableContent.shareableContentId,
                                title = shareableContent.title,
                                shareableUrl = shareableContent.shareableUrl,
                                imageUrlList = shareableContent.imageUrlList,
                                socialNetworkAccess = signUpState.socialNetworkAccess,
                                socialNetworkData = state.socialNetworkData,
                                message = availabilityState.message,
                                messageError = availabilityState.messageError?.errorMessage,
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
     * Reads through viewStateValue, so it throws before an Init event.
     */
    val sharerInfo get() = viewStateValue.socialNetworkData

    /**
     * Writes the UI state directly without changing viewState, so the next Action stored is mapped
     * again and replaces it.
     */
    private fun setUiState(state: SharerViewEffect) {
        this.state = state
    }

    private val ownerCallback = object : UseCase.Callback<RegisterOwnerUseCase.ResponseValue> {
        override fun onSuccess(response: RegisterOwnerUseCase.ResponseValue) {
            val owner = response.owner
            // Picks the owner's first access on the same social network as the current state; none
            // found is shown as a retryable error.
            val entry = owner.currentAccount.socialNetworkAccessList.filterIsInstance<SocialNetworkAccess>().firstOrNull {
                it.socialNetworkId == viewStateValue.socialNetworkData.id
            }
            // A match is stored with updateSocialNetworkAccess, so the updated Action is mapped
            // again.
            if (entry == null) {
                setUiState(
                    SharerViewEffect.Error(
                        messageResId = ResourceIds.socialNetworkError,
                        canTryAgain = true
                    )
                )
            } else viewStateValue = updateSocialNetworkAccess(viewStateValue, entry)
        }

        // The use case's message is shown as it is, with retry allowed.
        override fun onError(error: String) {
            setUiState(
                SharerViewEffect.Error(
                    message = error,
                    canTryAgain = true
                )
            )
        }
    }

    /**
     * Handles the content fetch started by toUiState: success stores the content in the Action,
     * and failure shows the message as a retryable error.
     */
    private val socialCallback = object : UseCase.Callback<GetShareableContent.Response> {
        override fun onSuccess(response: GetShareableContent.Response) {
            viewStateValue = applyShareableContent(viewStateValue, response.shareableContent)
        }

        override fun onError(error: String) {
            setUiState(
                SharerViewEffect.Error(
                    message = error,
                    canTryAgain = true
                )
            )
        }
    }

}
