package com.calvinor.android.features.preferredlang.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.Owner
import com.calvinor.android.features.preferredlang.model.PreferredLanguageContent
import com.calvinor.android.features.preferredlang.model.PreferredLanguageItem
import com.calvinor.android.features.preferredlang.model.PreferredLanguageSelection
import com.calvinor.android.features.preferredlang.model.PreferredLanguageState
import com.calvinor.android.features.preferredlang.model.availableLanguages

/**
 * Joins the owner (whose organisation lists the languages), the store's content and the current
 * language into the shown state; nothing is shown before the store's first content.
 */
class PreferredLanguageStateMediator(
    private val owner: LiveData<Owner?>,
    private val preferredLanguageStateLiveData: LiveData<PreferredLanguageContent>,
    private val languageLiveData: LiveData<PreferredLanguageItem?>
) : MediatorLiveData<PreferredLanguageState>() {

    init {
        addSource(owner) { update() }
        addSource(preferredLanguageStateLiveData) { update() }
        addSource(languageLiveData) { update() }
    }

    private fun update() {
        val content = preferredLanguageStateLiveData.value ?: return
        val items = owner.value?.availableLanguages().orEmpty().mapNotNull { it.name }
        val language = languageLiveData.value
        // The current language is selected only when the organisation still offers it.
        val selection = language?.name?.takeIf { it in items }?.let(::PreferredLanguageSelection)
        value = PreferredLanguageState(content, items, selection, language)
    }
}
