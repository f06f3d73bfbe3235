package app.metadata

sealed class JvmMemberSignature {
    abstract fun describe(): String

    /**
     * Final here, so data subclasses keep describe() instead of generating their own toString.
     */
    final override fun toString(): String = describe()

    /**
     * @param name the method name
     * @param desc the method descriptor
     */
    data class MethodSignature(
        val name: String,
        val desc: String,
    ) : JvmMemberSignature() {
        // For example, name "foo" and desc "(I)V" give "foo:(I)V".
        override fun describe(): String = nameText + ":" + description

        open val nameText: String
            get() = name

        open val description: String
            get() = desc
    }

    /**
     * @param name the field name
     * @param desc the field type descriptor
     */
    data class FieldSignature(
        val name: String,
        val desc: String,
    ) : JvmMemberSignature() {
        /**
         * No separator: name "count" and desc "I" give "countI".
         */
        override fun describe(): String = name + desc
    }
}
