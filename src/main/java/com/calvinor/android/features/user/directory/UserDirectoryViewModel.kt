/*
 * Exposes the user list for the owner's current organization. The owner stream is mapped to its
 * organization id, and repeated ids are dropped. Each new id switches the output to the use case's
 * profile list for that organization.
 */
package com.calvinor.android.features.user.directory

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.data.OwnerLocalDataSource
import com.calvinor.android.features.user.directory.domain.UserDirectoryUseCase
import com.calvinor.android.features.user.directory.model.UserDirectoryItem

class UserDirectoryViewModel(private val userDirectoryUseCase: UserDirectoryUseCase,
                             private val ownerLocalDataSource: OwnerLocalDataSource) : ViewModel() {

    fun getUsers(): LiveData<List<UserDirectoryItem>> = users
    private val users: LiveData<List<UserDirectoryItem>> = Transformations.switchMap(
            Transformations.distinctUntilChanged(
                    Transformations.map(ownerLocalDataSource.owner) { owner -> owner?.organization?.id })) {
        // A null id returns null here, which leaves users with no source until a non-null id
        // arrives.
        it?.let { userDirectoryUseCase.getProfileList(it) }
    }
}
