/*
 * Maps one search result to a row by checking the item's fields in a fixed order: post, article,
 * community, then user. It builds the first one present, and any required piece that is missing
 * makes the whole call return null rather than a partial row. Ids throughout fall back from _id to
 * _uid to _uuid. Users, whether authors or results, go through toUserSimple, which fills the name
 * and picture from the formatter when the item lacks them. Titles and excerpts go through toText,
 * which needs non-blank text, or toOptionalText, which accepts any first entry.
 */
package app.search.mapping

import app.chat.model.PostIdentifier
import app.community.mapping.fromApiVisibility
import app.community.select.CommunityRef
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.helpers.LanguageProvider
import app.media3.NameResolver
import app.post.mapping.toPostType
import app.result3.UserNameFormatter
import app.util3.LocalizedString
import app.util3.OptionalLocalizedString
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiSearchItem
import com.calvinor.android.http.model.ApiUser
import search.EntryIdentifier
import search.ResourceItem
import search.SiteOrCommunity
import user.UserSimple
import app.feed2.LocalizedString as ApiLocalizedString

/**
 * One result of the back end's search as the search's [ResourceItem], of the kind of the field
 * that the item fills: a post (in the community the item names), an article, a community or a
 * user. Null for an item that fills none of them, or that lacks what its row needs (an id, a
 * title, a post's community, date and type, an article's address).
 */
object SearchItemMapper {

    /**
     * Because post is checked first, an item carrying both a post and a community becomes a Post
     * whose community comes from that same community field.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toSearchResult(
        item: ApiSearchItem,
        contextId: String?,
        userImageUrlBuilder: UserNameFormatter,
        learningWebLinkUrlBuilder: NameResolver,
        languageProvider: LanguageProvider,
    ): ResourceItem? {
        // Tags without a name are dropped; a null tag list stays null, while a list whose names
        // are all null becomes an empty list.
        val tags = item.tags?.mapNotNull { it.name }
        val post = item.post
        val article = item.article
        val community = item.community
        val user = item.user
        return when {
            post != null -> {
                // Each return null inside this when leaves toSearchResult itself, so the whole
                // item maps to null.
                val id = post._id ?: post._uid ?: post._uuid ?: return null
                // The post's own communityId wins over the community field's id; for example, a
                // null post.communityId and a community with _uid "c1" gives "c1".
                val communityId = post.communityId ?: community?.id() ?: return null
                // A post without a community field maps to null even when it has a communityId,
                // since the title is required.
                val communityTitle = community?.title?.toText() ?: return null
                // Inside this call, a missing publication date or a type that toPostType cannot
                // map also returns null; the community's address falls back to its title text.
                ResourceItem.Post(
                    resourceItemId = EntryIdentifier.Post(id),
                    postId = PostIdentifier(id, SpaceLocator.ById(SpaceId(communityId))),
                    title = post.title?.toOptionalText(),
                    excerpt = post.excerpt?.toOptionalText(),
                    author = post.author?.toUserSimple(contextId, userImageUrlBuilder),
                    site = null,
                    community = SiteOrCommunity.Community(communityId, communityTitle, community.url?.toText() ?: communityTitle),
                    publicationDate = post.publicationDate ?: return null,
                    postType = post.type?.toPostType() ?: return null,
                    like = post.likesCount,
                    comment = post.commentsCount,
                    attachment = post.attachmentsCount,
                    tags = tags,
                )
            }

            // Reached only when post is null.
            article != null -> {
                val id = article._id ?: article._uid ?: article._uuid ?: return null
                // Unlike a post, an article keeps a null title or date; only the address is
                // required: item.url first, then contentUrl resolved with the language provider,
                // else null.
                ResourceItem.Article(
                    resourceItemId = EntryIdentifier.Article(id),
                    articleId = id,
                    title = article.title?.toText(),
                    excerpt = article.excerpt?.toOptionalText(),
                    thumbnail = article.thumbnail,
                    author = article.author?.toUserSimple(contextId, userImageUrlBuilder),
                    publicationDate = article.publicationDate,
                    site = null,
                    url = item.url ?: article.contentUrl?.resolve(languageProvider) ?: return null,
                )
            }

            // Reached when post and article are null; needs an id, a title with text and a privacy
            // that fromApiVisibility maps.
            community != null -> {
                val id = community.id() ?: return null
                ResourceItem.Community(
                    resourceItemId = EntryIdentifier.Community(id),
                    communityId = CommunityRef.ById(id),
                    title = community.title?.toText() ?: return null,
                    excerpt = community.description?.toOptionalText(),
                    thumbnailUrl = community.thumbnail,
                    site = null,
                    communityPrivacy = community.privacy?.fromApiVisibility() ?: return null,
                    tags = tags,
                )
            }

            // A user without any id maps to null; customerId falls back to contextId, which can
            // leave it null.
            user != null -> {
                val simple = user.toUserSimple(contextId, userImageUrlBuilder) ?: return null
                ResourceItem.User(
                    resourceItemId = EntryIdentifier.User2(simple.id),
                    userId = simple.id,
                    customerId = user.customerId ?: contextId,
                    fullName = simple.fullName,
                    email = simple.email,
                    thumbnailUrl = simple.profilePictureUrl,
                )
            }

            else -> null
        }
    }

    /**
     * Same id fallback as posts and articles: _id, _uid, then _uuid.
     */
    private fun ApiCommunity.id(): String? = _id ?: _uid ?: _uuid

    /**
     * A missing customerId falls back to contextId, then to an empty string when contextId is null
     * too.
     */
    private fun ApiUser.toUserSimple(contextId: String?, userImageUrlBuilder: UserNameFormatter): UserSimple? {
        val id = id ?: uid ?: uuid ?: return null
        // fullName falls back to combineNames of the first and last name, and the picture to
        // formatUser of this user when thumbnailPhotoUrl is null.
        return UserSimple(
            id = id,
            organizationId = customerId ?: contextId.orEmpty(),
            email = email,
            fullName = fullName ?: userImageUrlBuilder.combineNames(firstName, lastName),
            firstName = firstName,
            lastName = lastName,
            profilePictureUrl = thumbnailPhotoUrl ?: userImageUrlBuilder.formatUser(this),
        )
    }

    /** The translations as the domain's text, in the language of the first one that has text. */
    private fun ApiLocalizedString.toText(): LocalizedString? {
        // Blank and null texts are skipped when picking the language, in the map's iteration
        // order; for example, en "  " then fr "Bonjour" picks fr with "Bonjour".
        val first = translations.entries.firstOrNull { !it.value.isNullOrBlank() } ?: return null
        val texts = LinkedHashMap<String, String>()
        // Only null texts are left out here, so a blank one such as en "  " stays in the map.
        translations.forEach { (language, text) -> if (text != null) texts[language] = text }
        // The !! holds because first was chosen for its non-blank text.
        return LocalizedString(first.key, first.value!!, texts)
    }

    private fun ApiLocalizedString.toOptionalText(): OptionalLocalizedString? {
        // Unlike toText, the first entry is taken even when its text is null or blank; only an
        // empty map gives null.
        val first = translations.entries.firstOrNull() ?: return null
        // Copies the translations into a new LinkedHashMap, null texts included.
        return OptionalLocalizedString(first.key, first.value, LinkedHashMap(translations))
    }
}
