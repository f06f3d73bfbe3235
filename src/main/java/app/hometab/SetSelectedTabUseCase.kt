package app.hometab

import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import jg0.Cancellable
import app.util3.ErrorMessage

class SetSelectedTabUseCase(
  private val ownerLocalDataSource: OwnerLocalDataSource,
  private val accountPreferencesDataSource: AccountPreferencesDataSource,
  request: SetSelectedTabUseCase.RequestValues
) : Cancellable<SetSelectedTabUseCase.RequestValues,SetSelectedTabUseCase.SetSelectedTabResponse>(request) {
  /**
   * Without an owner nothing is written and the error is reported.
   */
  override fun executeRequest(requestValues: RequestValues) {
    val owner = ownerLocalDataSource.owner

    if (owner == null) {
      onError(ErrorMessage.factory.ofText("No owner available"))
      return
    }

    // Writes under the same account-scoped key the get use case reads; a null selectedTab is
    // passed through as is.
    accountPreferencesDataSource
        .putString(owner.currentAccount.id, "prefs:homeSelectedTabTag", requestValues.selectedTab)
    onSuccess(SetSelectedTabResponse)
  }

  data class RequestValues(val selectedTab: String?) : Cancellable.RequestValues

  object SetSelectedTabResponse : ResponseValue
}
