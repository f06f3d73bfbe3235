/*
 * Processes push payloads on a background work queue. enqueue stores an ApiPush in an intent extra
 * and hands it to JobIntentService, which later calls onHandleWork on a worker thread.
 * onHandleWork runs a fixed chain of checks and returns at the first failure: an authenticated
 * owner, a readable parcel, a matching recipient, a known push type and a non-empty payload for
 * that type. A push that passes every check reaches the notification use case, which shows a
 * group, marks ids read or deletes ids. Failures other than a missing login go to the log and to
 * the crash reporter.
 */
package com.calvinor.android.features.notification

import app.account2.OwnerUseCase
import android.content.Context
import android.content.Intent
import android.os.BadParcelableException
import androidx.core.app.JobIntentService
import app.auth.AuthState
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.http.model.ApiPushType
import app.helpers.CollectionUtils
import app.helpers.OwnerCrashReporter
import logging.Logger
import notifications.PushServiceBase
import notification.usecase.NotificationUseCaseLegacy
import java.util.Objects

class PushReceptionService : PushServiceBase() {

    companion object {
        private const val INTENT_EXTRA_PUSH = "com.calvinor.android.extra.DATA"
        /**
         * JobIntentService expects every enqueue for one service class to use the same job id.
         * This id differs from the 1000 used for RegistrationService.
         */
        private const val JOB_ID = 2000

        fun enqueue(context: Context, push: ApiPush) {
            val intent = Intent()
            intent.putExtra(INTENT_EXTRA_PUSH, push)
            JobIntentService.enqueueWork(
                context,
                PushReceptionService::class.java,
                JOB_ID,
                intent,
            )
        }

        /**
         * Wraps the cause in an IllegalArgumentException so the report has a fixed message and
         * keeps the original exception as its cause.
         */
        private fun logAndReport(e: Exception) {
            Logger.e(e).also {
                OwnerCrashReporter.logException(
                    IllegalArgumentException("Error while handling push", e),
                )
            }
        }

        /**
         * Works like logAndReport, but the report message also includes the push's toString, so
         * the payload that failed can be seen.
         */
        private fun logAndReportPush(
            e: Exception,
            pushData: ApiPush,
        ) {
            Logger.e(e).also {
                OwnerCrashReporter.logException(
                    IllegalArgumentException(
                        "Error while handling push with data: ${Objects.toString(pushData)}",
                        e,
                    ),
                )
            }
        }
    }

    lateinit var ownerUseCase: OwnerUseCase
    lateinit var notificationUseCase: NotificationUseCaseLegacy

    override fun onHandleWork(intent: Intent) {
        // Without an authenticated owner the push is dropped silently: nothing is logged or
        // reported.
        val authState = ownerUseCase.getAuthState() as? AuthState.Authenticated ?: return
        val ownerId = authState.owner.currentAccount.id

        val pushData = try {
            // A parcel that cannot be unmarshalled throws BadParcelableException. The exception is
            // reported and the work ends, so the service does not crash.
            intent.getParcelableExtra<ApiPush>(INTENT_EXTRA_PUSH)
        } catch (e: BadParcelableException) {
            logAndReport(IllegalStateException("Failed to read ApiPush from parcel", e))
            return
        }

        // If the extra is missing, requireNotNull throws an IllegalArgumentException, which is not
        // caught here.
        requireNotNull(pushData)

        // The comparison ignores case, so "ABC" matches "abc". A push addressed to another account
        // is reported and ignored.
        if (!ownerId.equals(pushData.recipientId, ignoreCase = true)) {
            val message = "Wrong recipient. Intended recipient is ${pushData.recipientId} but current is $ownerId"
            val ex = IllegalArgumentException(message)
            logAndReportPush(ex, pushData)
            return
        }

        // A null type is treated as an unrecognised push type, and typeRaw is logged to show what
        // arrived.
        if (pushData.type == null) {
            val message = "Unknown PushType: ${pushData.typeRaw}"
            val ex = IllegalArgumentException(message)
            logAndReportPush(ex, pushData)
            return
        }

        when (pushData.type) {
            ApiPushType.NOTIFICATION -> {
                val notificationGroup = pushData.notificationGroup
                if (notificationGroup == null) {
                    val message = "Push with PushType: ${pushData.type} but no notificationGroup found"
                    val ex = IllegalArgumentException(message)
                    logAndReportPush(ex, pushData)
                    return
                }
                notificationUseCase.showNotificationGroup(notificationGroup)
            }
            ApiPushType.READ_NOTIFICATION -> {
                // A missing list becomes an empty one, so null and empty are both reported by the
                // same check and never reach markAsRead.
                val notificationIds = pushData.notificationIds ?: emptyList()
                if (CollectionUtils.isEmpty(notificationIds)) {
                    val message = "Push with PushType: ${pushData.type} but no notificationIds found"
                    val ex = IllegalArgumentException(message)
                    logAndReportPush(ex, pushData)
                    return
                }
                notificationUseCase.markAsRead(notificationIds)
            }
            ApiPushType.DELETE_NOTIFICATION -> {
                val notificationIds = pushData.notificationIds ?: emptyList()
                if (CollectionUtils.isEmpty(notificationIds)) {
                    val message = "Push with PushType: ${pushData.type} but no notificationIds found"
                    val ex = IllegalArgumentException(message)
                    logAndReportPush(ex, pushData)
                    return
                }
                notificationUseCase.deleteNotifications(notificationIds)
            }
        }
    }
}
