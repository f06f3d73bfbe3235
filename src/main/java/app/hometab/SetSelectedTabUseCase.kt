/*
 * Saves the chosen home tab under the owner's current account id. It uses the same preference key
 * that GetSelectedTabUseCase reads, so each account keeps its own tab.
 */
package app.hometab

import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import usecase.Cancellable

class SetSelectedTabUseCase(
  private val ownerLocalDataSource: OwnerLocalDataSource,
  private val accountPreferencesDataSource: AccountPreferencesDataSource,
  request: SetSelectedTabUseCase.RequestValues
) : Cancellable<SetSelectedTabUseCase.RequestValues,SetSelectedTabUseCase.SetSelectedTabResponse>(request) {
  override fun execute(requestValues: RequestValues) {
    val owner = ownerLocalDataSource.getOwner()

    // Without an owner there is no account id to key by, so nothing is written.
    if (owner == null) {
      onError("No owner available")
      return
    }

    accountPreferencesDataSource
        .putString(owner.currentAccount.id, "prefs:homeSelectedTabTag", requestValues.selectedTab)
    onSuccess(SetSelectedTabResponse)
  }

  /**
   * A null selectedTab is passed to putString as is.
   */
  data class RequestValues(val selectedTab: String?) : Cancellable.RequestValues

  object SetSelectedTabResponse : Cancellable.ResponseValue
}
