/*
 * Queues a background job that, when handled, looks up the stored owner and waits while sections
 * are fetched for that owner's organization and current account. start builds the intent and
 * enqueues it. onHandleWork does the fetch when an owner exists and does nothing otherwise.
 */
package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.account2.OwnerLocalDataSource
import app.base.InitCoreType
import app.base.InjectingActivity
import app.config.BookmarkFeature
import app.error.RequestContext
import app.error.Session
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class InitCoreMobileConfigurationService : InjectingActivity() {

    companion object {

        /**
         * For InitCoreOrDefault the intent carries a true flag and is queued under the fixed job
         * id 9000, so every call uses that same id.
         */
        fun start(context: Context, request: InitCoreType) {
            val intent = Intent()
            when (request) {
                InitCoreType.InitCoreOrDefault -> {
                    intent.putExtra("com.calvinor.android.extra.IS_INIT_CORE_OR_DEFAULT", true)
                    val jobId = 9000
                    JobIntentService.enqueueWork(context, InitCoreMobileConfigurationService::class.java, jobId, intent)
                }
            }
        }
    }

    @Inject
    lateinit var ownerLocalDataSource: OwnerLocalDataSource

    @Inject
    lateinit var coreMobileConfigurationUseCase: BookmarkFeature

    override fun onHandleWork(intent: Intent) {
        ownerLocalDataSource.getOwner()?.let { owner ->
            runBlocking {

                // runBlocking keeps onHandleWork from returning until fetchSections finishes, so
                // the job ends only after the fetch.
                coreMobileConfigurationUseCase.fetchSections(
                    RequestContext(owner.organizationInfo.id),
                    Session(owner.currentAccount.id),
                    "com.calvinor.android"
                )
            }
        }
    }
}
