/*
 * Builds an OtpRepository by passing the given AppContainer straight to its constructor.
 */
package app.chat.toolbox

import app.core.AppContainer
import auth.otp.OtpRepository

class CoreHandlerFactory {
    @Suppress("unused")
    fun createCoreHandler(coreToolbox: AppContainer): OtpRepository {
        return OtpRepository(coreToolbox)
    }
}
