package app.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.helpers.DateTimeFormatProvider
import app.links.TimeProvider
import navigation2.UiState
import analytics3.AnalyticsListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.Executor
import welcome.SectionEvent as WelcomeCommand
import welcome.WelcomeStore
import chat.viewmodel2.DateTimeViewModel

/**
 * View model to manage state for [WelcomeSection].
 */
class WelcomeSectionViewModel @AssistedInject constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    timeProvider: TimeProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
    ownerUseCase: OwnerUseCase,
    @Assisted sectionId: String,
    @Assisted input: Flow<*>,
    @Assisted output: MutableSharedFlow<Any>,
) : ViewModel() {

    /**
     * The store is bound to viewModelScope, so its work stops when this view model is cleared.
     * sectionId, input and output are fixed for its whole life.
     */
    private val processor = WelcomeStore(
        sectionId = sectionId,
        input = input,
        output = output,
        coroutineScope = viewModelScope,
        ownerUseCase = ownerUseCase,
        executor = executor,
    )

    // Provides DateTime format of state.
    val state: LiveData<UiState?> = DateTimeViewModel(
        store = processor,
        timeProvider = timeProvider,
        dateTimeFormatProvider = dateTimeFormatProvider,
    )

    /**
     * This command will send the action to the store
     * @param command the command to pass to the store
     */
    fun dispatch(command: WelcomeCommand) = processor.dispatch(command)

    /**
     * For dagger factory.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        // These parameters must match the constructor's @Assisted parameters in name and type.
        fun create(
            sectionId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): WelcomeSectionViewModel
    }

    /**
     * Provide this view model factory.
     */
    companion object {
        /**
         * Included to create this view model with arguments passed on upstream.
         *
         * @param assistedFactory the factory creating the view model
         * @param sectionId the section id
         * @param input the input flow from upstream
         * @param output the output flow to upstream
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            sectionId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked. This factory returns a WelcomeSectionViewModel whatever
            // modelClass is requested, so it must only be used where that class is asked for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(
                sectionId = sectionId,
                input = input,
                output = output,
            ) as T
        }
    }
}
