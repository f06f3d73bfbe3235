package deeplink

import app.auth.Owner
import kotlinx.coroutines.flow.Flow

/**
 * The organisation's deep links (the invitation links among them), as the More menu reads them:
 * a null value means none is configured, so there is nothing to invite with. The deep link
 * configuration worker refreshes them for the signed-in owner.
 */
interface DeepLinkUseCase {
    fun getDeepLinks(): Flow<Any?>

    suspend fun refresh(owner: Owner): DeepLinkRefreshResult
}
