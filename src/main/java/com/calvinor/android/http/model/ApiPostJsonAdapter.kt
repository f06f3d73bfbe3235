/*
 * Converts ApiPost objects to and from JSON objects with the Moshi library, using one delegate
 * adapter per property type, all resolved from the Moshi instance when the adapter is built.
 * Reading walks the object's names, matches each against a fixed list of 41 JSON names, decodes
 * the value with the matching delegate and clears one bit in a pair of presence masks. If all 41
 * names were present, the primary constructor is called directly. Otherwise a reflective
 * constructor that fills in ApiPost's defaults is looked up once, cached and handed the masks.
 * Writing emits all 41 names in the same order, mapping property names back to JSON names.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString
import app.time.Timestamp

/**
 * The Moshi instance is used only while the fields below are initialised to resolve delegate
 * adapters; it is not kept, so every adapter lookup happens once per ApiPost adapter instance.
 */
@Suppress("unused")
public class ApiPostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPost>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, and that
   * index picks both the branch and the mask bit. Reordering, inserting or removing a name means
   * renumbering the when branches and mask constants to match. Several JSON names differ from the
   * ApiPost properties they fill, for example "externalKey" fills communityId and "tagz" fills
   * tags.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "uid",
      "uuid",
      "attachmentsCount",
      "authorDetails",
      "canDelete",
      "canEdit",
      "canMarkRelevant",
      "canShare",
      "comments",
      "externalKey",
      "content",
      "eventEndDate",
      "eventStartDate",
      "excerpt",
      "files",
      "liked",
      "isPinned",
      "hasRelevantComment",
      "images",
      "instance",
      "mentions",
      "mentionsDetails",
      "instanceDetails",
      "links",
      "likes",
      "parentContentDetails",
      "pinnedInCommunitiesDetails",
      "publicationDate",
      "score",
      "tags",
      "tagz",
      "tagsDetails",
      "title",
      "postStatus",
      "postType",
      "canonicalUrl",
      "userVote",
      "visibleInCommunitiesCount",
      "visibleInCommunitiesDetails",
      "version")

  /**
   * Shared by every String property (id, uid, uuid, externalKey, instance and postStatus), in both
   * directions.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "_id")

  /**
   * Uses the boxed Integer type so a JSON null can be read and written. It is shared by
   * attachmentsCount, comments, likes, visibleInCommunitiesCount and version.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "attachmentsCount")

  private val nullableApiUserAdapter: JsonAdapter<ApiUser?> =
      moshi.adapter(ApiUser::class.java, emptySet(), "author")

  /**
   * Boxed Boolean so that null survives. It is shared by the four permission flags and by liked,
   * isPinned and hasRelevantComment.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canDelete")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "content")

  /**
   * Despite its name, this decodes Timestamp values. It serves eventEndDate, eventStartDate and
   * publicationDate.
   */
  private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
      moshi.adapter(Timestamp::class.java, emptySet(), "eventEndDate")

  /**
   * One adapter serves both files and images, since both are lists of ApiLocalizedDocument.
   */
  private val nullableListOfApiLocalizedDocumentAdapter:
      JsonAdapter<List<ApiLocalizedDocument>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiLocalizedDocument::class.java),
      emptySet(), "files")

  /**
   * Serves mentions and the JSON "tags" array. The "tags" array lands in tagIds, not in the tags
   * property.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "mentions")

  private val nullableListOfApiMentionDetailsAdapter: JsonAdapter<List<ApiMentionDetails>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiMentionDetails::class.java),
      emptySet(), "mentionsDetails")

  private val nullableApiInstanceDetailsAdapter: JsonAdapter<ApiInstanceDetails?> =
      moshi.adapter(ApiInstanceDetails::class.java, emptySet(), "instanceDetails")

  private val nullableListOfApiLinkAdapter: JsonAdapter<List<ApiLink>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiLink::class.java), emptySet(),
      "links")

  private val nullableApiParentDetailsAdapter: JsonAdapter<ApiPost.ApiParentDetails?> =
      moshi.adapter(ApiPost.ApiParentDetails::class.java, emptySet(), "parentDetails")

  private val nullableListOfApiPostPinnedInCommunityDetailsAdapter:
      JsonAdapter<List<ApiPostPinnedInCommunityDetails>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiPostPinnedInCommunityDetails::class.java), emptySet(), "pinnedInCommunitiesDetails")

  private val nullableApiPostScoreAdapter: JsonAdapter<ApiPostScore?> =
      moshi.adapter(ApiPostScore::class.java, emptySet(), "score")

  private val nullableListOfApiTagAdapter: JsonAdapter<List<ApiTag>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiTag::class.java), emptySet(),
      "tags")

  /**
   * The Kotlin type allows null list elements, while the reflective type passed to Moshi is just
   * List of ApiTagLegacy, because that type carries no nullability.
   */
  private val nullableListOfNullableApiTagLegacyAdapter:
      JsonAdapter<List<ApiTagLegacy?>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiTagLegacy::class.java), emptySet(), "_tagsDetails")

  private val nullableApiPostTypeAdapter: JsonAdapter<ApiPostType?> =
      moshi.adapter(ApiPostType::class.java, emptySet(), "type")

  private val nullableApiPostVoteAdapter: JsonAdapter<ApiPostVote?> =
      moshi.adapter(ApiPostVote::class.java, emptySet(), "userVote")

  private val nullableListOfApiPostVisibleInCommunityDetailsAdapter:
      JsonAdapter<List<ApiPostVisibleInCommunityDetails>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiPostVisibleInCommunityDetails::class.java), emptySet(), "visibleInCommunitiesDetails")

  @Volatile
  private var constructorRef: Constructor<ApiPost>? = null

  /**
   * Builds one ApiPost from the next JSON object. Absent names end up with ApiPost's own defaults.
   * Names that are present, even with a JSON null value, override those defaults.
   */
  override fun fromJson(reader: JsonReader): ApiPost {
    // Both masks start with every bit set, meaning every parameter is absent. Bit n of mask0
    // stands for option index n (0 to 31), and bit n of mask1 for index n + 32 (32 to 40).
    var mask0 = -1
    var mask1 = -1
    // Moshi raises a data error here if the next token is not the start of an object, so an array
    // or a primitive never reaches the loop.
    reader.beginObject()
    // All locals start as null. A null left here and a null read from JSON are told apart only by
    // the masks, never by the value.
    var _id: String? = null
    var uid: String? = null
    var uuid: String? = null
    var attachmentsCount: Int? = null
    var authorDetails: ApiUser? = null
    var canDelete: Boolean? = null
    var canEdit: Boolean? = null
    var canMarkRelevant: Boolean? = null
    var canShare: Boolean? = null
    var comments: Int? = null
    var externalKey: String? = null
    var content: LocalizedString? = null
    var eventEndDate: Timestamp? = null
    var eventStartDate: Timestamp? = null
    var excerpt: LocalizedString? = null
    var files: List<ApiLocalizedDocument>? = null
    var liked: Boolean? = null
    var isPinned: Boolean? = null
    var hasRelevantComment: Boolean? = null
    var images: List<ApiLocalizedDocument>? = null
    var instanceId: String? = null
    var mentions: List<String>? = null
    var mentionsDetails: List<ApiMentionDetails>? = null
    var instanceDetails: ApiInstanceDetails? = null
    var links: List<ApiLink>? = null
    var likesCount: Int? = null
    var parentContentDetails: ApiPost.ApiParentDetails? = null
    var pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>? = null
    var publicationDate: Timestamp? = null
    var score: ApiPostScore? = null
    var tags: List<String>? = null
    var tagz: List<ApiTag>? = null
    var tagsDetails: List<ApiTagLegacy?>? = null
    var title: LocalizedString? = null
    var postStatus: String? = null
    var postType: ApiPostType? = null
    var canonicalUrl: LocalizedString? = null
    var userVote: ApiPostVote? = null
    var visibleInCommunitiesCount: Int? = null
    var visibleInCommunitiesDetails: List<ApiPostVisibleInCommunityDetails>? = null
    var version: Int? = null
    while (reader.hasNext()) {
      // selectName matches the next name against the options list and returns its index, or -1 if
      // the name is not in the list.
      when (reader.selectName(options)) {
        // For each known name, the value is decoded and then exactly one mask bit is cleared. If a
        // name appears twice, the later value overwrites the earlier one, and the bit simply stays
        // cleared.
        0 -> {
          _id = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 records that "id" was present. Each later constant clears the next bit:
          // index 8 ("canShare") uses 0xfffffeff, which is the complement of 1 shl 8.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          attachmentsCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          authorDetails = nullableApiUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          canDelete = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          canEdit = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          canMarkRelevant = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          canShare = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          comments = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          externalKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          content = nullableLocalizedStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          eventEndDate = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          eventStartDate = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          excerpt = nullableLocalizedStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          files = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          liked = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          isPinned = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          hasRelevantComment = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          images = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          instanceId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          mentions = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          mentionsDetails = nullableListOfApiMentionDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          instanceDetails = nullableApiInstanceDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          links = nullableListOfApiLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          likesCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          parentContentDetails = nullableApiParentDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          pinnedInCommunitiesDetails =
              nullableListOfApiPostPinnedInCommunityDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          publicationDate = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          score = nullableApiPostScoreAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          tags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          tagz = nullableListOfApiTagAdapter.fromJson(reader)
          // Index 31 clears the sign bit, so after all 32 names from "id" through "tagz" have been
          // seen, mask0 is exactly 0.
          mask0 = mask0 and 0x7fffffff.toInt()
        }
        // Indices from 32 upward move to mask1, starting again at bit 0. "tagsDetails" is index
        // 32, so it is bit 0 of mask1.
        32 -> {
          tagsDetails = nullableListOfNullableApiTagLegacyAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          title = nullableLocalizedStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          postStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          postType = nullableApiPostTypeAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          canonicalUrl = nullableLocalizedStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          userVote = nullableApiPostVoteAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          visibleInCommunitiesCount = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          visibleInCommunitiesDetails =
              nullableListOfApiPostVisibleInCommunityDetailsAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          version = nullableIntAdapter.fromJson(reader)
          // "version" is index 40, which is bit 8 of mask1 (40 - 32). That makes it the highest
          // bit this adapter ever clears.
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested objects or arrays, so the
          // reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is left positioned after this object for the
    // caller.
    reader.endObject()
    // Fast path: mask0 == 0 means names 0 to 31 were all seen, and mask1 == 0xfffffe00 means bits
    // 0 to 8 (names 32 to 40) were all cleared. Bits 9 to 31 of mask1 are never touched, so they
    // stay set and must be part of the comparison. A single missing name leaves at least one bit
    // set and sends control to the reflective branch.
    if (mask0 == 0 && mask1 == 0xfffffe00.toInt()) {
      // Named arguments carry the JSON-to-property mapping: for example comments becomes
      // commentsCount, canonicalUrl becomes url, and the JSON "tags" and "tagz" become tagIds and
      // tags.
      return ApiPost(
        _id = _id,
        _uid = uid,
        _uuid = uuid,
        attachmentsCount = attachmentsCount,
        author = authorDetails,
        canDelete = canDelete,
        canEdit = canEdit,
        canMarkRelevant = canMarkRelevant,
        canShare = canShare,
        commentsCount = comments,
        communityId = externalKey,
        content = content,
        eventEndDate = eventEndDate,
        eventStartDate = eventStartDate,
        excerpt = excerpt,
        files = files,
        isLiked = liked,
        isPinned = isPinned,
        hasRelevantComment = hasRelevantComment,
        images = images,
        instanceId = instanceId,
        mentions = mentions,
        mentionsDetails = mentionsDetails,
        instanceDetails = instanceDetails,
        links = links,
        likesCount = likesCount,
        parentDetails = parentContentDetails,
        pinnedInCommunitiesDetails = pinnedInCommunitiesDetails,
        publicationDate = publicationDate,
        score = score,
        tagIds = tags,
        tags = tagz,
        _tagsDetails = tagsDetails,
        title = title,
        statusId = postStatus,
        type = postType,
        url = canonicalUrl,
        userVote = userVote,
        visibleInCommunitiesCount = visibleInCommunitiesCount,
        visibleInCommunitiesDetails = visibleInCommunitiesDetails,
        version = version
      )
    } else {
      // Some properties were absent: go through the synthetic constructor that applies defaults
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiPost> = this.constructorRef
          ?: ApiPost::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType,
          ApiUser::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, LocalizedString::class.java, Timestamp::class.java,
          Timestamp::class.java, LocalizedString::class.java, List::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, List::class.java, String::class.java,
          List::class.java, List::class.java, ApiInstanceDetails::class.java,
          List::class.java, Int::class.javaObjectType,
          ApiPost.ApiParentDetails::class.java, List::class.java, Timestamp::class.java,
          ApiPostScore::class.java, List::class.java, List::class.java, List::class.java,
          LocalizedString::class.java, String::class.java, ApiPostType::class.java,
          LocalizedString::class.java, ApiPostVote::class.java, Int::class.javaObjectType,
          List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The constructor is stored on first use so that later partial objects skip the
          // reflective lookup. Its parameter list must match ApiPost's primary constructor plus
          // two int masks and the marker, or getDeclaredConstructor throws.
          this.constructorRef = it
        }
      // Following Kotlin's defaults convention, each set bit tells the constructor to ignore the
      // passed value and use the parameter's default instead. For example, if only "id" and
      // "title" were present, mask0 is 0xfffffffe and mask1 is 0xfffffffd, so every other property
      // takes its default. Any exception thrown inside the constructor surfaces wrapped in an
      // InvocationTargetException.
      return localConstructor.newInstance(
        _id,
        uid,
        uuid,
        attachmentsCount,
        authorDetails,
        canDelete,
        canEdit,
        canMarkRelevant,
        canShare,
        comments,
        externalKey,
        content,
        eventEndDate,
        eventStartDate,
        excerpt,
        files,
        liked,
        isPinned,
        hasRelevantComment,
        images,
        instanceId,
        mentions,
        mentionsDetails,
        instanceDetails,
        links,
        likesCount,
        parentContentDetails,
        pinnedInCommunitiesDetails,
        publicationDate,
        score,
        tags,
        tagz,
        tagsDetails,
        title,
        postStatus,
        postType,
        canonicalUrl,
        userVote,
        visibleInCommunitiesCount,
        visibleInCommunitiesDetails,
        version,
        mask0,
        mask1,
        /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes the whole ApiPost as one JSON object. Every property goes through the same delegate
   * that fromJson uses, so a value written here reads back into the same property.
   */
  override fun toJson(writer: JsonWriter, value_: ApiPost?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 41 names are written in options order, whether or not their values are null. Null values
    // go through the nullable delegates, and the writer's serializeNulls setting decides whether
    // those entries appear in the output.
    writer.beginObject()
    // The property _id is written under "id", matching option index 0, so a round trip stays
    // symmetric.
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_._id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value_._uid)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_._uuid)
    writer.name("attachmentsCount")
    nullableIntAdapter.toJson(writer, value_.attachmentsCount)
    writer.name("authorDetails")
    nullableApiUserAdapter.toJson(writer, value_.author)
    writer.name("canDelete")
    nullableBooleanAdapter.toJson(writer, value_.canDelete)
    writer.name("canEdit")
    nullableBooleanAdapter.toJson(writer, value_.canEdit)
    writer.name("canMarkRelevant")
    nullableBooleanAdapter.toJson(writer, value_.canMarkRelevant)
    writer.name("canShare")
    nullableBooleanAdapter.toJson(writer, value_.canShare)
    writer.name("comments")
    nullableIntAdapter.toJson(writer, value_.commentsCount)
    writer.name("externalKey")
    nullableStringAdapter.toJson(writer, value_.communityId)
    writer.name("content")
    nullableLocalizedStringAdapter.toJson(writer, value_.content)
    writer.name("eventEndDate")
    nullableInstantAdapter.toJson(writer, value_.eventEndDate)
    writer.name("eventStartDate")
    nullableInstantAdapter.toJson(writer, value_.eventStartDate)
    writer.name("excerpt")
    nullableLocalizedStringAdapter.toJson(writer, value_.excerpt)
    writer.name("files")
    nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value_.files)
    writer.name("liked")
    nullableBooleanAdapter.toJson(writer, value_.isLiked)
    writer.name("isPinned")
    nullableBooleanAdapter.toJson(writer, value_.isPinned)
    writer.name("hasRelevantComment")
    nullableBooleanAdapter.toJson(writer, value_.hasRelevantComment)
    writer.name("images")
    nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value_.images)
    // instanceId goes back out under the JSON name "instance", the name fromJson reads it from.
    writer.name("instance")
    nullableStringAdapter.toJson(writer, value_.instanceId)
    writer.name("mentions")
    nullableListOfStringAdapter.toJson(writer, value_.mentions)
    writer.name("mentionsDetails")
    nullableListOfApiMentionDetailsAdapter.toJson(writer, value_.mentionsDetails)
    writer.name("instanceDetails")
    nullableApiInstanceDetailsAdapter.toJson(writer, value_.instanceDetails)
    writer.name("links")
    nullableListOfApiLinkAdapter.toJson(writer, value_.links)
    writer.name("likes")
    nullableIntAdapter.toJson(writer, value_.likesCount)
    writer.name("parentContentDetails")
    nullableApiParentDetailsAdapter.toJson(writer, value_.parentDetails)
    writer.name("pinnedInCommunitiesDetails")
    nullableListOfApiPostPinnedInCommunityDetailsAdapter.toJson(writer,
        value_.pinnedInCommunitiesDetails)
    writer.name("publicationDate")
    nullableInstantAdapter.toJson(writer, value_.publicationDate)
    writer.name("score")
    nullableApiPostScoreAdapter.toJson(writer, value_.score)
    // The swap from fromJson is reversed here: tagIds is written as "tags" and tags as "tagz".
    // Changing one side without the other would break round trips.
    writer.name("tags")
    nullableListOfStringAdapter.toJson(writer, value_.tagIds)
    writer.name("tagz")
    nullableListOfApiTagAdapter.toJson(writer, value_.tags)
    writer.name("tagsDetails")
    nullableListOfNullableApiTagLegacyAdapter.toJson(writer, value_._tagsDetails)
    writer.name("title")
    nullableLocalizedStringAdapter.toJson(writer, value_.title)
    writer.name("postStatus")
    nullableStringAdapter.toJson(writer, value_.statusId)
    writer.name("postType")
    nullableApiPostTypeAdapter.toJson(writer, value_.type)
    writer.name("canonicalUrl")
    nullableLocalizedStringAdapter.toJson(writer, value_.url)
    writer.name("userVote")
    nullableApiPostVoteAdapter.toJson(writer, value_.userVote)
    writer.name("visibleInCommunitiesCount")
    nullableIntAdapter.toJson(writer, value_.visibleInCommunitiesCount)
    writer.name("visibleInCommunitiesDetails")
    nullableListOfApiPostVisibleInCommunityDetailsAdapter.toJson(writer,
        value_.visibleInCommunitiesDetails)
    // "version" is the last name written, matching its last position in options.
    writer.name("version")
    nullableIntAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * The capacity of 29 equals the length of the produced text: 21 characters for the prefix, 7 for
   * "ApiPost" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ApiPost").append(')') }
}
