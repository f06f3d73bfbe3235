package notification.usecase

/**
 * The chat side of push registration: hands the device's push token to the chat service, which
 * registers the device for chat pushes (PushDeviceManager).
 */
interface ChatService {
    fun onTokenChanged(newToken: String)
}
