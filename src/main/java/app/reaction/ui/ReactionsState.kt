/*
 * Describes the reactions screen as an immutable tree: a top-level loading, error or tabs state,
 * where the tabs state pairs a list of tab items with a users sub-state. Each variant overrides
 * toString to return a short name such as Loading or Data instead of the class name.
 */
package app.reaction.ui

import app.feed.items.FeedItem
import app.reaction.Reaction
import user.UiUserSimple

internal sealed class ReactionsState {

    data object LoadingState : ReactionsState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    /**
     * TabsError covers the whole screen, while UsersError only replaces the list under the tabs;
     * createState gives both an empty string when the error message has no text.
     */
    data class TabsError(val message: String) : ReactionsState() {
        override fun toString(): String {
            return "Error(message=$message)"
        }
    }

    data class TabsData(
        val tabs: List<TabItem>,
        val listState: UsersState
    ) : ReactionsState() {
        override fun toString(): String {
            return "Data(tabs=$tabs, listState=$listState)"
        }
    }

    sealed class TabItem {

        abstract val count: Int

        abstract val isSelected: Boolean

        /**
         * Callbacks take part in data class equality, so tab lists with identical counts compare
         * unequal when they are built with freshly captured lambdas.
         */
        abstract val onSelected: () -> Unit

        data class AllTabItem(
            override val count: Int,
            override val isSelected: Boolean,
            override val onSelected: () -> Unit
        ) : TabItem() {
            override fun toString(): String {
                return "All(count=$count, isSelected=$isSelected, onSelected=$onSelected)"
            }
        }

        data class EmojiTabItem(
            val emoji: Reaction,
            override val count: Int,
            override val isSelected: Boolean,
            override val onSelected: () -> Unit
        ) : TabItem() {
            override fun toString(): String {
                return "Emoji(emoji=$emoji, count=$count, isSelected=$isSelected, onSelected=$onSelected)"
            }
        }
    }

    sealed class UsersState {

        data object UsersLoadingState : UsersState() {
            override fun toString(): String {
                return "Loading"
            }
        }

        data class UsersError(val message: String) : UsersState() {
            override fun toString(): String {
                return "Error(message=$message)"
            }
        }

        /**
         * onUserSelected is nullable, but createState always sets it; loadMoreSkeleton is null
         * when the state has no more users to load.
         */
        data class UsersData(
            val users: List<UiUserSimple>,
            val onUserSelected: ((UiUserSimple) -> Unit)?,
            val loadMoreSkeleton: FeedItem?
        ) : UsersState() {
            override fun toString(): String {
                return "Data(users=$users, onUserSelected=$onUserSelected, loadMoreSkeleton=$loadMoreSkeleton)"
            }
        }
    }
}
