package analytics3

import analytics.AnalyticsDatabase
import analytics.createAndroidDriver
import analytics.createAnalyticsDatabase
import android.content.Context
import app.account2.OwnerLocalDataSource
import app.analytics.store.AnalyticsConfig
import app.analytics.store.AnalyticsLocalDataSource
import app.analytics.store.AnalyticsRemoteDataSource
import app.analytics2.AnalyticEventRepository
import app.analytics2.AnalyticsSender
import app.analytics2.AppInfo
import app.api.ApiClient2
import app.common.R
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.tasks.DatabaseTaskHandler
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import kotlinx.coroutines.CoroutineScope

/**
 * Module for analytics UseCase. This module serves as a factory and a hub where other components are injected, such as
 * [AnalyticsLocalDataSource] and [AnalyticsRemoteDataSource] implementations.
 */
internal class AnalyticsModule {

    fun provideAnalyticsDatabase(context: Context): AnalyticsDatabase {
        val driver = context.createAndroidDriver()
        return createAnalyticsDatabase(driver)
    }

    fun provideLocalDataSource(analyticsDatabase: AnalyticsDatabase): AnalyticsLocalDataSource {
        return AnalyticEventRepository(analyticsDatabase)
    }

    fun provideRemoteDataSource(
        dispatcherProvider: DispatcherProvider,
        context: Context,
        apiClient: ApiClient2,
        monitor: LogManager
    ): AnalyticsRemoteDataSource {

        return AnalyticsSender(
            dispatcherProvider,
            context,
            apiClient,
            monitor
        )
    }

    fun provideAnalyticsRepository(
        dispatcherProvider: DispatcherProvider,
        ownerLocalDataSource: OwnerLocalDataSource,
        analyticsLocalDataSource: AnalyticsLocalDataSource,
        analyticsRemoteDataSource: AnalyticsRemoteDataSource,
        apiTaskHandler: DatabaseTaskHandler,
        databaseTaskHandler: DatabaseTaskHandler
    ): AnalyticsUseCase {
        // The scope is created here and never cancelled by this module, so it lives as long as the
        // returned use case.
        return AnalyticsUseCase(
            scope = CoroutineScope(dispatcherProvider.io),
            ownerLocalDataSource = ownerLocalDataSource,
            analyticsLocalDataSource = analyticsLocalDataSource,
            analyticsRemoteDataSource = analyticsRemoteDataSource,
            apiTaskHandler = apiTaskHandler,
            dbTaskHandler = databaseTaskHandler
        )
    }

    fun provideAnalyticsConfig(context: Context): AnalyticsConfig {

        // Version name and code are fixed strings here rather than read from the package info, so
        // they must be edited by hand on each release.
        return AppInfo(
            analyticsSpacename = context.getString(R.string.app_short_name),
            brandingName = context.getString(R.string.app_custom_name),
            appVersionName = "65.1",
            appVersionCode = "6507"
        )
    }
}
