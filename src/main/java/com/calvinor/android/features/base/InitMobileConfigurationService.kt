/*
 * Queues a background job that fetches mobile configurations for the stored owner's organization
 * and current account. start sets a flag on the intent and enqueues it. onHandleWork reads the
 * owner and skips the fetch when none is stored.
 */
package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.account2.OwnerLocalDataSource
import app.base.InitType
import app.base.InjectingService
import app.feature3.MobileConfigRepository
import javax.inject.Inject

class InitMobileConfigurationService : InjectingService() {

    companion object {

        fun start(context: Context, request: InitType) {
            val intent = Intent()
            when (request) {
                InitType.InitOrDefault -> {
                    intent.putExtra("com.calvinor.android.extra.IS_INIT_OR_DEFAULT", true)
                    // Every InitOrDefault request is queued under this fixed id.
                    val jobId = 4000
                    JobIntentService.enqueueWork(context, InitMobileConfigurationService::class.java, jobId, intent)
                }
            }
        }
    }

    @Inject
    lateinit var ownerLocalDataSource: OwnerLocalDataSource

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigRepository

    override fun onHandleWork(intent: Intent) {
        // The result of fetchMobileConfigurations is not used, and the call is made without
        // runBlocking, so onHandleWork returns as soon as that call returns.
        ownerLocalDataSource.getOwner()?.let { owner ->
            mobileConfigurationUseCase.fetchMobileConfigurations(
                owner.organizationInfo.id,
                owner.currentAccount.id,
                "com.calvinor.android"
            )
        }
    }
}
