/*
 * Backs the preferred-language screen: a PreferredLanguageStore, running in viewModelScope with
 * the owner and language use cases and an executor, handles commands, and a
 * PreferredLanguageStateMediator combines the owner, the store's state and the current language
 * into one PreferredLanguageState LiveData for the UI.
 */
package com.calvinor.android.features.preferredlang

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import com.calvinor.android.features.preferredlang.domain.PreferredLanguageStateMediator
import com.calvinor.android.features.preferredlang.domain.PreferredLanguageUseCase
import com.calvinor.android.features.preferredlang.model.PreferredLanguageState
import com.calvinor.android.features.preferredlang.store.PreferredLanguageCommand
import com.calvinor.android.features.preferredlang.store.PreferredLanguageStore
import java.util.concurrent.Executor

class PreferredLanguageViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    preferredLanguageUseCase: PreferredLanguageUseCase
) : ViewModel() {

    private val store = PreferredLanguageStore(
        scope = viewModelScope,
        ownerUseCase = ownerUseCase,
        preferredLanguageUseCase = preferredLanguageUseCase,
        executor = executor
    )

    val state: LiveData<PreferredLanguageState> = PreferredLanguageStateMediator(
        owner = ownerUseCase.owner(),
        preferredLanguageStateLiveData = store.state,
        languageLiveData = preferredLanguageUseCase.language()
    )

    fun dispatch(command: PreferredLanguageCommand) = store.handle(command)
}
