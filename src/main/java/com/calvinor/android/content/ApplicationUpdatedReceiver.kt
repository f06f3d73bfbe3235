/*
 * When the app's own package is replaced, reads the last stored app version and runs each
 * migration step that this version has not yet passed. It then stores the current version and
 * refreshes notification registration. The steps are chained if blocks that read and raise one
 * working version, so a single update can run several migrations in order. Each migration step
 * either starts a configuration service or cancels scheduled work.
 */
package com.calvinor.android.content

import android.content.Context
import android.content.Intent
import com.calvinor.android.features.base.InitCoreMobileConfigurationService
import com.calvinor.android.features.base.InitMobileConfigurationService
import com.calvinor.android.features.notification.RegistrationLauncher
import com.calvinor.android.features.notification.RegistrationRequest
import app.account2.OwnerLocalDataSource
import app.account2.WorkScheduler
import app.feature3.HighlightableFeatureController
import app.base.InitCoreType
import app.base.InitType
import javax.inject.Inject
import timber.log.Timber

class ApplicationUpdatedReceiver : HiltApplicationUpdatedReceiver("ApplicationUpdatedReceiver") {
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var ownerLocalDataSource: OwnerLocalDataSource
    @Inject lateinit var highlightableFeatureUseCase: HighlightableFeatureController
    @Inject lateinit var authenticationWorkerDataSource: WorkScheduler
    /**
     * Marker meaning that no version has been stored yet.
     */
    private val defaultVersion = -1

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        // Every other broadcast action is ignored apart from the super call.
        if (action != null
            && action.isNotBlank()
            && Intent.ACTION_MY_PACKAGE_REPLACED == intent.action
        ) {
            var previousVersion =
                appPreferences.getInt(AppPreferences.PreferenceKeys.previousAppVersionKey,
                    defaultVersion)
            // A missing value is treated as 1701, so every migration below runs.
            if (previousVersion == defaultVersion) {
                // No stored version yet
                previousVersion = 1701
            }
            // Receives the old version and the current version, 6507.
            highlightableFeatureUseCase.migrateFeatures(previousVersion, 6507)

            // Migrations run in order, each one raising the migrated version
            var migratedVersion = previousVersion
            // Trace: a stored 2803 skips both this step and the next, because the checks use a
            // strict less-than. It then runs the 4001 step, followed by both the 5001 and 5804
            // steps. A stored 5500 runs only the 5804 step.
            if (migratedVersion < 2801) {
                runMigrationTo2801(context)
                migratedVersion = 2801
            }
            if (migratedVersion < 2803) {
                runMigrationTo2803(context)
                migratedVersion = 2803
            }
            // The check uses <=, so a stored version equal to 4001 runs this step again.
            if (migratedVersion <= 4001) {
                runMigrationTo4001()
                migratedVersion = 4001
            }
            // The 5804 step is called in both branches, so any version up to 5804 gets it exactly
            // once.
            if (migratedVersion <= 5001) {
                runMigrationTo5001(context)
                runMigrationTo5804(context)
            } else if (migratedVersion <= 5804) {
                runMigrationTo5804(context)
            }

            // The version is written only after all migrations have been started; apply() writes
            // it asynchronously.
            appPreferences.edit()
                .putInt(AppPreferences.PreferenceKeys.previousAppVersionKey, 6507)
                .apply()
            // Refresh notification channels, nothing is done if the user is not logged.
            refreshNotificationChannels(context)
            Timber.i("Application bumped from %d to %d", previousVersion, 6507)
        }
    }

    private fun runMigrationTo2801(context: Context) {
        initMobileConfiguration(context)
    }

    private fun runMigrationTo2803(context: Context) {
        initMobileConfiguration(context)
    }

    private fun runMigrationTo4001() {
        authenticationWorkerDataSource.cancelWork()
    }

    private fun runMigrationTo5001(context: Context) {
        initMobileConfiguration(context)
    }

    private fun runMigrationTo5804(context: Context) {
        initCoreMobileConfiguration(context)
    }

    private fun initCoreMobileConfiguration(context: Context) {
        InitCoreMobileConfigurationService.start(context, InitCoreType.InitCoreOrDefault)
    }

    private fun initMobileConfiguration(context: Context) {
        InitMobileConfigurationService.start(context, InitType.InitOrDefault)
    }

    private fun refreshNotificationChannels(context: Context) {
        // Nothing is launched when no owner is stored.
        if (ownerLocalDataSource.getOwner() != null) {
            RegistrationLauncher.launch(context, RegistrationRequest.RegisterRequest)
            RegistrationLauncher.launch(context, RegistrationRequest.GetStreamRequest)
        }
    }
}
