/*
 * Builds a fresh use case on each call and hands it to the database task handler. Reading and
 * saving the selected home tab share the same owner and preference sources.
 */
package app.hometab

import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import usecase.Cancellable
import usecase.DatabaseTaskHandler

class HomeTabController(
  private val ownerLocalDataSource: OwnerLocalDataSource,
  private val accountPreferencesDataSource: AccountPreferencesDataSource,
  private val localTaskHandler: DatabaseTaskHandler
) {
  fun fetchSelectedTab(callback: Cancellable.Callback<GetSelectedTabUseCase.ResponseValue>) {
    val getSelectedTabUseCase =
      GetSelectedTabUseCase(ownerLocalDataSource, accountPreferencesDataSource)
    localTaskHandler.execute(getSelectedTabUseCase, callback)
  }

  fun setSelectedTab(request: SetSelectedTabUseCase.RequestValues) {
    val setSelectedTabUseCase =
      SetSelectedTabUseCase(ownerLocalDataSource, accountPreferencesDataSource, request)
    // Saving passes no callback, so the caller hears of neither success nor the no-owner error.
    localTaskHandler.execute(setSelectedTabUseCase, null)
  }
}
