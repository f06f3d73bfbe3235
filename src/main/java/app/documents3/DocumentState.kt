/*
 * Document flow states: idle, initialising with a media filter and instance id, or ready.
 */
package app.documents3

sealed class DocumentState {
    object Idle : DocumentState()
    data class Init(val documentType: MediaFilter, val instanceId: String): DocumentState()
    object Ready : DocumentState()
}
