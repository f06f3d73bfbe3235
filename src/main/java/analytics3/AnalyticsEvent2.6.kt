package analytics3

sealed class AnalyticsEvent2(
  name: String,
  private val category: EventCategory? = null
) {

  private val name = name

  /**
   * Defaults to no parameters; subclasses override to supply the key/value pairs compared in
   * equals and shown in toString.
   */
  open fun params(): Map<String, String> {
    return mapOf()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Equality needs the same runtime class; a data class and an object with equal params() still
    // differ by class.
    if (javaClass != other?.javaClass) return false

    other as AnalyticsEvent2

    // Only params() are compared, so name and category never affect equality. Two
    // DocumentsSubLevelOpenLink values with the same nodeId are equal.
    if (params() != other.params()) return false

    return true
  }

  /**
   * Hash uses params() alone, matching equals: every parameterless event hashes as an empty map.
   */
  override fun hashCode(): Int {
    return params().hashCode()
  }

  override fun toString(): String {
    // Renders as, for example, "Android | News | Content details: { {content_id=42} }", with
    // params() wrapped in a second pair of braces.
    return name + ": { " + params().toString() + " }"
  }

  /**
   * Carries no parameters, so it has only the empty params() from the base class.
   */
  data object DocumentsSubLevel : AnalyticsEvent2("Android | Documents | Sub level")

  data class DocumentsSubLevelOpenLink(private val nodeId: String) : AnalyticsEvent2("Android | Documents | Sub level > Open Link") {
    override fun params(): Map<String, String> {
      return mapOf(
          "nodeId" to nodeId
      )
    }
  }

  /**
   * Category is optional; events built without one keep it null.
   */
  data object ContentDetailsSeeOriginal : AnalyticsEvent2("Android | News | Content details > See original", EventCategory.USER_ACTION)

  object ContentDetailsShareVia : AnalyticsEvent2("Android | News | Content details > Share via", EventCategory.USER_ACTION)

  object ContentDetailsOpenWebVersion : AnalyticsEvent2("Android | News | Content details > Open web version", EventCategory.USER_ACTION)

  object ContentDetailsReportContent : AnalyticsEvent2("Android | News | Content details > Report content", EventCategory.USER_ACTION)

  object ContentDetailsCopyLink : AnalyticsEvent2("Android | News | Content details > Copy link", EventCategory.USER_ACTION)

  data class ContentDetails(
    val contentId: String
  ) : AnalyticsEvent2("Android | News | Content details") {
    override fun params(): Map<String, String> {
      return mapOf("content_id" to contentId)
    }
  }

  data class ContentDetailsTranslate(
    val language: String
  ) : AnalyticsEvent2("Android | News | Content details > Translate", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      return mapOf("language" to language)
    }
  }

  data class ContentDetailsSave(
    val contentId: String
  ) : AnalyticsEvent2("Android | News | Content details > Save", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      return mapOf("content_id" to contentId)
    }
  }

  data class ContentDetailsUnsave(
    val contentId: String
  ) : AnalyticsEvent2("Android | News | Content details > Unsave", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      return mapOf("content_id" to contentId)
    }
  }

  data class ContentDetailsLike(
    val contentId: String
  ) : AnalyticsEvent2("Android | News | Content details > Like", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      return mapOf("content_id" to contentId)
    }
  }

  /**
   * Only contentId is required; the two ids default to null and are then absent from params().
   */
  data class ContentDetailsPlayVideoOpen(
    val playlistId: String? = null,
    val videoId: String? = null,
    val contentId: String
  ) : AnalyticsEvent2("Android | News | Content details > Open Play video", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      // Entries with a null value are left out.
      return mapOf(
          "playlist_id" to playlistId,
          "video_id" to videoId,
          "content_id" to contentId
      ).filterValues { it != null }.mapValues { it.value!! }
    }
  }

  data class ContentCommentPlayVideoOpen(
    val playlistId: String?,
    val videoId: String?,
    val contentId: String,
    val commentId: String
  ) : AnalyticsEvent2("Android | News | Content details > Open comment Play video", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      // Null playlistId or videoId drops that key, so ("p1", null, "c", "m") yields three entries:
      // playlist_id, content_id, comment_id.
      return mapOf(
          "playlist_id" to playlistId,
          "video_id" to videoId,
          "content_id" to contentId,
          "comment_id" to commentId
      ).filterValues { it != null }.mapValues { it.value!! }
    }
  }

  data class ContentCommentEdition(
    val contentId: String
  ) : AnalyticsEvent2("Android | News | Comment edit") {
    override fun params(): Map<String, String> {
      return mapOf(
          "content_id" to contentId
      )
    }
  }

  object ContentCommentReport : AnalyticsEvent2("Android | News | Content details > Report comment", EventCategory.USER_ACTION)

  /**
   * Unfollow and the two notification events below build the same parameter map and differ only in
   * name and class.
   */
  data class CommunityListUnfollow(
    val communityTab: String,
    val searchId: String?,
    val searchStatus: String?,
    val keyword: String?,
    val resultsCount: String?,
    val communityId: String?
  ) : AnalyticsEvent2("Android | Communities | Community list > Unfollow", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      // Only communities_tab is always present; the five nullable fields each add their key only
      // when non-null. The keys "status" and "keywords" differ from the property names.
      return mapOf(
          "communities_tab" to communityTab,
          "search_id" to searchId,
          "status" to searchStatus,
          "keywords" to keyword,
          "results_count" to resultsCount,
          "community_id" to communityId
      ).filterValues { it != null }.mapValues { it.value!! }
    }
  }

  data class CommunityListNotificationsEnable(
    val communityTab: String,
    val searchId: String?,
    val searchStatus: String?,
    val keyword: String?,
    val resultsCount: String?,
    val communityId: String?
  ) : AnalyticsEvent2("Android | Communities | Community list > Enable notifications", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      return mapOf(
          "communities_tab" to communityTab,
          "search_id" to searchId,
          "status" to searchStatus,
          "keywords" to keyword,
          "results_count" to resultsCount,
          "community_id" to communityId
      ).filterValues { it != null }.mapValues { it.value!! }
    }
  }

  data class CommunityListNotificationsDisable(
    val communityTab: String,
    val searchId: String?,
    val searchStatus: String?,
    val keyword: String?,
    val resultsCount: String?,
    val communityId: String?
  ) : AnalyticsEvent2("Android | Communities | Community list > Disable notifications", EventCategory.USER_ACTION) {
    override fun params(): Map<String, String> {
      return mapOf(
          "communities_tab" to communityTab,
          "search_id" to searchId,
          "status" to searchStatus,
          "keywords" to keyword,
          "results_count" to resultsCount,
          "community_id" to communityId
      ).filterValues { it != null }.mapValues { it.value!! }
    }
  }

  data class CommunityListView(
    val communityTab: String?,
    val searchId: String?
  ) : AnalyticsEvent2("Android | Communities | Community list") {
    override fun params(): Map<String, String> {
      // Both fields are nullable here, so params() can be empty when neither is set.
      return mapOf(
          "communities_tab" to communityTab,
          "search_id" to searchId
      ).filterValues { it != null }.mapValues { it.value!! }
    }
  }

}
