/*
 * Republishes editor store state as PublishResult. Each store emission is saved in state and
 * mapped through toUiState, using the auth state read at that moment. The value stays null until
 * the store first emits.
 */
package app.publish

import app.store3.Action
import androidx.lifecycle.MediatorLiveData
import app.account2.OwnerUseCase
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.postedit.SavePostState
import app.store3.Store

internal class PublishViewModel

(

	store: Store<SavePostState, Action>,

	private val ownerUseCase: OwnerUseCase,

	private val languageProvider: LanguageProvider,

	private val dateTimeFormatProvider: DateTimeFormatProvider

)

	:

	MediatorLiveData<PublishResult?>()

{

	private var state: SavePostState? = null

	init

	{

		// MediatorLiveData observes this source only while it has active observers.
		addSource(store.state) { newState: SavePostState ->

			state = newState

			updateValue()

		}

	}

	private fun updateValue()

	{

		// The local copy lets the nullable field be smart-cast.
		val state = state

		value = if (state != null) toUiState(state, ownerUseCase.getAuthState(), languageProvider, dateTimeFormatProvider) else null

	}

}
