/*
 * Keeps two LiveData streams for a media picker: a list state holding the loaded categories, a
 * loading flag and an inline error, plus a queue of error messages shown one at a time. Commands
 * go through dispatch, which stores the search text and filter and calls refetch, which calls
 * fetchMedia only when both are present. Each load result passes first through updateFilter and
 * then addLabelFromResult, so the error check reads the filter just updated; an error while rows
 * are already listed becomes a queued message, otherwise it becomes the list's own error. Idle
 * drops the head of the queue once it has been shown.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import app.documents3.CategoryListViewState
import app.documents3.DocumentState
import app.documents3.ErrorState
import app.documents3.MediaFilter
import result.LoadResult
import app.locale.nullIfBlank
import app.media3.LoadCategoriesTask
import app.media3.MediaPickerInteractor
import app.util3.ErrorMessage
import usecase.UseCase
import java.util.LinkedList

/**
 * ViewModel holding the observable states of the media picker.
 *
 * @param mediaPickerUseCase UseCase to load media items.
 */
class MediaPickerViewModel(private val mediaPickerUseCase: MediaPickerInteractor) : ViewModel() {

    /**
     * Search string that triggers a task to load items.
     */
    private var searchText: String? = null

    /**
     * Media scope selected to load items.
     */
    private var selectedScope: MediaFilter? = null

    /**
     * Livedata for list results.
     */
    private val resultsLiveData = MutableLiveData<CategoryListViewState>()
    val resultsData: LiveData<CategoryListViewState>
        get() = resultsLiveData
    /**
     * Mirror of the last posted list state, read synchronously because postValue delivers later
     * and the LiveData may still hold an older value.
     */
    private var currentFilter = CategoryListViewState()

    /**
     * Livedata for state results.
     */
    private val stateLiveData = MutableLiveData<ErrorState>()
    val stateData: LiveData<ErrorState>
        get() = stateLiveData
    /**
     * Starts as Empty; appendLabel and popLabel read this field rather than the LiveData so
     * consecutive changes build on each other before any post lands.
     */
    private var currentState: ErrorState = ErrorState.Empty

    /**
     * Dispatches actions to update the observable states.
     */
    fun dispatch(command: DocumentState) {
        when (command) {
            is DocumentState.Init -> {
                // An Init carrying the same instanceId as the stored search text does nothing, so
                // the filter is only replaced together with a new id.
                if (searchText != command.instanceId) {
                    searchText = command.instanceId
                    selectedScope = command.documentType
                    refetch()
                }
            }
            DocumentState.Idle -> popLabel()
            // Ready reloads with the stored values even when they are unchanged.
            DocumentState.Ready -> refetch()
        }
    }

    /**
     * Pushes a new error message to the queue of errors to show.
     */
    private fun appendLabel(error: String) {
        val currentErrors: LinkedList<ErrorMessage> = LinkedList()
        // Earlier messages are kept only while the current state still flags hasErrorToShow;
        // otherwise the queue restarts with just the new message.
        if (currentState is ErrorState.Error && (currentState as ErrorState.Error).hasErrorToShow) {
            currentErrors.addAll((currentState as ErrorState.Error).errorMessages)
        }
        currentErrors += ErrorMessage.Factory.fromText(error)
        // The second argument copies the previous state's hasErrorToShow, or false when the
        // previous state is not an Error.
        setState(ErrorState.Error(currentErrors, (currentState as? ErrorState.Error)?.hasErrorToShow ?: false))
    }

    /**
     * Starts the process to fetch media for a [MediaFilter] and query.
     */
    private fun fetchMedia(selectedScope: MediaFilter, searchText: String) {
        // Loading clears the list's error but keeps its data, so rows stay visible while the
        // request runs.
        LoadResult.Loading().also {
            updateFilter(it)
            addLabelFromResult(it)
        }
        mediaPickerUseCase.loadCategories(
            LoadCategoriesTask.RequestValues(searchText, selectedScope),
            object : UseCase.Callback<LoadCategoriesTask.ResponseValue> {
                // postValue in setFilter and setState can be called from a background thread, so
                // these callbacks need not arrive on the main thread.
                override fun onSuccess(response: LoadCategoriesTask.ResponseValue) {
                    LoadResult.Success(response.categoryList).also {
                        updateFilter(it)
                        addLabelFromResult(it)
                    }
                }

                override fun onError(error: String) {
                    LoadResult.Error(error).also {
                        updateFilter(it)
                        addLabelFromResult(it)
                    }
                }
            }
        )
    }

    private fun popLabel() {
        val currentState = currentState
        setState(
            if (currentState is ErrorState.Error && currentState.hasErrorToShow) {
                // Copies the queue before dropping its head so the previous state's list is left
                // as it was; for example messages [A, B] leave [B].
                val errorQueue = LinkedList(currentState.errorMessages)
                errorQueue.removeFirst()
                ErrorState.Error(errorQueue)
            } else {
                ErrorState.Empty
            }
        )
    }

    private fun addLabelFromResult(result: LoadResult) {
        if (result is LoadResult.Error) {
            val currentFilter = currentFilter
            // When the list is empty, updateFilter has already put the error in place of the list,
            // so it is not queued as well.
            if (currentFilter.data.isNotEmpty()) {
                appendLabel(result.message)
            }
        }
    }

    /**
     * Updates the filter and the view depending on the result of the request.
     */
    private fun updateFilter(result: LoadResult) {
        // Example: a failure with no rows yields an errorMessage built from its text; with rows
        // present errorMessage stays null and the text goes to the queue instead. Success replaces
        // the whole state, dropping any earlier error.
        val resultFilter = when (result) {
            is LoadResult.Loading -> currentFilter.copy(isLoading = true, errorMessage = null)
            is LoadResult.Error -> currentFilter.copy(
                isLoading = false,
                errorMessage = when {
                    currentFilter.data.isEmpty() -> ErrorMessage.Factory.fromText(
                        result.message
                    )
                    else -> null
                }
            )
            is LoadResult.Success -> CategoryListViewState(
                data = result.data,
                errorMessage = null,
                isLoading = false
            )
        }
        setFilter(resultFilter)
    }

    private fun setState(state: ErrorState) {
        currentState = state
        stateLiveData.postValue(state)
    }

    private fun setFilter(filter: CategoryListViewState) {
        currentFilter = filter
        resultsLiveData.postValue(filter)
    }

    private fun refetch() {
        val selectedScope = selectedScope
        // Copies both fields into locals so the null checks smart-cast; fetching happens only when
        // the scope is set and nullIfBlank returns a value.
        val searchText = searchText.nullIfBlank()
        if (selectedScope != null && searchText != null) {
            fetchMedia(
                selectedScope = selectedScope,
                searchText = searchText
            )
        }
    }

    class Factory(private val mediaPickerUseCase: MediaPickerInteractor) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a MediaPickerViewModel whatever modelClass asks for; the cast is unchecked.
            return MediaPickerViewModel(mediaPickerUseCase) as T
        }
    }
}
