package com.calvinor.android.features.preferredlang.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.account2.OwnerLocalDataSource
import com.calvinor.android.features.preferredlang.model.PreferredLanguageItem
import com.calvinor.android.features.preferredlang.model.preferredLanguageItem
import language.PreferredLanguage
import language.PreferredLanguageLocalDataSource

/**
 * The preferred content language of the signed-in account: read as it changes, and stored when
 * one is picked.
 */
class PreferredLanguageUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource
) {

    /** The current account's preferred language; null while signed out or when none is stored. */
    fun language(): LiveData<PreferredLanguageItem?> =
        ownerLocalDataSource.observeOwner().asLiveData().switchMap { owner ->
            owner?.let { preferredLanguageLocalDataSource.getPreferredLanguageLiveData(it.currentAccount.id) }
                ?: MutableLiveData(null)
        }.map { it?.let { language -> preferredLanguageItem(language.languageTag) } }

    /** Stores [tag] for the current account; nothing is stored while signed out. */
    fun setLanguage(tag: String) {
        val owner = ownerLocalDataSource.getOwner() ?: return
        preferredLanguageLocalDataSource.setPreferredLanguage(owner.currentAccount.id, PreferredLanguage(tag))
    }
}
