/*
 * Supplies a CoreService built from the given container, and the shared EventBus object.
 */
package app.module

import app.core.AppContainer
import app.events7.EventBus
import app.service.CoreService

class ServiceModule {
    fun provideService(coreToolbox: AppContainer): CoreService = CoreService(coreToolbox)
    fun provideDefaults() = EventBus
}
