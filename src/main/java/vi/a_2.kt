package vi

/**
 * Returns the shared instance; the receiver is not used.
 */
abstract class a_2 {
    companion object {
        @JvmStatic
        fun kj.a_2.a(): ti.a_2 = ti.a_2.b()
    }
}
