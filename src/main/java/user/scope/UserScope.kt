/*
 * Coroutine scope for one user. Its context combines the client scope, a UserIdentifier element,
 * and the element that e_2.a builds from the client scope's job. The class exposes that combined
 * context as its own.
 */
package user.scope

import io.getstream.chat.android.client.scope.user.UserIdentifier
import io.getstream.chat.android.client.scope.user.UserJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.plus
import lw0.e_2

internal class UserScope(
    clientScope: SearchChannelCommand,
    userIdentifier: UserIdentifier = UserIdentifier()
) : UserScopeApi, CoroutineScope {

    /**
     *  拷贝 clientScope， 添加 userIdentifier 元素
     *
     */
    private val delegate = clientScope + userIdentifier + e_2.a(
        clientScope.coroutineContext.job
    ) { userIdentifier.A() }


    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

    /**
     * The context's Job must be a UserJob, or the cast throws ClassCastException.
     */
    override fun cancelJob(id: String) {
        (coroutineContext[Job] as UserJob).g(id)
    }

    override fun getUserId(): UserIdentifier {
        // Throws IllegalStateException when the context has no UserIdentifier element.
        return coroutineContext[UserIdentifier] ?: error("no UserIdentifier found")
    }
}
