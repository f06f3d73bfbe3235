package app.magiclink.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.otp.LoginStore
import app.magiclink.state.MagicLinkEmailScreenState
import app.magiclink.state.createState
import auth.otp.OtpRepository
import java.util.concurrent.Executor
import navigation.NavigationStore

/**
 * The magic-link e-mail screen's view model (the component's otpscreen.OtpViewModel, built with
 * the flow's store as its NavigationStore): it keeps the screen's store and shows its state.
 */
class MagicLinkEmailViewModel(
    executor: Executor,
    otpRepository: OtpRepository,
    navigationStore: NavigationStore,
) : ViewModel() {
    val store = LoginStore(navigationStore, viewModelScope, otpRepository, executor)

    val state: LiveData<MagicLinkEmailScreenState> = store.state.map { createState(store) }
}
