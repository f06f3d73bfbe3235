package contentmodel

/**
 * What the legacy content screen asks of the content's notifications: subscribe to them.
 */
sealed class SubscribeCommand {
    object Subscribe : SubscribeCommand()
}
