/*
 * Sealed set of body states: pending, holding bytes, or empty.
 */
package app.api

sealed class BodyState {

    object BodyPending : BodyState()
    class BodyBytes(private val body: ByteArray) : BodyState()
    object BodyEmpty : BodyState()
}
