/*
 * Defines the closed set of display models for resource items. The sealed root requires a
 * resourceItemId and a nullable onClick, and grouped sealed subfamilies hold data-class leaves,
 * each carrying the fields one layout variant needs. Because every branch is sealed, a when over
 * ResourceItem or any subfamily can be exhaustive without an else, so adding a leaf forces every
 * such when to handle it. Data classes give value equality and copy over all constructor
 * properties, callbacks included. Nested classes named List shadow kotlin.collections.List inside
 * the root, which is why list-typed fields spell out the full name.
 */
package ui.resourceitem

import app.core.fn.ActionCallback
import app.feed.content.AnswerState
import app.feed.content.TagState
import app.feed.content.UiResourceItemContextHeader
import app.feed.content.UiResourceItemHeader
import app.feed.item.Content
import app.feed.item.SocialInfo
import app.text.ImageContent
import app.text.ResourceOrString
import badge.BadgeContent
import ui.communityprivacy.CommunityPrivacy
import ui.followbutton.IxreLiaFollowButton
import user.UserSimple

/**
 * Only the subclasses nested here can extend this class, which is what lets renderers switch on
 * the concrete type exhaustively.
 */
sealed class ResourceItem {

  /**
   * Every leaf must supply this. Leaves that also have an id keep the two as separate properties,
   * and nothing here ties their values together.
   */
  abstract val resourceItemId: String
  /**
   * Nullable on every leaf and never defaulted, so callers must pass null explicitly for an item
   * that cannot be clicked. As a constructor property it takes part in equals and hashCode, so two
   * otherwise equal items compare equal only if their callbacks do.
   */
  abstract val onClick: ActionCallback?

  data class Generic(
    override val resourceItemId: String,
    val isEnabled: Boolean = true,
    override val onClick: ActionCallback?,
    val title: String?,
    val excerpt: String?,
    val thumbnail: ImageContent?
  ) : ResourceItem()

  /**
   * Unlike Generic, title is non-null here, so a user row cannot be built without one.
   */
  data class User(
    override val resourceItemId: String,
    val isEnabled: Boolean = true,
    override val onClick: ActionCallback?,
    val title: String,
    val excerpt: String?,
    val thumbnail: ImageContent?
  ) : ResourceItem()

  /**
   * There is no default for isEnabled, so every construction must state it. Progress is passed
   * twice, as a Float and as a preformatted String, and the two are supplied independently.
   */
  data class Journeys(
    override val resourceItemId: String,
    val isEnabled: Boolean,
    override val onClick: ActionCallback?,
    val title: String?,
    val excerpt: String?,
    val progressAsValue: Float,
    val progressAsText: String
  ) : ResourceItem()

  sealed class SocialItem : ResourceItem() {
    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val thumbnail: ImageContent?,
      val title: String?,
      val excerpt: String?
    ) : SocialItem()

    // metadata uses the qualified kotlin.collections.List because inside SocialItem the bare name
    // List resolves to the sibling class below.
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val socialInfo: SocialInfo?,
      val socialActions: Content?,
      val contextHeader: UiResourceItemContextHeader?,
      val header: UiResourceItemHeader?,
      val thumbnail: ImageContent?,
      val title: ResourceOrString?,
      val subtitle: ResourceOrString?,
      val metadata: kotlin.collections.List<ResourceOrString>?
    ) : SocialItem()

    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String,
      val excerpt: String?,
      val thumbnail: ImageContent?,
      val author: UserSimple?,
      val publicationDate: String?,
      val subTitle: ResourceOrString?,
      val likes: ResourceOrString?,
      val comments: ResourceOrString?
    ) : SocialItem()
  }

  sealed class PlainPreview : ResourceItem() {
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val title: ResourceOrString?,
      val thumbnail: ImageContent?
    ) : PlainPreview()
  }

  /**
   * BadgeItem has two levels, so an exhaustive when over it handles List, Horizontal and Vertical.
   */
  sealed class BadgeItem : ResourceItem() {
    /**
     * subtitle is the only required display field here; title, excerpt and badge may be null.
     */
    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val title: String?,
      val subtitle: ResourceOrString,
      val excerpt: String?,
      val thumbnail: ImageContent?,
      val author: UserSimple?,
      val publicationDate: String?,
      val badge: BadgeContent?
    ) : BadgeItem()

    sealed class BadgeMedia : BadgeItem() {
      /**
       * progress is nullable, unlike in Journeys, so a missing value stays distinct from zero.
       * dueDateBadge is narrowed to the ImageWithText badge kind, and isLate is false when
       * omitted.
       */
      data class Horizontal(
        override val resourceItemId: String,
        val isEnabled: Boolean = true,
        override val onClick: ActionCallback?,
        val title: ResourceOrString?,
        val mainCategoryTitle: ResourceOrString?,
        val thumbnail: ImageContent?,
        val typeBadge: BadgeContent?,
        val progress: Float?,
        val badge: BadgeContent?,
        val dueDateBadge: BadgeContent.ImageWithText?,
        val isLate: Boolean = false
      ) : BadgeMedia()

      /**
       * Adds onLearningStartClick alongside onClick, so the start action can be wired separately
       * from tapping the item.
       */
      data class Vertical(
        override val resourceItemId: String,
        val isEnabled: Boolean = true,
        override val onClick: ActionCallback?,
        val title: ResourceOrString?,
        val mainCategoryTitle: ResourceOrString?,
        val thumbnail: ImageContent?,
        val typeBadge: BadgeContent?,
        val progress: Float?,
        val header: UiResourceItemHeader?,
        val actionTitle: ResourceOrString?,
        val onLearningStartClick: ActionCallback?
      ) : BadgeMedia()
    }
  }

  /**
   * Preview requires a non-null header, while List and Attachment have none.
   */
  sealed class VideoCard : ResourceItem() {
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val header: UiResourceItemHeader,
      val socialInfo: SocialInfo?,
      val socialActions: Content?,
      val thumbnail: ImageContent?,
      val title: ResourceOrString?,
      val excerpt: ResourceOrString?,
      val videoCount: ResourceOrString?
    ) : VideoCard()

    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String?,
      val excerpt: String?,
      val thumbnail: ImageContent?,
      val author: UserSimple?,
      val publicationDate: String?,
      val videoSiteName: String?,
      val videoLength: String?
    ) : VideoCard()

    /**
     * videoCount is a plain String here, whereas Preview carries it as ResourceOrString.
     */
    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String?,
      val thumbnail: ImageContent?,
      val videoCount: String?,
      val playlistLength: String?,
      val publicationDate: String?
    ) : VideoCard()
  }

  /**
   * isEnabled has no default on Attachment and Preview but defaults to true on List.
   */
  sealed class ContentItem : ResourceItem() {
    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val thumbnail: ImageContent?,
      val title: String?,
      val subtitle: String?
    ) : ContentItem()

    /**
     * metadata defaults to null and is written as kotlin.collections.List because ContentItem.List
     * shadows the bare name.
     */
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val contextHeader: UiResourceItemContextHeader?,
      val header: UiResourceItemHeader,
      val socialInfo: SocialInfo?,
      val socialActions: Content?,
      val thumbnail: ImageContent?,
      val title: String?,
      val subtitle: String?,
      val metadata: kotlin.collections.List<String>? = null
    ) : ContentItem()

    /**
     * siteName is defaulted but sits before required parameters, so omitting it means passing the
     * later ones by name.
     */
    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String,
      val siteName: ResourceOrString? = null,
      val excerpt: String?,
      val thumbnail: ImageContent?,
      val author: UserSimple?,
      val publicationDate: String?,
      val likes: ResourceOrString? = null,
      val comments: ResourceOrString? = null
    ) : ContentItem()
  }

  sealed class PostItem : ResourceItem() {
    /**
     * communityPrivacy is nullable here but required in List and in both card items.
     */
    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val excerpt: String?,
      val thumbnail: ImageContent?,
      val communityPrivacy: CommunityPrivacy.Small?
    ) : PostItem()

    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String,
      val siteName: ResourceOrString? = null,
      val excerpt: String?,
      val tagState: TagState? = null,
      val thumbnail: ImageContent?,
      val communityPrivacy: CommunityPrivacy.Small
    ) : PostItem()

    /**
     * Declaring these three properties abstract lets code holding any CardItem read them without
     * knowing whether it is Small or Cover.
     */
    sealed class CardItem : PostItem() {
      /**
       * Nullable at this level, but both leaves override it with a non-null type, which Kotlin
       * allows for a val; only callers typed as CardItem must handle null.
       */
      abstract val followButton: IxreLiaFollowButton?
      abstract val contextHeader: UiResourceItemContextHeader?
      abstract val excerpt: ResourceOrString?

      data class Small(
        override val resourceItemId: String,
        override val contextHeader: UiResourceItemContextHeader?,
        val isEnabled: Boolean = true,
        override val onClick: ActionCallback?,
        val title: ResourceOrString?,
        override val excerpt: ResourceOrString?,
        val thumbnail: ImageContent?,
        val communityPrivacy: CommunityPrivacy.Small,
        override val followButton: IxreLiaFollowButton
      ) : CardItem()

      /**
       * Has the same constructor shape as Small; the distinct type is what lets a renderer choose
       * another layout for the same data.
       */
      data class Cover(
        override val resourceItemId: String,
        override val contextHeader: UiResourceItemContextHeader?,
        val isEnabled: Boolean = true,
        override val onClick: ActionCallback?,
        val title: ResourceOrString?,
        override val excerpt: ResourceOrString?,
        val thumbnail: ImageContent?,
        val communityPrivacy: CommunityPrivacy.Small,
        override val followButton: IxreLiaFollowButton
      ) : CardItem()
    }
  }

  /**
   * Preview and Attachment can carry an EventRegistrationButton; List cannot.
   */
  sealed class EventItem : ResourceItem() {
    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String?,
      val siteName: ResourceOrString? = null,
      val excerpt: String?,
      val date: String?,
      val location: String?,
      val thumbnail: ImageContent?
    ) : EventItem()

    /**
     * title and publicationDate are non-null here, unlike in List and Attachment. attendees uses
     * the qualified list type because EventItem.List shadows the name.
     */
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val contextHeader: UiResourceItemContextHeader?,
      val header: UiResourceItemHeader,
      val socialInfo: SocialInfo?,
      val socialActions: Content?,
      val thumbnail: ImageContent?,
      val title: String,
      val subtitle: String?,
      val publicationDate: String,
      val attendees: kotlin.collections.List<UserSimple>?,
      val attendeesGoingText: ResourceOrString?,
      val availableCapacityText: ResourceOrString?,
      val registrationButton: EventRegistrationButton?
    ) : EventItem()

    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val thumbnail: ImageContent?,
      val title: String,
      val subtitle: String?,
      val publicationDate: String?,
      val registrationButton: EventRegistrationButton?
    ) : EventItem()
  }

  /**
   * A plain data class rather than a ResourceItem, so it never appears in a when over
   * ResourceItem. All three fields are required, so a button always has text, an action and a
   * status.
   */
  data class EventRegistrationButton(
    val text: ResourceOrString,
    val action: ActionCallback,
    val status: RegistrationStatus
  )

  /**
   * A when over these five constants needs all of them to be exhaustive without an else.
   */
  enum class RegistrationStatus {
    UNANSWERED, GOING, MAYBE, NOT_GOING, FULL_BOOKED
  }

  sealed class LinkItem : ResourceItem() {
    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val thumbnail: ImageContent?,
      val title: String?,
      val url: String?
    ) : LinkItem()
  }

  /**
   * icon is narrowed to ImageContent.ResourceIcon and title is non-null, so an icon row always has
   * both; subtitle defaults to null.
   */
  sealed class IconItem : ResourceItem() {
    data class Attachment(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val icon: ImageContent.ResourceIcon,
      val title: String,
      val subtitle: String? = null
    ) : IconItem()
  }

  sealed class JourneysCard : ResourceItem() {
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val header: UiResourceItemHeader,
      val socialInfo: SocialInfo?,
      val socialActions: Content?,
      val thumbnail: ImageContent?,
      val title: ResourceOrString?,
      val subtitle: ResourceOrString?,
      val viewsCount: ResourceOrString?
    ) : JourneysCard()

    /**
     * Has the same properties as VideoCard.List, but as a separate type it never equals one, and a
     * when must handle each separately.
     */
    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String?,
      val excerpt: String?,
      val thumbnail: ImageContent?,
      val author: UserSimple?,
      val publicationDate: String?,
      val videoSiteName: String?,
      val videoLength: String?
    ) : JourneysCard()
  }

  sealed class ComplexItem : ResourceItem() {
    /**
     * linkAttachment is written as ui.resourceitem.MediaItem because inside ResourceItem the bare
     * name MediaItem resolves to the nested sealed class below, so the two names refer to
     * different types. seeMoreText is the only non-null text field.
     */
    data class Preview(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val questionFlag: AnswerState?,
      val title: ResourceOrString?,
      val eventDate: ResourceOrString?,
      val excerpt: ResourceOrString?,
      val seeMoreText: ResourceOrString,
      val shareHeader: UiResourceItemContextHeader?,
      val header: UiResourceItemHeader?,
      val socialInfo: SocialInfo?,
      val socialActions: Content?,
      val mediaAttachment: MediaAttachment?,
      val linkAttachment: ui.resourceitem.MediaItem?,
      val tagState: TagState? = null
    ) : ComplexItem()

    /**
     * A header is required here, but there is no thumbnail or socialActions field.
     */
    data class Pinned(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: ResourceOrString?,
      val excerpt: ResourceOrString?,
      val header: UiResourceItemHeader,
      val socialInfo: SocialInfo?
    ) : ComplexItem()

    /**
     * thumbnail is a non-null ResourceIcon rather than any ImageContent. communitiesName uses the
     * qualified list type because ComplexItem.List shadows the name.
     */
    data class List(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val title: String?,
      val excerpt: String?,
      val author: UserSimple?,
      val siteName: ResourceOrString?,
      val communitiesName: kotlin.collections.List<ResourceOrString>?,
      val publicationDate: String?,
      val thumbnail: ImageContent.ResourceIcon,
      val tagState: TagState? = null,
      val likes: ResourceOrString?,
      val comments: ResourceOrString?,
      val attachmentCount: ResourceOrString?
    ) : ComplexItem()
  }

  sealed class MediaItem : ResourceItem() {
    /**
     * thumbnail accepts only the WebImage kind of ImageContent and may be null.
     */
    data class Video(
      override val resourceItemId: String,
      val isEnabled: Boolean = true,
      override val onClick: ActionCallback?,
      val id: String,
      val thumbnail: ImageContent.WebImage?
    ) : MediaItem()

    /**
     * isEnabled has no default and thumbnail is required, so an image item always has something to
     * show.
     */
    data class Image(
      override val resourceItemId: String,
      val isEnabled: Boolean,
      override val onClick: ActionCallback?,
      val thumbnail: ImageContent
    ) : MediaItem()
  }
}
