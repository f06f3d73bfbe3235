/*
 * Groups a context, a storage directory, environment and service names, and tracking consent as
 * private read-only properties.
 */
package app.storage

import android.content.Context
import app.consent.ConsentStatus
import java.io.File

class StorageConfig(
    private val context: Context,
    private val storageDir: File,
    private val envName: String,
    private val serviceName: String,
    private val trackingConsent: ConsentStatus,
)
