/*
 * Closed set of widget kinds, each giving a widget type string and a short label returned by
 * toString.
 */
package app.spaces.widget

sealed class WidgetResourceType {
    abstract val widgetType: String
    data object ArticleList : WidgetResourceType() {
        override fun toString(): String {
            return "Article"
        }

        override val widgetType: String
            get() = "article-list"
    }

    data object EventList : WidgetResourceType() {
        override fun toString(): String {
            return "Event"
        }

        override val widgetType: String
            get() = "event-list"
    }

    /**
     * Both post variants share "community-post-list" as widgetType and differ only in toString, so
     * telling them apart needs a match on the object itself.
     */
    sealed class CommunityPostList : WidgetResourceType() {
        override val widgetType: String
            get() = "community-post-list"

        data object AllCommunityPosts : CommunityPostList() {
            override fun toString(): String {
                return "All"
            }
        }

        data object PinnedCommunityPosts : CommunityPostList() {
            override fun toString(): String {
                return "Pinned"
            }
        }
    }
}
