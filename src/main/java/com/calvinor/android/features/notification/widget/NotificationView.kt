/*
 * A list-row view that renders one NotificationPayload. It shows a read or unread background and
 * marker, a markdown title and message, a relative date and two click callbacks, and it picks
 * either an avatar with a type badge or a single tinted type icon. The constructor inflates the
 * children and derives two theme colors. initialize must run before bind, because bind reads the
 * lateinit dependencies it sets. bind maps the payload subtype and its effective push type to an
 * icon, an optional sender avatar URL and a tinted flag, then queues Coil requests for the visible
 * image views. create is the intended factory for list holders.
 */
package com.calvinor.android.features.notification.widget

import app.notification.notificationText
import app.notification.notificationTitle

import coil.ImageLoader
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.calvinor.android.AppContainer
import com.calvinor.android.features.notification.model.ArticleCommentLegacyNotificationType
import com.calvinor.android.features.notification.model.ArticleNewNotificationType
import com.calvinor.android.features.notification.model.ContentCommentFullNotificationType
import com.calvinor.android.features.notification.model.ContentNotificationType
import com.calvinor.android.features.notification.model.EventCommentMentionType
import com.calvinor.android.features.notification.model.EventNewNotificationType
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.PostCommentFullNotificationType
import com.calvinor.android.features.notification.model.PostNotificationType
import com.calvinor.android.widget.setVisibleOrGone

import app.datetime.PluralRelativeTimeFormatter

import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.helpers.disableImageLoading

import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.DrawableIds
import app.di3.ViewIds

import app.markdown.MarkdownRenderer

import app.links.TimeProvider

/**
 * [NotificationView] displays a notification made of a title, a message and a date. An icon shows the notification
 * type, next to the avatar of the sender when there is one.
 */
class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** An interface to notify the holders about notification events. */
    interface NotificationListener {
        /**
         * Called when the notification itself is clicked.
         *
         * @param notification the notification that is clicked.
         */
        fun onNotificationClick(notification: NotificationPayload)

        /**
         * Called when the action area is clicked.
         *
         * @param notification the notification that is acted upon.
         */
        fun onNotificationAction(notification: NotificationPayload)
    }

    /** The object that will be notified when the notification or its action area is clicked. */
    var onClickListener: NotificationListener? = null

    /**
     * Set only by initialize; bind reads languageProvider, markdown, relativeDateTimeFormatter and
     * imageLoader, so calling bind on a view that was never initialized throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageProvider: LanguageProvider
    private lateinit var markdown: MarkdownRenderer
    /**
     * One circle-crop transformation is shared by every avatar request this view issues; icon
     * requests do not use it.
     */
    private val imageTransformations = CircleCropTransformation()
    private lateinit var relativeDateTimeFormatter: PluralRelativeTimeFormatter
    private lateinit var imageLoader: ImageLoader

    /**
     * Child views are resolved once in init with requireViewById, which throws if the inflated
     * layout lacks any of these ids.
     */
    private val actionArea: View
    private val titleView: TextView
    private val messageView: TextView
    private val dateView: TextView
    private val avatarView: ImageView
    private val primaryIconView: ImageView
    private val secondaryIconView: ImageView
    private val readMarkerView: ImageView

    /**
     * Both are fixed at construction. tintColor is primaryColor with alpha 26 of 255, about 10%
     * opacity; for example, 0xFF3366CC becomes 0x1A3366CC.
     */
    private val primaryColor: Int
    private val tintColor: Int

    init {
        // Inflating with this view as the root attaches the layout's children directly to this
        // ConstraintLayout, which is why the requireViewById calls below can find them.
        LayoutInflater.from(context).inflate(AppResourceIds.notificationViewLayout, this)
        val themeConfig = AppContainer.from(context).themeConfig
        // The default color resource is used when themeConfig is null or its laCustomN value is
        // null.
        primaryColor = themeConfig?.laCustomN ?: ContextCompat.getColor(context, ColorRes.defaultPrimaryColor)
        tintColor = ColorUtils.setAlphaComponent(primaryColor, 26)
        actionArea = requireViewById<View>(ViewIds.actionAreaId)
        titleView = requireViewById<TextView>(ViewIds.titleId)
        messageView = requireViewById<TextView>(ViewIds.messageId)
        dateView = requireViewById<TextView>(ViewIds.dateId)
        avatarView = requireViewById<ImageView>(ViewIds.avatarId)
        primaryIconView = requireViewById<ImageView>(ViewIds.primaryIconId)
        // The primary icon gets a faint tinted background with a full-color glyph. The secondary
        // badge below gets a solid primaryColor background instead.
        primaryIconView.backgroundTintList = ColorStateList.valueOf(tintColor)
        primaryIconView.imageTintList = ColorStateList.valueOf(primaryColor)
        secondaryIconView = requireViewById<ImageView>(ViewIds.secondaryIconId)
        secondaryIconView.backgroundTintList = ColorStateList.valueOf(primaryColor)
        readMarkerView = requireViewById<ImageView>(ViewIds.readMarkerId)
        readMarkerView.imageTintList = ColorStateList.valueOf(primaryColor)

        // Starts in the unread look. This call must stay after readMarkerView and tintColor are
        // assigned, because applyReadState reads both.
        applyReadState(false)
    }

    /**
     * Initializes the view with the required dependencies.
     *
     * @param languageProvider the [LanguageProvider] used to render the texts.
     * @param markdown the markdown helper to render markdown text.
     * @param dateTimeFormatProvider the [DateTimeFormatProvider] used to format dates.
     * @param timeProvider the [TimeProvider] used to format relative dates.
     * @param imageLoader the [ImageLoader] used to load the notification icons.
     */
    fun initialize(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        timeProvider: TimeProvider,
        imageLoader: ImageLoader
    ) {
        this.languageProvider = languageProvider
        // The relative-date formatter is rebuilt from this view's context on every initialize
        // call, replacing any earlier one.
        relativeDateTimeFormatter = PluralRelativeTimeFormatter(context, dateTimeFormatProvider, timeProvider)
        this.imageLoader = imageLoader
        this.markdown = markdown
    }

    /**
     * Sets a notification to the view.
     *
     * @param notification The [NotificationPayload] to display
     */
    fun bind(notification: NotificationPayload) {
        // Runs on every bind, so the background and marker always match this payload and never
        // keep the state of a payload bound earlier.
        applyReadState(notification.isRead)

        titleView.text = notification.notificationTitle(context, languageProvider, markdown)

        val markdownNotificationText = notification.notificationText(context, languageProvider, markdown)
        messageView.text = markdownNotificationText
        // The message row is collapsed when the rendered text is null or empty, while the title is
        // always shown.
        messageView.setVisibleOrGone(markdownNotificationText.isNullOrEmpty().not())

        dateView.text = relativeDateTimeFormatter.formatRelativeInstant(notification.updateDate)

        // Both listeners are replaced on each bind so that they capture the current payload.
        // onClickListener is read when the click happens, so assigning it after bind still works,
        // and a null listener makes clicks do nothing.
        actionArea.setOnClickListener {
            onClickListener?.onNotificationAction(notification)
        }

        setOnClickListener {
            onClickListener?.onNotificationClick(notification)
        }

        // These three values have no initializer, so every branch of the when below must assign
        // all three before the image code reads them; a new payload subtype or enum constant has
        // to be handled there for this to compile.
        val senderAvatarUrl: String?
        val notificationIcon: Int?
        val useTintedIcon: Boolean
        // Reaction push types map to a null icon. A null icon means the icon request below
        // receives null data.
        when (notification) {
            is NotificationPayload.ContentNotification -> {
                val contentNotification = notification
                notificationIcon = when (contentNotification.effectivePushNotificationType) {
                    ContentNotificationType.CONTENT_NEW,
                    ContentNotificationType.CONTENT_UPDATE -> DrawableIds.contentIcon
                    ContentNotificationType.MY_CONTENT_LIKE -> DrawableIds.likeIcon
                    ContentNotificationType.CONTENT_REPORTED,
                    ContentNotificationType.CONTENT_MY_REPORT_REVIEWED,
                    ContentNotificationType.MY_CONTENT_REPORT_REVIEWED -> DrawableIds.reportIcon
                    ContentNotificationType.MY_CONTENT_REACTION -> null
                }
                senderAvatarUrl = contentNotification.sender.getProfileImageUrl()
                useTintedIcon = false
            }
            is NotificationPayload.ContentCommentNotification -> {
                val contentCommentNotification = notification
                notificationIcon = when (contentCommentNotification.effectivePushNotificationType) {
                    ContentCommentFullNotificationType.CONTENT_COMMENT_NEW,
                    ContentCommentFullNotificationType.CONTENT_COMMENT_REPLY,
                    ContentCommentFullNotificationType.MY_CONTENT_COMMENT_NEW,
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY -> DrawableIds.commentIcon
                    ContentCommentFullNotificationType.CONTENT_COMMENT_MENTION -> DrawableIds.mentionIcon
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_LIKE,
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE -> DrawableIds.likeIcon

                    ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED,
                    ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED,
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> DrawableIds.reportIcon
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REACTION,
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION -> null
                }
                // Only the two review-of-report types take the tinted path, showing the report
                // icon alone with no sender avatar; all other comment types show the avatar with a
                // badge.
                useTintedIcon = when (contentCommentNotification.effectivePushNotificationType) {
                    ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED,
                    ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> true
                    else -> false
                }
                senderAvatarUrl = contentCommentNotification.sender.getProfileImageUrl()
            }
            is NotificationPayload.PostNotification -> {
                val postNotification = notification
                notificationIcon = when (postNotification.effectivePushNotificationType) {
                    PostNotificationType.POST_NEW,
                    PostNotificationType.POST_UPDATE -> DrawableIds.postIcon
                    PostNotificationType.POST_MENTION -> DrawableIds.mentionIcon
                    PostNotificationType.MY_POST_LIKE -> DrawableIds.likeIcon
                    PostNotificationType.POST_REPORTED,
                    PostNotificationType.POST_MY_REPORT_REVIEWED,
                    PostNotificationType.MY_POST_REPORT_REVIEWED -> DrawableIds.reportIcon
                    PostNotificationType.MY_POST_REACTION -> null
                }
                senderAvatarUrl = postNotification.sender.getProfileImageUrl()
                useTintedIcon = false
            }
            is NotificationPayload.PostCommentNotification -> {
                val postCommentNotification = notification
                notificationIcon = when (postCommentNotification.effectivePushNotificationType) {
                    PostCommentFullNotificationType.POST_COMMENT_NEW,
                    PostCommentFullNotificationType.POST_COMMENT_REPLY,
                    PostCommentFullNotificationType.MY_POST_COMMENT_NEW,
                    PostCommentFullNotificationType.POST_MY_COMMENT_REPLY -> DrawableIds.commentIcon
                    PostCommentFullNotificationType.POST_COMMENT_MENTION -> DrawableIds.mentionIcon
                    PostCommentFullNotificationType.POST_MY_COMMENT_LIKE,
                    PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_LIKE -> DrawableIds.likeIcon

                    PostCommentFullNotificationType.POST_COMMENT_REPORTED,
                    PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED,
                    PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> DrawableIds.reportIcon
                    PostCommentFullNotificationType.POST_MY_COMMENT_REACTION,
                    PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_REACTION -> null
                }
                useTintedIcon = when (postCommentNotification.effectivePushNotificationType) {
                    PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED,
                    PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> true
                    else -> false
                }
                senderAvatarUrl = postCommentNotification.sender.getProfileImageUrl()
            }
            is NotificationPayload.EventNotification -> {
                val eventNotification = notification
                // This when has a single enum branch and is the only place the three values are
                // assigned for event notifications, so a new EventNewNotificationType constant
                // needs its own branch here.
                when (eventNotification.effectivePushNotificationType) {
                    EventNewNotificationType.EVENT_NEW -> {
                        notificationIcon = DrawableIds.eventIcon
                        useTintedIcon = false
                        senderAvatarUrl = eventNotification.sender.getProfileImageUrl()
                    }
                }
            }
            is NotificationPayload.EventCommentNotification -> {
                val eventCommentNotification = notification
                notificationIcon = when (eventCommentNotification.effectivePushNotificationType) {
                    EventCommentMentionType.EVENT_COMMENT_NEW,
                    EventCommentMentionType.EVENT_COMMENT_REPLY,
                    EventCommentMentionType.MY_EVENT_COMMENT_NEW -> DrawableIds.commentIcon
                    EventCommentMentionType.EVENT_COMMENT_MENTION -> DrawableIds.mentionIcon
                }
                useTintedIcon = false
                senderAvatarUrl = eventCommentNotification.sender.getProfileImageUrl()
            }
            is NotificationPayload.EventRegistrationResponseNotification -> {
                // There is no sender for registration responses. Because this branch is not
                // tinted, the avatar request gets null data and Coil shows the fallback
                // placeholder.
                notificationIcon = DrawableIds.eventIcon
                useTintedIcon = false
                senderAvatarUrl = null
            }
            is NotificationPayload.ArticleNotification -> {
                val articleNotification = notification
                // As with events, the single ARTICLE_NEW branch is where all three values are
                // assigned for article notifications.
                when (articleNotification.effectivePushNotificationType) {
                    ArticleNewNotificationType.ARTICLE_NEW -> {
                        notificationIcon = DrawableIds.articleIcon
                        useTintedIcon = false
                        senderAvatarUrl = articleNotification.sender.getProfileImageUrl()
                    }
                }
            }
            is NotificationPayload.ArticleCommentNotification -> {
                val articleCommentNotification = notification
                notificationIcon = when (articleCommentNotification.effectivePushNotificationType) {
                    ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_NEW,
                    ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_REPLY,
                    ArticleCommentLegacyNotificationType.MY_ARTICLE_COMMENT_NEW -> DrawableIds.commentIcon
                    ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_MENTION -> DrawableIds.mentionIcon
                }
                useTintedIcon = false
                senderAvatarUrl = articleCommentNotification.sender.getProfileImageUrl()
            }
            is NotificationPayload.GarriLioNotification -> {
                // Always tinted with no avatar, so only the type icon is shown for this subtype.
                notificationIcon = DrawableIds.garriLioIcon
                useTintedIcon = true
                senderAvatarUrl = null
            }
            is NotificationPayload.LearningNotification -> {
                val learningNotification = notification
                notificationIcon = DrawableIds.learningIcon
                // For a positive learning notification, isPositive is true, so the sender avatar
                // is shown with the learning badge. When isPositive is false, the avatar URL is
                // null and useTintedIcon is true, so only the tinted learning icon appears.
                senderAvatarUrl = if (learningNotification.isPositive) {
                    learningNotification.sender.getProfileImageUrl()
                } else {
                    null
                }
                useTintedIcon = learningNotification.isPositive.not()
            }
        }
        // Tinted: only the type icon is shown; otherwise the sender avatar with the type icon as a badge
        if (useTintedIcon) {
            // Both the avatar and the badge are hidden so that a view first bound to an
            // avatar-style payload does not keep showing them.
            avatarView.setVisibleOrGone(false)
            secondaryIconView.setVisibleOrGone(false)
            primaryIconView.setVisibleOrGone(true)
            // Icon requests go through the injected imageLoader and load the drawable resource id
            // held in notificationIcon.
            imageLoader.enqueue(
                ImageRequest.Builder(primaryIconView.context)
                    .data(notificationIcon)
                    .target(primaryIconView)
                    .build()
            )
        } else {
            // The avatar path hides the standalone icon and shows the avatar, with the type icon
            // as a badge in secondaryIconView.
            primaryIconView.setVisibleOrGone(false)
            avatarView.setVisibleOrGone(true)
            // The avatar uses the loader reached through the view's context rather than the
            // injected imageLoader field, while both icon requests use the field.
            avatarView.context.imageLoader.enqueue(
                ImageRequest.Builder(avatarView.context)
                    .data(senderAvatarUrl)
                    .target(avatarView)
                    .apply {
                        disableImageLoading()
                        // The placeholder drawable is shown while loading, on error, and as the
                        // fallback when senderAvatarUrl is null, so the avatar slot is never left
                        // empty.
                        placeholder(DrawableIds.PLACEHOLDER)
                        error(DrawableIds.PLACEHOLDER)
                        fallback(DrawableIds.PLACEHOLDER)
                        // The avatar image is cropped to a circle using the shared transformation.
                        transformations(listOf(imageTransformations))
                    }
                    .build()
            )
            // The badge is shown and loaded with the same icon id the tinted path would use; it
            // can be null for reaction types.
            secondaryIconView.setVisibleOrGone(true)
            imageLoader.enqueue(
                ImageRequest.Builder(secondaryIconView.context)
                    .data(notificationIcon)
                    .target(secondaryIconView)
                    .build()
            )
        }
    }

    /**
     * A read item hides the marker and has a transparent background. An unread item shows the
     * marker over the tintColor background, which matches the tint behind the primary icon.
     */
    private fun applyReadState(isRead: Boolean) {
        if (isRead) {
            readMarkerView.setVisibleOrGone(false)
            setBackgroundColor(context.getColor(android.R.color.transparent))
        } else {
            readMarkerView.setVisibleOrGone(true)
            setBackgroundColor(tintColor)
        }
    }

    /**
     * create inflates the item layout rather than the inner layout used in init; that inflation
     * runs this class's constructor, which in turn inflates the children.
     */
    companion object {
        /**
         * Creates a new instance of [NotificationView] by inflating its layout.
         *
         * @param parent The [ViewGroup] parent of the view.
         */
        fun create(parent: ViewGroup): NotificationView {
            // attachToRoot is false, so the parent only supplies layout params and the caller adds
            // the view itself. The cast throws ClassCastException unless the item layout's root
            // element is NotificationView, and the returned view still needs initialize before
            // bind.
            return LayoutInflater.from(parent.context).inflate(
                AppResourceIds.notificationItemLayout,
                parent,
                false
            ) as NotificationView
        }
    }
}
