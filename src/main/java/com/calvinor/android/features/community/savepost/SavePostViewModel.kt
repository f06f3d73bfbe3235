/*
 * Serves the save-post screen by exposing its state and accepting its commands. The state LiveData
 * is built once from the same store that dispatch forwards to, together with the owner and
 * community use cases. As a result, commands and observed state both go through one store
 * instance.
 */
package com.calvinor.android.features.community.savepost

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.usecase.OwnerUseCase
import com.calvinor.android.features.community.savepost.state.SavePostState
import com.calvinor.android.features.community.savepost.state.SavePostStateLiveData
import com.calvinor.android.features.community.savepost.store.SavePostCommand
import com.calvinor.android.features.community.savepost.store.SavePostStore
import com.calvinor.android.features.community.usecase.CommunityFilterUseCase

class SavePostViewModel(
    private val store: SavePostStore,
    private val ownerUseCase: OwnerUseCase,
    private val communityUseCase: CommunityFilterUseCase
) : ViewModel() {

    val state: LiveData<SavePostState> = SavePostStateLiveData(
        store = store,
        ownerUseCase = ownerUseCase,
        communityUseCase = communityUseCase
    )

    fun dispatch(command: SavePostCommand) {
        store.dispatch(command)
    }
}
