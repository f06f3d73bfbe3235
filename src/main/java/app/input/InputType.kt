package app.input

/** The type of input used to interact with the UI. */
@JvmInline
value class InputType(val value: Int) {

    companion object {
        /** Touch based input. */
        val touch = InputType(1)

        /** Keyboard based input. */
        val keyboard = InputType(2)
    }

    /**
     * Any Int can be wrapped, so values other than 1 and 2 print "Error".
     */
    override fun toString(): String {
        return when (this) {
            touch -> "Touch"
            keyboard -> "Keyboard"
            else -> "Error"
        }
    }
}
