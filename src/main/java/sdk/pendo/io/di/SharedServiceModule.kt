/*
 * Supplies SharedService through defineModule, which wraps SharedServiceFactory.create in a
 * singleton BeanDefinition and a SingleInstanceFactory, then passes that factory to a, to a again
 * only when e() is true, and to e_2.
 */
package sdk.pendo.io.di

import sdk.pendo.io.j5.BeanDefinition
import sdk.pendo.io.j5.Kind
import sdk.pendo.io.j5.e_2
import sdk.pendo.io.m5.SingleInstanceFactory
import sdk.pendo.io.m5.b_2
import sdk.pendo.io.o5.Module
import sdk.pendo.io.r5.c_2
import sdk.pendo.io.services.SharedService

internal object SharedServiceModule {

    /**
     * Registers [SharedService] as a singleton.
     */
    fun defineModule(module: Module) {
        module.apply {
            val scopeQualifier = c_2.e.a()
            // A null qualifier and empty secondaryTypes leave SharedService as the only lookup
            // key.
            val beanDefinition = BeanDefinition(
                scopeQualifier = scopeQualifier,
                primaryType = SharedService::class,
                qualifier = null,
                definition = SharedServiceFactory.create,
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
            val instanceFactory = SingleInstanceFactory(beanDefinition)
            // The cast pins the argument's static type to b_2<*>, while the call inside the if
            // passes the factory uncast.
            a(instanceFactory as b_2<*>)
            if (e()) {
                a(instanceFactory)
            }
            e_2(this, instanceFactory)
        }
    }
}
