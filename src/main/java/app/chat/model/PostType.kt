package app.chat.model

import functional.ObjectPredicate

/** The kinds of post that a community offers; DEFAULT is the plain post, which comes first. */
enum class PostType {
    DEFAULT,
    EVENT,
    IDEA,
    QUESTION;

    val isDefault: Boolean
        get() = this == DEFAULT

    companion object {
        /** Orders the types as they are declared, the plain post first. */
        fun sortComparator(): Comparator<PostType> = compareBy { it.ordinal }

        /** What a post can be written as: every declared type, never a missing one. */
        @JvmStatic
        fun getTypeValidator(): ObjectPredicate<PostType?> = ObjectPredicate.notNull()
    }
}
