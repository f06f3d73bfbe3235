/*
 * Defines a closed set of feed entry kinds. Its leaves are data objects or data classes, and some
 * are grouped under nested sealed classes for posts, counted blocks and metadata. Every data class
 * carries a count, and some also carry a shape, size or width. Because the hierarchy is sealed, a
 * when over FeedItem must cover each subtype, including SimpleBlock in its own file.
 */
package app.feed.items

import androidx.compose.ui.unit.DpSize

sealed class FeedItem {

    /**
     * Data objects here hold no state, and each one's toString returns its own simple name.
     */
    data object GarriVioHeader: FeedItem(){
        override fun toString(): String {
            return "GarriVioHeader"
        }
    }

    data object DorbeRoHeader: FeedItem() {
        override fun toString(): String {
            return "DorbeRoHeader"
        }
    }

    /**
     * Only size must be passed, so ImageItem(size = DpSize(48.dp, 48.dp)) is one rounded-square
     * image.
     */
    data class ImageItem(
        val imageShape: SkeletonShape = SkeletonShape.ROUNDED_SQUARE,
        val size: DpSize,
        val count: Int = 1
        ): FeedItem()

    data class ListItem(
        val imageShape: SkeletonShape = SkeletonShape.ROUNDED_SQUARE,
        val count: Int = 1
    ): FeedItem()

    data class LineItem(
        val widthPercent: Float,
        val count: Int = 1
    ): FeedItem()

    /**
     * Unlike ImageItem or ListItem, this count has no default, so callers must give it.
     */
    data class SocialActionBar(
        val count: Int
    ): FeedItem()

    data class NavigationItem(
        val count: Int
    ): FeedItem()

    data class CommentWidget(
        val count: Int = 1
    ): FeedItem()

    data class SelectableItem(
        val count: Int
    ): FeedItem()

    data class VideoListItem(
        val count: Int,
    ): FeedItem()

    data class UserListItem(
        val count: Int = 1
    ): FeedItem()

    data object GarmeMexPreview: FeedItem() {
        override fun toString(): String {
            return "GarmeMexPreview"
        }
    }

    data object LearningCategoryPreview: FeedItem() {
        override fun toString(): String {
            return "LearningCategoryPreview"
        }
    }

    data object LearningPreview: FeedItem() {
        override fun toString(): String {
            return "LearningPreview"
        }
    }

    data object UserProfileExtension: FeedItem() {
        override fun toString(): String {
            return "UserProfileExtension"
        }
    }

    sealed class PostSection: FeedItem() {

        data object Post: PostSection() {
            override fun toString(): String {
                return "Post"
            }
        }
    }

    sealed class CountedItem: FeedItem() {

        data class Block(val count: Int = 1): CountedItem()
        /**
         * This is distinct from PostSection.Post, so code matching on Post must use the qualified
         * name.
         */
        data class Post (
            val count: Int,
        ): CountedItem()
    }

    sealed class MetaItem: FeedItem() {

        data class VideoInfo(
            val count: Int,
        ): MetaItem()

        data class VideoDescription(
            val count: Int,
        ): MetaItem()

        data class PlaylistInfo(
            val count: Int,
        ): MetaItem()
    }
}
