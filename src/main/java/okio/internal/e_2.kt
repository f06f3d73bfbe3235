/*
 * A two-argument function object that holds a BufferedSource, a Long and several Ref holders, and
 * on each call passes them with its two arguments to d. Ref holders are mutable, so changes made
 * through them are visible to the object's creator.
 */
package okio.internal

import app.core.fn.p_2
import kotlin.jvm.internal.Ref
import okio.BufferedSource

class e_2(
    @JvmField val f: Ref.BooleanRef,
    @JvmField val s: Long,
    @JvmField val A: Ref.LongRef,
    @JvmField val X: BufferedSource,
    @JvmField val Y: Ref.LongRef,
    @JvmField val Z: Ref.LongRef,
    @JvmField val f0: Ref.ObjectRef<*>,
    @JvmField val w0: Ref.ObjectRef<*>,
    @JvmField val x0: Ref.ObjectRef<*>
) : p_2 {
    /**
     * The casts throw ClassCastException when p1 is not an Int or p2 is not a Long.
     */
    override operator fun invoke(p1: Any, p2: Any): Any? {
        return d(
            f,
            s,
            A,
            X,
            Y,
            Z,
            f0,
            w0,
            x0,
            p1 as kotlin.Int,
            p2 as kotlin.Long
        )
    }
}
