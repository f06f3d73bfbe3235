/*
 * Connects the help center screen to HelpCenterStore. The view model builds the store from its
 * injected dependencies and viewModelScope. It exposes a HelpCenterLiveData built from the context
 * and store as the screen state, and forwards screen actions to the store's dispatch.
 */
package app.helpcenter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.clipboard.ClipboardUseCase as CopyUseCase
import app.config.BookmarkFeature
import app.helpcenter2.ViewState
import notifications.SyncScheduler
import state.HelpCenterLiveData
import app.debug.HelpCenterStore
import app.debug.ScreenAction
import java.util.concurrent.Executor

class HelpCenterViewModel(
    context: Context,
    ownerUseCase: OwnerUseCase,
    mobileConfigurationUseCases: BookmarkFeature,
    organizationUseCase: LocalisationRepository,
    copyUseCase: CopyUseCase,
    messagingProvider: SyncScheduler,
    executor: Executor
) : ViewModel() {

    /**
     * Work the store launches in viewModelScope is cancelled when this view model is cleared.
     */
    private val presenter = HelpCenterStore(
        ownerUseCase,
        viewModelScope,
        mobileConfigurationUseCases,
        organizationUseCase,
        copyUseCase,
        messagingProvider,
        executor
    )

    internal val state: LiveData<ViewState> = HelpCenterLiveData(context, presenter)

    /**
     * Each command goes to the store unchanged.
     */
    fun sendCommand(command: ScreenAction) {
        presenter.dispatch(command)
    }
}
