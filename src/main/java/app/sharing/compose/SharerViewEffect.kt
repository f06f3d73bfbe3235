/*
 * Describes the one-off outputs sent to the sharing screen: a full compose form with its message,
 * limit, counter and loading flags, an error to show with an optional retry, or one of three end
 * states.
 */
package app.sharing.compose

import android.content.Context
import app.customer.SocialNetworkAccess
import share.SocialNetwork
import app.util3.ErrorMessage

sealed class SharerViewEffect {
    data class ComposeMessage(
        val shareableContentId: String,
        val title: String?,
        val shareableUrl: String?,
        val imageUrlList: List<String>?,
        val socialNetworkAccess: SocialNetworkAccess,
        val socialNetworkData: SocialNetwork,
        val message: String?,
        val messageError: ErrorMessage?,
        val messageLimit: Int?,
        val isShareable: Boolean,
        val isCountVisible: Boolean,
        val isLoading: Boolean
    ) : SharerViewEffect()

    data class Error(
        val message: String? = null,
        val messageResId: Int? = null,
        val canTryAgain: Boolean
    ) : SharerViewEffect() {
        /**
         * Each Error needs a literal message or a string resource id; building one with neither
         * throws at once.
         */
        init {
            if (message == null && messageResId == null) {
                throw IllegalStateException("Both message and messageResId cannot be null on SharerViewEffect.Error ")
            }
        }

        /**
         * The literal message wins. The resource is looked up through the Context only when
         * message is null, and the init check guarantees messageResId is then non-null.
         */
        fun resolveMessage(context: Context): String {
            return message ?: context.getString(messageResId!!)
        }
    }

    object Completed : SharerViewEffect()

    object Cancelled : SharerViewEffect()

    object Dismissed : SharerViewEffect()
}
