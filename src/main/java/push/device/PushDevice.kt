/*
 * Pairs a push token with its provider enum and the provider's name as text.
 */
package push.device

data class PushDevice(
   val token : String,
   val pushProvider: PushProvider2,
   val providerName: String)
