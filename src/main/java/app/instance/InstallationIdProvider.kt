/*
 * Supplies the installation id by delegating to InstallationId with the held Android context.
 */
package app.instance

import android.content.Context
import app.base2.InstallationId
import installation.InstallationIdDataSource

class InstallationIdProvider(
    private val context: Context
) : InstallationIdDataSource {

    override fun getInstallationId(): String {
        return InstallationId.id(context)
    }
}
