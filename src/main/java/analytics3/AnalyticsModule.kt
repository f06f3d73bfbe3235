/*
 * Builds the analytics object graph by hand. A database is made from an Android driver, an event
 * store sits over that database, and a sender sits over the API client. The use case combines
 * these with the owner data source and two task handlers. Callers pass each method's result into
 * the next themselves, and nothing is cached here, so repeated calls build new objects.
 */
package analytics3

import analytics.AnalyticsDatabase
import analytics.createAndroidDriver
import analytics.createAnalyticsDatabase
import android.content.Context
import app.account2.OwnerLocalDataSource
import analytics.AnalyticEventStore
import analytics.AnalyticRemoteDataSource
import analyticsdomain.AppInfoDataSource
import app.analytics2.AnalyticEventRepository
import app.analytics2.AnalyticsSender
import app.analytics2.AppInfo
import app.api.ApiClient2
import app.common.R
import app.error2.LogManager
import app.helpers.DispatcherProvider
import usecase.DatabaseTaskHandler
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import kotlinx.coroutines.CoroutineScope

/**
 * Module for analytics UseCase. This module serves as a factory and a hub where other components are injected, such as
 * [AnalyticEventStore] and [AnalyticRemoteDataSource] implementations.
 */
internal class AnalyticsModule {

    fun provideAnalyticsDatabase(context: Context): AnalyticsDatabase {
        val driver = createAndroidDriver(context)
        return createAnalyticsDatabase(driver)
    }

    fun provideLocalDataSource(analyticsDatabase: AnalyticsDatabase): AnalyticEventStore {
        return AnalyticEventRepository(analyticsDatabase)
    }

    fun provideRemoteDataSource(
        dispatcherProvider: DispatcherProvider,
        context: Context,
        apiClient: ApiClient2,
        monitor: LogManager
    ): AnalyticRemoteDataSource {

        return AnalyticsSender(
            dispatcherProvider,
            context,
            apiClient,
            monitor
        )
    }

    /**
     * apiTaskHandler and databaseTaskHandler share the type DatabaseTaskHandler, so the compiler
     * cannot catch them being swapped at a call site. Named arguments below keep each in its slot.
     */
    fun provideAnalyticsRepository(
        dispatcherProvider: DispatcherProvider,
        ownerLocalDataSource: OwnerLocalDataSource,
        analyticsLocalDataSource: AnalyticEventStore,
        analyticsRemoteDataSource: AnalyticRemoteDataSource,
        apiTaskHandler: DatabaseTaskHandler,
        databaseTaskHandler: DatabaseTaskHandler
    ): AnalyticsUseCase {
        return AnalyticsUseCase(
            scope = CoroutineScope(dispatcherProvider.io()),
            ownerLocalDataSource = ownerLocalDataSource,
            analyticsLocalDataSource = analyticsLocalDataSource,
            analyticsRemoteDataSource = analyticsRemoteDataSource,
            apiTaskHandler = apiTaskHandler,
            databaseTaskHandler = databaseTaskHandler
        )
    }

    fun provideAnalyticsConfig(context: Context): AppInfoDataSource {

        // The app name and branding name are read from string resources through the given context.
        // The version name and id are fixed literals rather than values read from the installed
        // package.
        return AppInfo(
            appName = context.getString(R.string.app_short_name),
            trackingBrandingName = context.getString(R.string.app_custom_name),
            appVersionName = "65.1",
            appId = "6507"
        )
    }
}
