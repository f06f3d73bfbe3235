/*
 * Wraps a CallToActionSectionStore in an Android ViewModel so the store lives as long as the
 * screen does. Dagger supplies the shared services, and the caller supplies the section id, the
 * data and an input flow through the assisted factory. Commands go in through dispatch, and the
 * store's output comes back as LiveData state.
 */
package homepage.calltoaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionData
import app.calltoaction.section.CallToActionSectionStore
import app.settings.CallToActionStateHolder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.deeplink2.LinkResolver
import app.navigation4.UiState
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Executor

class CallToActionViewModel
@AssistedInject
constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    linkResolver: LinkResolver,
    @Assisted sectionId: String,
    @Assisted callToActionData: CallToActionData,
    @Assisted input: Flow<*>,
) : ViewModel() {

    // Dagger matches assisted parameters by type, so this order (sectionId, input,
    // callToActionData) may differ from the constructor's order, but callers of create must follow
    // it.
    @AssistedFactory
    interface CallToActionViewModelAssistedFactory {
        fun create(
            sectionId: String,
            input: Flow<*>,
            callToActionData: CallToActionData,
        ): CallToActionViewModel
    }

    companion object {
        fun createFactory(
            assistedFactory: CallToActionViewModelAssistedFactory,
            sectionId: String,
            callToActionData: CallToActionData,
            input: Flow<*>,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored and the cast to T is unchecked, so each request builds
                    // a new CallToActionViewModel from the values captured by createFactory.
                    return assistedFactory.create(sectionId, input, callToActionData) as T
                }
            }
        }
    }

    // Passing viewModelScope ties the store's coroutine work to this ViewModel, so that work is
    // cancelled when the ViewModel is cleared.
    private val presenter =
        CallToActionSectionStore(
            sectionId,
            callToActionData,
            input,
            linkResolver,
            viewModelScope,
            ownerUseCase,
            trackingManager,
            executor,
        )

    fun dispatch(command: CallToActionCommand) {
        presenter.dispatch(command)
    }

    // This must stay below presenter, because property initializers run in declaration order and
    // moving it up would hand the state holder an uninitialized presenter.
    val state: LiveData<UiState?> = CallToActionStateHolder(presenter)
}
