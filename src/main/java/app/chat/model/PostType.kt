package app.chat.model

import com.calvinor.android.R
import functional.ObjectPredicate

/**
 * The kinds of post that a community offers; DEFAULT is the plain post, which comes first. label is
 * the name a post type row shows, iconRes the icon the community filter's row shows.
 */
enum class PostType(val label: Int, val iconRes: Int) {
    DEFAULT(R.string.post_type_default, R.drawable.ic_post_type_default),
    EVENT(R.string.post_type_event, R.drawable.ic_post_type_event),
    IDEA(R.string.post_type_idea, R.drawable.ic_post_type_idea),
    QUESTION(R.string.post_type_question, R.drawable.ic_post_type_question);

    val isDefault: Boolean
        get() = this == DEFAULT

    companion object {
        /** Orders the types as they are declared, the plain post first. */
        fun sortComparator(): Comparator<PostType> = compareBy { it.ordinal }

        /** What a post can be written as: every declared type, never a missing one. */
        @JvmStatic
        fun getTypeValidator(): ObjectPredicate<PostType?> = ObjectPredicate.notNull()

        /** The type that a filter query's post type value (the type's name) names, or null. */
        fun fromValue(value: String): PostType? = entries.firstOrNull { it.name == value }

        /** The types that the community filter offers: every declared type. */
        fun availablePostTypes(): List<PostType> = entries
    }
}
