/*
 * Defines the fixed set of chat content types. Each type carries label, icon and description
 * resource ids, hidden, pinned and sensitive flags, and a wire name. The companion maps wire names
 * back to types, offers a predicate that accepts types found in allTypes, and offers a comparator
 * that sorts DEFAULT apart from the rest.
 */
package app.chat.model

import app.functional.BatchOperation
import app.functional.ObjectPredicate
import app.helpers.AccountLocalDataSource
import app.helpers.Action
import app.di3.DrawableIds
import app.di3.ResourceIds

/**
 * The three flags are private and are read only through the matching isHidden, isPinned and
 * isSensitive properties.
 */
enum class ContentState(
    val labelRes: Int,
    val iconRes: Int,
    val descRes: Int,
    private val hidden: Boolean,
    private val pinned: Boolean,
    private val sensitive: Boolean,
    val wireName: String,
) {
    DEFAULT(
        ResourceIds.defaultLabel,
        DrawableIds.defaultIcon,
        DrawableIds.defaultDescription,
        hidden = false,
        pinned = false,
        sensitive = false,
        wireName = "default",
    ),
    /**
     * EVENT is the only type marked hidden and the only one marked sensitive.
     */
    EVENT(
        ResourceIds.eventLabel,
        DrawableIds.eventIcon,
        DrawableIds.eventDescription,
        hidden = true,
        pinned = false,
        sensitive = true,
        wireName = "event",
    ),
    /**
     * IDEA is the only pinned type.
     */
    IDEA(
        ResourceIds.ideaLabel,
        DrawableIds.ideaIcon,
        DrawableIds.ideaDescription,
        hidden = false,
        pinned = true,
        sensitive = false,
        wireName = "idea",
    ),
    QUESTION(
        ResourceIds.questionLabel,
        DrawableIds.questionIcon,
        DrawableIds.questionDescription,
        hidden = false,
        pinned = false,
        sensitive = false,
        wireName = "question",
    );

    val isHidden: Boolean
        get() = hidden

    val isPinned: Boolean
        get() = pinned

    val isSensitive: Boolean
        get() = sensitive

    /**
     * This is the same membership test that the companion's validator applies.
     */
    val isListed: Boolean
        get() = allTypes.contains(this)

    companion object {
        // JvmStatic gives Java callers a static getter, and each read returns the same validator
        // instance.
        @JvmStatic
        val typeValidator: ObjectPredicate<ContentState>
            get() = validator

        // Throws NoSuchElementException when no type has the given wire name
        @JvmStatic
        fun fromWireName(s: String?): ContentState? {
            // A null input returns null without searching. Otherwise values() is scanned in
            // declaration order with a case-sensitive match, so "idea" yields IDEA.
            return s?.let { values().first { type -> type.wireName == it } }
        }

        // The lambda reads allTypes only when it runs, so declaring it before allTypes does no
        // harm.
        private val validator = ObjectPredicate<ContentState> { it in allTypes }

        // Lists DEFAULT, EVENT, IDEA and QUESTION in declaration order.
        val allTypes: List<ContentState> = AccountLocalDataSource.asUnmodifiableList(
            DEFAULT, EVENT, IDEA, QUESTION
        )

        private var labelMapper = BatchOperation<ContentState, String>(ContentState::wireName)

        // DEFAULT is ordered apart from the other types, then types are ordered by wire name
        val comparator: Comparator<ContentState> = Comparator { a: ContentState, b: ContentState ->
            Action.start()
                .compareBooleans(a == DEFAULT, b == DEFAULT)
                .compare(a.wireName, b.wireName)
                .result()
        }
    }
}
