/*
 * Exposes the user list of the current owner's organization: owner emissions become organization
 * ids, repeats of the same id are dropped, and each new id switches to that organization's users
 * LiveData.
 */
package app.owner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.account2.OwnerLocalDataSource
import app.userdirectory.UserDirectoryRepository

class OwnerDirectoryViewModel(
  private val userDirectoryUseCase: UserDirectoryRepository,
  ownerLocalDataSource: OwnerLocalDataSource
) : ViewModel() {

  val userDirectory = ownerLocalDataSource.observeOwner().asLiveData().map { owner ->
    owner?.organizationInfo?.id
  }.distinctUntilChanged().switchMap { organizationId ->
    organizationId?.let { userDirectoryUseCase.getUsersLiveData(it) }
  }
}
