/*
 * Opens the encrypted preferences file behind OrganizationPreferences. It first tries to create
 * the file with an AES-256-GCM master key. If that throws a security or I/O error, it deletes the
 * preferences file and the key store entry and then creates them once more. Errors during the
 * reset are only logged, so the retry always runs, and a failure on the retry reaches the caller.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import logging.Logger

abstract class EncryptedPreferencesFactory {
    companion object {
        fun openPreferences(context: Context): OrganizationPreferences {
            val safeSharedPreferences: SharedPreferences =
                try {
                    createEncryptedPreferences(context)
                } catch (securityException: GeneralSecurityException) {
                    // The reset discards every value stored before, so callers can get back empty
                    // preferences after a failure.
                    resetPreferences(context)
                    createEncryptedPreferences(context)
                } catch (exception: IOException) {
                    resetPreferences(context)
                    createEncryptedPreferences(context)
                }
            return OrganizationPreferences(safeSharedPreferences)
        }

        private fun createEncryptedPreferences(context: Context): SharedPreferences {
            val spec = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .setUserAuthenticationRequired(false)
                .build()
            return EncryptedSharedPreferences.create(context,
                "${context.packageName}.organization_token_prefs",
                spec,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        }

        private fun deleteSharedPreferences(context: Context) {
            val filePath =
                "${context.filesDir!!.parent!!}/shared_prefs/${context.packageName}.organization_token_prefs.xml"
            val file = File(filePath)
            if (file.exists()) {
                val deletionResult = file.delete()
                Logger.log("deleteSharedPreferences() Shared prefs file deleted: $deletionResult; path: ${file.absolutePath}")
            } else {
                Logger.log("deleteSharedPreferences() Shared prefs file non-existent; path: ${file.absolutePath}")
            }
        }

        private fun deleteMasterKey() {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The AndroidKeyStore must be loaded before any entry can be read or deleted.
            keyStore.load(null)
            // Removing the entry under this alias makes the next create build a new master key
            // instead of reusing one that cannot decrypt.
            keyStore.deleteEntry("_androidx_security_master_key_")
        }

        private fun resetPreferences(context: Context) {
            try {
                deleteSharedPreferences(context)
                deleteMasterKey()
            } catch (e: Exception) {
                Logger.error("Error occurred while trying to reset shared prefs", e)
            }
        }
    }
}
