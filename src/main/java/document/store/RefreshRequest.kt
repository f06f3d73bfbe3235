/*
 * Closed set of refresh requests whose only case asks for a refresh.
 */
package document.store

sealed class RefreshRequest {
    data object RequestRefresh : RefreshRequest()
}
