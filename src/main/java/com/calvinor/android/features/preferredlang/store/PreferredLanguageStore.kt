/*
 * Commands passed to handle change one LiveData value that pairs the flow's step with a loading
 * state. A Load or Refresh starts one owner request at a time, and its callback results are
 * written back through scope. A picked language is looked up in the authenticated owner's
 * languages by name. The write of its tag is handed to executor, and the flow returns to the
 * settings step without waiting for it. Every state change copies the current content, so changing
 * the step keeps the loading state and the other way round.
 */
package com.calvinor.android.features.preferredlang.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account2.OwnerUseCase
import app.account2.RegisterOwnerUseCase
import app.auth.AuthState
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import com.calvinor.android.features.preferredlang.domain.PreferredLanguageUseCase
import com.calvinor.android.features.preferredlang.model.PreferredLanguageContent
import com.calvinor.android.features.preferredlang.model.PreferredLanguageStep
import com.calvinor.android.features.preferredlang.model.availableLanguages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import usecase.UseCase
import java.util.concurrent.Executor

/**
 * The preferred-language flow: its step, the loading of the organisation's languages (the owner
 * read again from the back end) and the storing of a picked language on [executor].
 */
class PreferredLanguageStore(
    private val scope: CoroutineScope,
    private val ownerUseCase: OwnerUseCase,
    private val preferredLanguageUseCase: PreferredLanguageUseCase,
    private val executor: Executor
) {
    /**
     * The flow opens on the settings step with nothing loading, and this non-null start value is
     * what content relies on.
     */
    private val mutableState = MutableLiveData(
        PreferredLanguageContent(PreferredLanguageStep.SETTINGS, SimpleLoadingState.Idle)
    )

    /**
     * Exposed read-only, so observers can only change the state by sending commands to handle.
     */
    val state: LiveData<PreferredLanguageContent> get() = mutableState

    /**
     * This is never null, because mutableState starts with a value and every write assigns a copy
     * of that value.
     */
    private val content: PreferredLanguageContent get() = mutableState.value!!

    fun handle(command: PreferredLanguageCommand) {
        // ErrorShown goes back to Idle only if the error shown is still the current one, so a
        // newer error or a running load is not cleared by an old acknowledgement.
        when (command) {
            // Both commands share load, which ignores a request made while another is still
            // running.
            PreferredLanguageAction.Load, PreferredLanguageAction.Refresh -> load()
            PreferredLanguageAction.ContentClick -> setStep(PreferredLanguageStep.PICK_CONTENT)
            PreferredLanguageAction.NavigationClick -> setStep(PreferredLanguageStep.FINISHED)
            // Going up from the content picker returns to the settings step, and going up from any
            // other step ends the flow.
            PreferredLanguageAction.NavigateUp -> setStep(
                if (content.step == PreferredLanguageStep.PICK_CONTENT) PreferredLanguageStep.SETTINGS
                else PreferredLanguageStep.FINISHED
            )
            is PreferredLanguageAction.LanguageSelected -> select(command.language)
            is PreferredLanguageAction.ErrorShown ->
                if (content.uiState == SimpleLoadingState.Error(command.error)) setUiState(SimpleLoadingState.Idle)
        }
    }

    private fun load() {
        // A second Load while one is running is dropped, and a load can start again from Idle or
        // from Error.
        if (content.uiState == SimpleLoadingState.Loading) return
        setUiState(SimpleLoadingState.Loading)
        // LiveData's value may only be set on the main thread, so both callbacks write through
        // scope, whose dispatcher must be the main one.
        ownerUseCase.execute(object : UseCase.Callback<RegisterOwnerUseCase.ResponseValue> {
            override fun onSuccess(response: RegisterOwnerUseCase.ResponseValue) {
                scope.launch { setUiState(SimpleLoadingState.Idle) }
            }

            override fun onError(error: String) {
                // The error text is wrapped by ErrorMessage.create, and ErrorShown later matches
                // against it by equality.
                scope.launch { setUiState(SimpleLoadingState.Error(ErrorMessage.create(error))) }
            }
        })
    }

    /** Stores the language of that name, if the organisation offers it, and goes back to the settings. */
    private fun select(name: String) {
        // Nothing happens when no owner is authenticated, and the step stays where it is.
        val owner = (ownerUseCase.getAuthState() as? AuthState.Authenticated)?.owner ?: return
        // Names are matched exactly and the first match wins, so a name the owner does not offer
        // is ignored.
        val language = owner.availableLanguages().firstOrNull { it.name == name } ?: return
        // The write is not awaited, so the step changes before the tag is stored, and its outcome
        // never reaches the state.
        executor.execute { preferredLanguageUseCase.setLanguage(language.tag) }
        setStep(PreferredLanguageStep.SETTINGS)
    }

    /**
     * Only the step changes, and the current loading state is copied over unchanged.
     */
    private fun setStep(step: PreferredLanguageStep) {
        mutableState.value = content.copy(step = step)
    }

    /**
     * Only the loading state changes, and the step the user is on is kept.
     */
    private fun setUiState(uiState: SimpleLoadingState) {
        mutableState.value = content.copy(uiState = uiState)
    }
}
