/*
 * Converts the legacy community API object into app models. toContainerModel builds a small parent
 * reference, either a Community or a Space, and toPageModel builds a full Space page with content
 * sources, post types, tags, thumbnail, membership and permissions. Both check mandatory fields
 * one after another. On the first missing field they build an error log, report it if a monitor is
 * registered, and return null. The private helpers filter legacy tags and build the storage link
 * that toPageModel uses.
 */
package app.pages

import api.models.ApiCommunityLegacy
import app.content13.CommunityId
import app.content13.CommunityRules
import app.content13.ContentParent
import app.content13.ContentSource
import app.content13.FileLink
import app.content13.FollowStatus
import app.content13.MembershipStatus
import app.content13.RenderingType
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceMembership
import app.content13.StorageLocation
import app.content13.Tag
import app.content13.TaggingMode
import app.content13.Thumbnail
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapper.toStorageType
import app.mapper.toVisibility
import app.mapper.toCommunityType
import app.content13.Site
import app.content13.SiteId
import app.mapping3.localize
import app.post.vote.ContentType
import app.spaces.widget.ApiSpace
import app.spaces.widget.WidgetSpaceItemType as WidgetType
import belririx.ApiRenderingType
import belririx.ImageSize
import strings.UrlNormalizer.normalize
import app.helpers.LanguageProvider

internal fun ApiCommunityLegacy.toContainerModel(
    preferredUserLanguages: List<String>,
): ContentParent? {
    // The title counts as missing when the API title is null, when localize returns null or when
    // its value is null. Localization uses the caller's preferred language list.
    val title = title?.let {
        it.localize(preferredUserLanguages)
    }?.value ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to getId(),
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "title"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        // This return sits inside an inline run block, so it leaves toContainerModel itself, not
        // just the block.
        return null
    }

    val slug = slug?.let {
        it.localize(preferredUserLanguages)?.value
    } ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to getId(),
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "slug"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }

    // Visibility is optional here and may be null, while toPageModel stops when privacy is
    // missing.
    val visibility = privacy?.toVisibility()
    val renderingType = renderingType ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to getId(),
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "renderingType"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // Only COMMUNITY and SPACE produce a parent. Any other rendering type returns null without
    // reporting an error.
    return when (renderingType) {
        ApiRenderingType.COMMUNITY -> ContentParent.Community(
            CommunityId(getId()),
            title,
            slug,
            thumbnail,
            visibility
        )

        ApiRenderingType.SPACE -> ContentParent.Space(
            SpaceId(getId()),
            title,
            slug,
            thumbnail,
            visibility,
        )

        else -> null
    }
}

fun ApiCommunityLegacy.toPageModel(
    ownerId: String,
    widgets: ApiSpace?,
    languageProvider: LanguageProvider,
): Space? {
    // Localization here uses the provider's language codes in provider order, not a list passed in
    // by the caller.
    val languages = languageProvider.languages.map { it.lang }
    // A missing rendering type and one that toCommunityType cannot map both stop the mapping. This
    // function logs the objectId as null, while toContainerModel logs getId().
    val renderingType = renderingType?.toCommunityType() ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "renderingType"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }


    val visibility = privacy?.toVisibility() ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "privacy"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // Unlike toContainerModel, this keeps the whole localized object rather than its value, so
    // only a null title or a null localize result counts as missing.
    val title = title?.let {
        it.localize(languages)
    } ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "title"
            )
        )
            .let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // The owner site needs only the site object. Its name may still end up null if localization
    // fails.
    val owner = site?.let { Site(SiteId(it.id), it.name?.localize(languages)?.value, null) } ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "site"
            )
        )
            .let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }

    val slug = slug?.let {
        it.localize(languages)
    } ?: run {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "slug"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }

    // A missing display type falls back to COVER, which then picks the Cover thumbnail variant
    // below.
    val layout = thumbnailDisplayType ?: ImageSize.COVER

    val sources: MutableList<ContentSource> = mutableListOf()
    val postTypes: MutableList<ContentType> = mutableListOf()
    // canPost is set from canContribute further down. For SPACE it can then only be narrowed by
    // the widget check.
    var canPost = false
    // The homepage URL is the localized url value passed through normalize. It is null whenever
    // any step yields null, and the null case suppresses the HomePage source.
    val desktopHomepageUrl = url?.let {
        it.localize(languages)
    }?.value?.let(::normalize)
    // The user counts as owner only if ownerId appears in memberIds. A null list means not an
    // owner.
    val isOwner = (memberIds ?: emptyList()).contains(ownerId)
    val drive = driveFolder?.buildStorageLink()
    canPost = canContribute == true

    // Sources are added in a fixed order, so the resulting list keeps it. For example, a COMMUNITY
    // with a dashboard, a homepage URL and a drive yields HomePage, Post, Drive.
    when (renderingType) {
        RenderingType.COMMUNITY -> {
            if ((properties?.hasDashboard == true) && desktopHomepageUrl != null) {
                sources.add(ContentSource.HomePage(desktopHomepageUrl))
            }
            // Null entries in the API post type list are dropped, and a null list adds nothing.
            postTypes.addAll(this.postTypes?.mapNotNull { it?.toPostType() }.orEmpty())
            sources.add(ContentSource.Post)
            drive?.let { sources.add(ContentSource.Drive(drive)) }
        }

        RenderingType.SPACE -> {
            // Each SPACE source depends on its widget type being in enabledServices. With null
            // widgets, no optional source is added and the space has only DEFAULT posts.
            if (widgets?.enabledServices?.contains(WidgetType.HOMEPAGE) == true && desktopHomepageUrl != null) {
                sources.add(ContentSource.HomePage(desktopHomepageUrl))
            }
            // A space always offers DEFAULT as its only post type, whatever the API post types
            // say.
            postTypes.add(ContentType.DEFAULT)

            if (widgets?.enabledServices?.contains(WidgetType.FEED) == true)
                sources.add(ContentSource.Feed)

            if (widgets?.enabledServices?.contains(WidgetType.POSTS) == true)
                sources.add(ContentSource.Post)

            if (widgets?.enabledServices?.contains(WidgetType.ARTICLE) == true)
                sources.add(ContentSource.Article)

            if (widgets?.enabledServices?.contains(WidgetType.EVENT) == true)
                sources.add(ContentSource.Event)

            // A drive source also needs a storage link. An enabled DRIVE widget without a link
            // adds nothing.
            if (widgets?.enabledServices?.contains(WidgetType.DRIVE) == true && drive != null)
                sources.add(ContentSource.Drive(drive))

            // Posting also needs the posts widget; without widget info the flag stays as is.
            widgets?.enabledServices?.let { canPost = canPost && it.contains(WidgetType.POSTS) }

            if (widgets?.enabledServices?.contains(WidgetType.LEARNING) == true)
                sources.add(ContentSource.Learning)

            if (widgets?.enabledServices?.contains(WidgetType.DOCUMENT_LIBRARY) == true)
                sources.add(ContentSource.DocumentLibrary)

            if (widgets?.enabledServices?.contains(WidgetType.CALENDAR) == true)
                sources.add(ContentSource.Calendar)
        }

    }
    // Members and navigation are always empty here.
    return Space(
        spaceId = SpaceId(getId()),
        slug = slug,
        site = owner,
        title = title,
        description = description?.let {
            it.localize(languages)

        },
        enabledServices = sources,
        enabledPostTypes = postTypes,
        tags = collectLegacyLinks(),
        thumbnail = (when (layout) {
            // The thumbnail itself is passed as is. Only its wrapper depends on the display type.
            ImageSize.SMALL -> Thumbnail.Small(thumbnail)
            ImageSize.COVER -> Thumbnail.Cover(thumbnail)
        }),
        members = emptyList<Any>(),
        myMembership = SpaceMembership(
            if (isOwner) {
                MembershipStatus.ACCEPTED
            } else if ((isRequestAccessPending == true)) {
                MembershipStatus.PENDING
            } else {
                MembershipStatus.REJECTED
            }
        ),
        myPermissions = CommunityRules(
            canContribute = canPost,
            canRequestMembership = canRequestAccess == true,
            canSubscribe = canFollow == true,
            canMarkRelevant = canMarkRelevant == true,
            canPin = canPin == true,
            canReadDescription = canReadDescription == true,
            canReadPosts = canReadPosts == true
        ),
        mySubscriptions = FollowStatus(
            areNotificationsEnabled == true,
            isFollowing == true
        ),
        visibility = visibility,
        hasSecuredRepository = hasSecuredRepository == true,
        renderingType = renderingType,
        navigation = emptyList<Any>()
    )
}

/**
 * Returns legacy tags whose id appears in tagUuids, in the order of the tag details list. Null
 * details are dropped first.
 */
private fun ApiCommunityLegacy.collectLegacyLinks(): List<Tag> {
    val rawUuids = tagUuids.orEmpty()
    val rawTags = _tagsDetails.orEmpty().filterNotNull()
    // A tag whose name data has no first value is skipped, not kept with an empty name.
    return rawTags.filter { it.id in rawUuids }.mapNotNull { tag ->
        Tag(
            id = tag.id, type = TaggingMode.LEGACY, name = tag.name?.data?.values?.firstOrNull()
                ?: return@mapNotNull null
        )
    }
}

/**
 * Constructs the appropriate [FileLink] for a given [ApiCommunityLegacy.ApiDriveFolder].
 *
 * Supported sources:
 * - Google Drive
 * - OneDrive
 *
 * If no valid URL can be determined, returns null.
 */
private fun ApiCommunityLegacy.ApiDriveFolder.buildStorageLink(): FileLink? {

    // The web URL is normalized once and shared by both storage branches.
    val normalizedWebUrl = webUrl?.let { normalize(it) }
    // A null source gives no link. Any storage type other than DRIVE and ONEDRIVE also gives null.
    val storageLink = source?.let {
        when (it.toStorageType()) {

            // When webUrl is null, the Google Drive link is built from folderId.
            StorageLocation.DRIVE -> {
                // Prefer normalized webUrl, fallback to standard Google Drive folder URL.
                FileLink.GoogleDriveLink(
                    normalizedWebUrl
                        ?: "https://drive.google.com/drive/folders/$folderId"
                )
            }

            StorageLocation.ONEDRIVE -> {
                // OneDrive has no fallback, so it needs a web URL.
                normalizedWebUrl?.let { FileLink.OneDriveLink(it) }
            }

            else -> null
        }
    }
    return storageLink
}
