/*
 * Supplies the saved-items report data sources: a local one built from the dispatcher provider and
 * app database, and a remote one built from the API client and log manager, each returned as its
 * interface type.
 */
package app.savedItems.di

import app.api.ApiClient2
import app.database4.AppDatabase
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.raltavan.RaltaVanRepository
import app.raltavan.ReportListRepository
import app.report.ReportLocalDataSource
import app.report.ReportRemoteDataSource

class SavedItemsModule {

	fun provideLocalDataSource(dispatcherProvider: DispatcherProvider, calviNorDatabase: AppDatabase): ReportLocalDataSource {
		return RaltaVanRepository(dispatcherProvider, calviNorDatabase)
	}

	fun provideRemoteDataSource(apiClient: ApiClient2, monitor: LogManager): ReportRemoteDataSource {
		return ReportListRepository(apiClient = apiClient, monitor = monitor)
	}
}
