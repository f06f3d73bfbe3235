package deeplink

import kotlinx.coroutines.flow.Flow

/**
 * The organisation's deep links (the invitation links among them), as the More menu reads them:
 * a null value means none is configured, so there is nothing to invite with.
 */
interface DeepLinkUseCase {
    fun getDeepLinks(): Flow<Any?>
}
