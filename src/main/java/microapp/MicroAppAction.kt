/*
 * Closed set of micro app requests: initialise with two ids, send an optional action id with
 * untyped data, or reload.
 */
package microapp

sealed class MicroAppAction : MicroAppIntent {
    data class Init(val organizationId: String, val appId: String) : MicroAppAction()
    data class Send(val actionId: String?, val data: Map<*, *>) : MicroAppAction()
    data object Reload : MicroAppAction()
}
