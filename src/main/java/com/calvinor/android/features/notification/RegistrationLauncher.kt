/*
 * Turns a RegistrationRequest into intent extras and queues them for RegistrationService, which
 * reads the same extras back. RegisterRequest sets only the registration flag. Unregister clears
 * that flag and adds the token and cell URL. GetStreamRequest sets both the registration and
 * stream flags.
 */
package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

internal const val INTENT_EXTRA_IS_REGISTRATION = "com.calvinor.android.extra.IS_REGISTRATION"
internal const val INTENT_EXTRA_IS_GET_STREAM = "com.calvinor.android.extra.IS_GET_STREAM"
internal const val INTENT_EXTRA_AUTH_TOKEN = "com.calvinor.android.extra.AUTH_TOKEN"
internal const val INTENT_EXTRA_CELL_URL = "com.calvinor.android.extra.CELL_URL"
/**
 * Every enqueue to RegistrationService uses this one id, since JobIntentService expects a single
 * job id per service class.
 */
private const val JOB_ID = 1000

object RegistrationLauncher {
    fun launch(context: Context, request: RegistrationRequest) {
        val intent = Intent()
        when (request) {
            RegistrationRequest.RegisterRequest -> {
                intent.putExtra(INTENT_EXTRA_IS_REGISTRATION, true)
            }
            is RegistrationRequest.Unregister -> {
                intent.putExtra(INTENT_EXTRA_IS_REGISTRATION, false)
                intent.putExtra(INTENT_EXTRA_AUTH_TOKEN, request.token)
                intent.putExtra(INTENT_EXTRA_CELL_URL, request.cellUrl)
            }
            // GetStreamRequest also sets the registration flag, because RegistrationService reads
            // the stream flag only after finding true there. Both flags true decodes back to
            // GetStreamRequest.
            RegistrationRequest.GetStreamRequest -> {
                intent.putExtra(INTENT_EXTRA_IS_REGISTRATION, true)
                intent.putExtra(INTENT_EXTRA_IS_GET_STREAM, true)
            }
        }

        JobIntentService.enqueueWork(context, RegistrationService::class.java, JOB_ID, intent)
    }
}
