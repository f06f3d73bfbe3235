/*
 * Holds the social sign-in state machine in a LiveData that the activity observes. StartSignIn
 * moves from no state to Loading and calls the use case; its callback sets Authenticated with the
 * returned url, or Failed. OpenUrlCommand sets Loading again and ends in Succeeded or Failed, and
 * CancelCommand sets Cancelled directly. Both callbacks write through currentState, so each
 * outcome reaches observers.
 */
package com.calvinor.android.features.garrilio.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.usecase.AsyncCallbacks
import com.calvinor.android.features.garrilio.signin.domain.SocialNetworkSignInUseCase
import com.calvinor.android.features.garrilio.signin.domain.openurl.OpenUrlRequest
import com.calvinor.android.features.garrilio.signin.domain.openurl.OpenUrlResponse
import com.calvinor.android.features.garrilio.signin.domain.signin.SignInRequest
import com.calvinor.android.features.garrilio.signin.domain.signin.SignInResponse
import com.calvinor.android.features.garrilio.signin.presentation.SignInCommand
import com.calvinor.android.features.garrilio.signin.presentation.SignInState
import com.calvinor.android.features.garrilio.model.SocialNetwork

class SocialNetworkSignInViewModel(private val socialNetworkSignInUseCase: SocialNetworkSignInUseCase) : ViewModel() {

    /**
     * Assigned only when StartSignIn runs; reading either lateinit before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var organizationId: String
    lateinit var socialNetworkData: SocialNetwork

    /**
     * Success here is only the first step: Authenticated carries the url that the second step,
     * OpenUrlCommand, works with.
     */
    private val loginCallback = object : AsyncCallbacks.Callback<SignInResponse> {

        override fun onSuccess(response: SignInResponse) {
            currentState = SignInState.Authenticated(response.url)
        }

        override fun onError(message: String) {
            currentState = SignInState.Failed(message)
        }
    }

    private val urlCallback = object : AsyncCallbacks.Callback<OpenUrlResponse> {

        override fun onSuccess(response: OpenUrlResponse) {
            currentState = SignInState.Succeeded
        }

        override fun onError(message: String) {
            currentState = SignInState.Failed(message)
        }
    }

    private val mutableState: MutableLiveData<SignInState> = MutableLiveData()

    val state: LiveData<SignInState> = mutableState

    fun onCommand(command: SignInCommand) {
        when (command) {
            is SignInCommand.StartSignIn -> {
                // Any existing state, including Cancelled or Failed, blocks a new start, so
                // repeated StartSignIn commands from activity recreation never start a second
                // request.
                if (currentState != null) {
                    // sign-in already started
                    return
                }

                currentState = SignInState.Loading
                socialNetworkData = command.socialNetwork
                organizationId = command.organizationId
                socialNetworkSignInUseCase.signIn(SignInRequest(organizationId, socialNetworkData.id), loginCallback)
            }

            SignInCommand.CancelCommand -> {
                currentState = SignInState.Cancelled
            }

            is SignInCommand.OpenUrlCommand -> {
                currentState = SignInState.Loading
                socialNetworkSignInUseCase.openUrl(OpenUrlRequest(command.url.toString()), urlCallback)
            }
        }
    }

    /**
     * Has no backing field and reads and writes the LiveData value, so setting it notifies
     * observers and null means sign-in has not started. LiveData's setValue must run on the main
     * thread, so callbacks must arrive there.
     */
    private var currentState: SignInState?
        get() = mutableState.value
        set(value) {
            mutableState.value = value
        }
}
