/*
 * Reads the home tab saved for the owner's current account, keyed by account id under a fixed
 * preference key. It reports the tab through the Cancellable success callback, or reports an error
 * when no owner is stored.
 */
package app.hometab

import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import usecase.Cancellable

class GetSelectedTabUseCase(
  private val ownerLocalDataSource: OwnerLocalDataSource,
  private val accountPreferencesDataSource: AccountPreferencesDataSource
) : Cancellable<GetSelectedTabUseCase.GetSelectedTabRequest, GetSelectedTabUseCase.ResponseValue>(
    GetSelectedTabUseCase.GetSelectedTabRequest
) {
  override fun execute(requestValues: GetSelectedTabRequest) {
    val owner = ownerLocalDataSource.getOwner()

    if (owner == null) {
      onError("No owner available")
      return
    }

    // The key must match the one SetSelectedTabUseCase writes, or saved tabs are never found.
    val selectedTab = accountPreferencesDataSource
        .getString(owner.currentAccount.id, "prefs:homeSelectedTabTag")
    // A null tab is passed on as a success, not an error.
    onSuccess(ResponseValue(selectedTab))
  }

  object GetSelectedTabRequest : Cancellable.RequestValues

  data class ResponseValue(val selectedTab: String?) : Cancellable.ResponseValue
}
