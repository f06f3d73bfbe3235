/*
 * Exposes the content of a c_2 delegate of any subtype as one ByteReadChannel, built once at
 * construction. Calls a through d forward to the delegate, and e() hands that channel,
 * callContext, a() and listener to an a extension.
 */
package call.channel

import b81.r1_2
import app.core.fn.q_2
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import l31.a
import n31.b_2
import n31.l_2
import n31.w_2
import p31.c_2
import x41.i_2

internal class CallScopedChannel(
    private val delegate: c_2,
    private val callContext: i_2,
    private val listener: q_2,
) : c_2.c_3() {

    // every kind of delegate content is exposed as a single read channel
    private val readChannel: ByteReadChannel = when (delegate) {
        is c_2.a_2 -> ByteReadChannel(delegate.e())
        is c_2.b_2 -> ByteReadChannel.Empty
        is c_2.c_3 -> delegate.e()
        is c_2.d_2 -> {
            // A writer coroutine in callContext lets the delegate fill the channel, and autoFlush
            // pushes each write on to readers.
            r1_2.writer(callContext, autoFlush = true) {
                delegate.e(channel)
            }.channel
        }
    }

    override fun a(): Long? = delegate.a()

    override fun b(): b_2 = delegate.b()

    override fun c(): l_2 = delegate.c()

    override fun d(): w_2 = delegate.d()

    override fun e(): ByteReadChannel =
        readChannel.a(callContext, a(), listener)
}
