package app.database5

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

import database4.AppDatabase

/**
 * Generated SQLDelight database class. It has no public constructor and is reached only through
 * the AppDatabase interface. Every table below uses UNIQUE ... ON CONFLICT REPLACE, so a plain
 * INSERT acts as an upsert. SQLite makes this work by deleting each row that clashes and then
 * inserting the new one, so columns left out of the INSERT lose their old values.
 */
private class AppDatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), AppDatabase {

  /**
   * Runs only when a new database file is created. Any edit to a statement here must also be made
   * in the matching migration, or upgraded installs will have a different schema from fresh ones.
   */
  object CreateSchema : SqlDriver.Schema {
    /**
     * Each statement passes a null identifier and 0 bound parameters. Nothing is cached, and the
     * SQL text must not contain any '?' placeholders.
     */
    override fun create(driver: SqlDriver) {
      // One notification row per notification, organization and owner. A refreshed copy replaces
      // the whole row.
      driver.execute(null, """
          |CREATE TABLE dbNotification (
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    channel_type TEXT NOT NULL,
          |    creation_date INTEGER NOT NULL,
          |    description TEXT,
          |    is_read INTEGER NOT NULL,
          |    priority INTEGER,
          |    update_date INTEGER NOT NULL,
          |    comment TEXT,
          |    community TEXT,
          |    content TEXT,
          |    post TEXT,
          |    event TEXT,
          |    article TEXT,
          |    learning TEXT,
          |    sender TEXT,
          |    status TEXT NOT NULL,
          |    shareable_content TEXT,
          |    additional_context TEXT,
          |    api_notification_type TEXT,
          |    push_notification_type TEXT,
          |    action_count INTEGER,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // This table only lists which notifications appear in the "all" view. The notification
      // details live in dbNotification under the same three-part key.
      driver.execute(null, """
          |CREATE TABLE dbNotificationCenterAll (
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same shape as the "all" list but for unread entries. Marking a notification read does not
      // remove its row here by itself.
      driver.execute(null, """
          |CREATE TABLE dbNotificationCenterUnread (
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // The unread count is stored as TEXT. Code that reads it has to parse the value and handle
      // NULL.
      driver.execute(null, """
          |CREATE TABLE dbOwnerNotificationData (
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    unread_notifications_count TEXT,
          |
          |    UNIQUE (
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Uniqueness ignores system_notification_id. A second system notification for the same
      // notification, organization and owner replaces the first, even if its own id is different.
      driver.execute(null, """
          |CREATE TABLE dbSystemNotification (
          |    system_notification_id TEXT NOT NULL,
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    state TEXT,
          |    tag TEXT,
          |    update_date INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed by the template alone. Writing a tab with a stored template replaces that tab's uid,
      // kind and name.
      driver.execute(null, """
          |CREATE TABLE dbSearchTab (
          |    searchTab_template TEXT NOT NULL,
          |    searchTab_uid TEXT NOT NULL,
          |    searchTab_kind TEXT,
          |    searchTab_name TEXT,
          |
          |    UNIQUE (searchTab_template) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Its foreign keys point at dbInstance and dbUserProfile, which are created later. SQLite
      // only resolves foreign key targets when rows are written, so the order of creation is
      // accepted. content_can_like defaults to 1 when an INSERT leaves it out.
      driver.execute(null, """
          |CREATE TABLE dbContent (
          |    content_id TEXT NOT NULL,
          |    content_author_id TEXT,
          |    content_has_author INTEGER NOT NULL,
          |    content_has_publication_date INTEGER NOT NULL,
          |    content_comments_count INTEGER NOT NULL,
          |    content_type TEXT NOT NULL,
          |    content_url TEXT,
          |    content_has_comment_enabled INTEGER NOT NULL,
          |    content_can_comment INTEGER NOT NULL,
          |    content_can_mark_relevant INTEGER NOT NULL,
          |    content_instance_id TEXT NOT NULL,
          |    content_has_user_liked INTEGER NOT NULL,
          |    content_likes_count INTEGER NOT NULL,
          |    content_publication_date INTEGER,
          |    content_is_shareable INTEGER NOT NULL,
          |    content_writer_id TEXT,
          |    content_title TEXT NOT NULL,
          |    content_excerpt TEXT,
          |    content_external_link TEXT,
          |    content_tags_legacy TEXT,
          |    content_thumbnail_url TEXT,
          |    content_media_thumbnail TEXT,
          |    content_can_like INTEGER NOT NULL DEFAULT 1,
          |    content_user_reactions TEXT,
          |    content_reactions TEXT,
          |
          |    FOREIGN KEY(content_instance_id) REFERENCES dbInstance(instance_id),
          |    FOREIGN KEY(content_author_id) REFERENCES dbUserProfile(user_id),
          |    FOREIGN KEY(content_writer_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (content_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // A profile is unique per user and organization, so one user_id can have a row in each
      // organization.
      driver.execute(null, """
          |CREATE TABLE dbUserProfile (
          |    user_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    email TEXT,
          |    full_name TEXT,
          |    first_name TEXT,
          |    last_name TEXT,
          |    department_name TEXT,
          |    job_title TEXT,
          |    localisation_name TEXT,
          |    cover_picture_url TEXT,
          |    profile_picture_url TEXT,
          |    contact_fields TEXT,
          |    profile_fields TEXT,
          |    organization_chart TEXT,
          |    directory_id TEXT,
          |
          |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Holds data kept only on this device and never overwritten by profile syncs. It shares the
      // (user_id, organization_id) key with dbUserProfile but has no foreign key to it.
      driver.execute(null, """
          |CREATE TABLE dbUserProfileLocalData (
          |    user_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    last_displayed_at INTEGER,
          |
          |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Exactly one deep link configuration per organization. A newer one replaces the old.
      driver.execute(null, """
          |CREATE TABLE dbDeepLinkConfiguration (
          |    organization_id TEXT NOT NULL,
          |    default_social_tag_thumbnail TEXT NOT NULL,
          |    custom_domain TEXT NOT NULL,
          |    android_store_url TEXT NOT NULL,
          |    ios_store_url TEXT,
          |    ios_bundle_id TEXT,
          |    android_package_name TEXT,
          |    label TEXT,
          |
          |    UNIQUE (organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE dbInstance (
          |    instance_id TEXT NOT NULL,
          |    instance_name TEXT NOT NULL,
          |    instance_slug TEXT NOT NULL,
          |
          |    UNIQUE (instance_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // One configuration per id, organization and owner. Priority is required, but nothing in
      // this table enforces an order.
      driver.execute(null, """
          |CREATE TABLE dbMobileConfiguration (
          |    mobile_configuration_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    priority INTEGER NOT NULL,
          |    main_modules TEXT,
          |    explore_module TEXT,
          |    branding TEXT,
          |    notification_source_site_ids TEXT,
          |
          |    UNIQUE (
          |        mobile_configuration_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Both community_id and position are unique on their own. Inserting (C,3) removes C's old
      // row and whatever community held position 3. Each community gets one slot, and each slot
      // holds one community.
      driver.execute(null, """
          |CREATE TABLE dbCommunityWritablePosition (
          |    communityWritablePosition_community_id TEXT NOT NULL,
          |    communityWritablePosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityWritablePosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityWritablePosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityWritablePosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Position is not part of the key. Storing a file again in the same community and
      // organization updates its position.
      driver.execute(null, """
          |CREATE TABLE dbCommunityFile(
          |    file_id TEXT NOT NULL,
          |    community_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    position INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        file_id,
          |        community_id,
          |        organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Files are unique per organization, so the same file_id can exist under two organizations.
      driver.execute(null, """
          |CREATE TABLE dbFile (
          |    file_id TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    url TEXT NOT NULL,
          |    source TEXT,
          |    container_type TEXT,
          |    date INTEGER NOT NULL,
          |    size INTEGER,
          |    mime_type TEXT,
          |    organization_id TEXT NOT NULL,
          |    author TEXT,
          |
          |    UNIQUE (
          |        file_id,
          |        organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE dbPost (
          |    post_id TEXT NOT NULL,
          |    post_can_delete INTEGER,
          |    post_can_edit INTEGER,
          |    post_comment_count INTEGER,
          |    post_content TEXT,
          |    post_event_end_date INTEGER,
          |    post_event_start_date INTEGER,
          |    post_excerpt TEXT,
          |    post_files TEXT,
          |    post_images TEXT,
          |    post_attachment_count INTEGER NOT NULL,
          |    post_has_score_voting_system INTEGER,
          |    post_instance_name TEXT,
          |    post_is_liked INTEGER,
          |    post_is_question_answered INTEGER,
          |    post_likes_count INTEGER,
          |    post_score INTEGER,
          |    post_status TEXT,
          |    post_tag_legacy_ids TEXT,
          |    post_title TEXT,
          |    post_type TEXT,
          |    post_url TEXT,
          |    post_user_vote TEXT,
          |    post_version INTEGER,
          |    post_tag_legacy_details TEXT,
          |    post_visible_in_communities_count INTEGER,
          |    post_tags TEXT,
          |    post_mentions TEXT,
          |    post_mentions_details TEXT,
          |    post_can_mark_comment_as_relevant INTEGER,
          |    post_link TEXT,
          |    post_status_id TEXT,
          |    post_can_share INTEGER,
          |
          |    UNIQUE (post_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Like dbContent, this table references dbInstance before that table exists, and SQLite
      // allows this. Most flags are nullable INTEGER columns, so NULL means "not known" rather
      // than false.
      driver.execute(null, """
          |CREATE TABLE dbCommunity (
          |    community_id TEXT NOT NULL,
          |    community_can_contribute INTEGER,
          |    community_can_pin INTEGER,
          |    community_can_read_description INTEGER,
          |    community_can_read_posts INTEGER,
          |    community_description TEXT,
          |    community_drive_folder TEXT,
          |    community_instance_id TEXT NOT NULL,
          |    community_post_status TEXT,
          |    community_post_types TEXT,
          |    community_tags_legacy TEXT,
          |    community_thumbnail_url TEXT,
          |    community_title TEXT NOT NULL,
          |    community_url TEXT,
          |    community_can_follow INTEGER,
          |    community_privacy TEXT,
          |    community_is_following INTEGER,
          |    community_are_notifications_enabled INTEGER,
          |    community_can_request_access INTEGER,
          |    community_is_request_access_pending INTEGER,
          |    community_has_dashboard INTEGER,
          |    community_has_secured_repository INTEGER,
          |    community_navigation TEXT,
          |    community_rendering_type TEXT,
          |
          |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
          |    UNIQUE (community_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Both uniqueness rules apply within a single community. A community can't hold the same
      // post twice or two posts at one position. Pinned lists for different communities never
      // clash with each other.
      driver.execute(null, """
          |CREATE TABLE dbCommunityPinnedPostPosition (
          |    communityPinnedPostPosition_post_id TEXT NOT NULL,
          |    communityPinnedPostPosition_community_id TEXT NOT NULL,
          |    communityPinnedPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (
          |        communityPinnedPostPosition_community_id,
          |        communityPinnedPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        communityPinnedPostPosition_community_id,
          |        communityPinnedPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same rule as the writable list: one position per community and one community per position.
      // A clashing insert silently evicts the earlier holder.
      driver.execute(null, """
          |CREATE TABLE dbCommunityFollowedPosition (
          |    communityFollowedPosition_community_id TEXT NOT NULL,
          |    communityFollowedPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityFollowedPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityFollowedPosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityFollowedPosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // This table has two separate single-column UNIQUE constraints, each with REPLACE, so one
      // insert can remove two old rows. Example: with (A,1) and (B,2) stored, inserting (A,2)
      // deletes both and leaves only (A,2). Post A moves to position 2, and post B leaves the
      // feed.
      driver.execute(null, """
          |CREATE TABLE dbFeedPostPosition (
          |    feedPostPosition_post_id TEXT NOT NULL,
          |    feedPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
          |    UNIQUE (
          |        feedPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        feedPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same one-to-one position rule again. Writing a full ordering row by row can drop
      // communities if positions overlap before the old rows are cleared.
      driver.execute(null, """
          |CREATE TABLE dbCommunityAllPosition (
          |    communityAllPosition_community_id TEXT NOT NULL,
          |    communityAllPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityAllPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityAllPosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityAllPosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same pair of per-community rules as the pinned positions. Inserting (P,C,5) removes any
      // row for P in C and any row at position 5 in C.
      driver.execute(null, """
          |CREATE TABLE dbCommunityPostPosition (
          |    communityPostPosition_post_id TEXT NOT NULL,
          |    communityPostPosition_community_id TEXT NOT NULL,
          |    communityPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (
          |        communityPostPosition_community_id,
          |        communityPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        communityPostPosition_community_id,
          |        communityPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // A post shared to one community keeps one row. Sharing it again replaces the row, including
      // its pinned and origin values.
      driver.execute(null, """
          |CREATE TABLE dbPostShare (
          |    postShare_post_id TEXT NOT NULL,
          |    postShare_community_id TEXT NOT NULL,
          |    postShare_author_id TEXT,
          |    postShare_posted_at INTEGER,
          |    postShare_pinned INTEGER NOT NULL,
          |    postShare_origin INTEGER NOT NULL,
          |
          |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
          |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE dbAppDirectory (
          |    appDirectory_id TEXT NOT NULL,
          |    appDirectory_name TEXT,
          |    appDirectory_favorites INTEGER NOT NULL,
          |
          |    UNIQUE (appDirectory_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // The directory reference sits on the column itself and can be NULL. An entry with no
      // directory is allowed.
      driver.execute(null, """
          |CREATE TABLE dbAppDirectoryEntry (
          |    appDirectoryEntry_id TEXT NOT NULL,
          |    appDirectoryEntry__appDirectory_id TEXT REFERENCES dbAppDirectory(appDirectory_id),
          |    appDirectoryEntry_link TEXT NOT NULL,
          |    appDirectoryEntry_tags TEXT NOT NULL,
          |    appDirectoryEntry_name TEXT NOT NULL,
          |    appDirectoryEntry_thumbnail TEXT,
          |    appDirectoryEntry_type TEXT NOT NULL,
          |
          |    UNIQUE (appDirectoryEntry_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Comment ids are unique only together with the type and id of the entity they belong to.
      // The same comment_id can exist under two different entities.
      // comment_internal_flag_to_delete defaults to 0.
      driver.execute(null, """
          |CREATE TABLE dbComment (
          |    comment_id TEXT NOT NULL,
          |    comment_commentable_entity_type TEXT NOT NULL,
          |    comment_commentable_entity_id TEXT NOT NULL,
          |    comment_parent_id TEXT,
          |    comment_has_comment_enabled INTEGER NOT NULL,
          |    comment_comments_count INTEGER NOT NULL,
          |    comment_has_user_liked INTEGER NOT NULL,
          |    comment_likes_count INTEGER NOT NULL,
          |    comment_files TEXT,
          |    comment_images TEXT,
          |    comment_link TEXT,
          |    comment_author_id TEXT,
          |    comment_can_edit INTEGER NOT NULL,
          |    comment_can_hide INTEGER NOT NULL,
          |    comment_status TEXT,
          |    comment_is_marked_as_relevant INTEGER NOT NULL,
          |    comment_created_at INTEGER,
          |    comment_instance_id TEXT NOT NULL,
          |    comment_mentions TEXT,
          |    comment_mentions_details TEXT,
          |    comment_is_sub_comment INTEGER NOT NULL,
          |    comment_text TEXT,
          |    comment_internal_flag_to_delete INTEGER DEFAULT 0,
          |    comment_user_reactions TEXT,
          |    comment_reactions TEXT,
          |
          |    FOREIGN KEY(comment_author_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (comment_id, comment_commentable_entity_type, comment_commentable_entity_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // One entry per resource item, organization and owner. Saving the same item again replaces
      // it, including its consultation_date.
      driver.execute(null, """
          |CREATE TABLE dbSavedItemEntry (
          |    resource_item_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    id TEXT NOT NULL,
          |    consultation_date INTEGER NOT NULL,
          |    resource_item_type TEXT,
          |    additional_data TEXT,
          |    UNIQUE (
          |        resource_item_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // The entry_id is the link to dbSavedItemEntry. No foreign key enforces that link.
      driver.execute(null, """
          |CREATE TABLE dbSavedItem (
          |    entry_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        entry_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // playVideo_organization_id can be NULL. Rows with a NULL organization never clash under the
      // composite UNIQUE rule, because SQLite treats each NULL as distinct.
      driver.execute(null, """
          |CREATE TABLE dbPlayVideoPreview (
          |    playVideo_id TEXT PRIMARY KEY,
          |    playVideo_author TEXT,
          |    playVideo_create_date INTEGER NOT NULL,
          |    playVideo_description TEXT,
          |    playVideo_site_id TEXT NOT NULL,
          |    playVideo_status TEXT NOT NULL,
          |    playVideo_thumbnails TEXT NOT NULL,
          |    playVideo_title TEXT NOT NULL,
          |    playVideo_update_date INTEGER NOT NULL,
          |    playVideo_view_count INTEGER NOT NULL,
          |    playVideo_organization_id TEXT,
          |    playVideo_duration INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        playVideo_id,
          |        playVideo_organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // A video can appear in several sites and organizations, each with its own position.
      // Position is not unique, so two videos may share one.
      driver.execute(null, """
          |CREATE TABLE dbGalleryVideo(
          |    video_id TEXT NOT NULL,
          |    site_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    position INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        video_id,
          |        site_id,
          |        organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE dbRaltaVanData (
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    has_pending_reports INTEGER,
          |
          |    UNIQUE (
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same key as saved entries: revisiting an item replaces its row instead of adding a new
      // one.
      driver.execute(null, """
          |CREATE TABLE dbHistoryEntry (
          |    resource_item_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    id TEXT NOT NULL,
          |    consultation_date INTEGER NOT NULL,
          |    resource_item_type TEXT,
          |    additional_data TEXT,
          |
          |    UNIQUE (
          |        resource_item_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Points to dbHistoryEntry by entry_id, and no foreign key enforces it.
      driver.execute(null, """
          |CREATE TABLE dbHistoryCenterRecent (
          |    entry_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        entry_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // The views further down join through this one, so it must be created first. It exposes only
      // the basic columns of dbUserProfile.
      driver.execute(null, """
          |CREATE VIEW dbUserSimpleView AS SELECT
          |    dbUserProfile.user_id AS userSimple_user_id,
          |    dbUserProfile.organization_id AS userSimple_organization_id,
          |    dbUserProfile.email AS userSimple_email ,
          |    dbUserProfile.full_name AS userSimple_full_name ,
          |    dbUserProfile.first_name AS userSimple_first_name ,
          |    dbUserProfile.last_name AS userSimple_last_name ,
          |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
          |FROM dbUserProfile
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE VIEW dbCommunitySimpleView AS SELECT
          |    dbCommunity.community_id AS communitySimple_id,
          |    dbCommunity.community_instance_id AS communitySimple_instance_id,
          |    dbCommunity.community_post_status AS communitySimple_post_status,
          |    dbCommunity.community_post_types AS communitySimple_post_types,
          |    dbCommunity.community_thumbnail_url AS communitySimple_thumbnail_url,
          |    dbCommunity.community_title AS communitySimple_title,
          |    dbCommunity.community_url AS communitySimple_url
          |FROM dbCommunity
          """.trimMargin(), 0)
      // The LEFT JOIN keeps a comment whose author is null or not stored; its author columns come
      // back NULL. The join matches on user_id alone, and a profile is unique per (user_id,
      // organization_id). So a user stored under two organizations makes the comment appear twice.
      // comment_internal_flag_to_delete is not exposed by this view.
      driver.execute(null, """
          |CREATE VIEW dbCommentView AS SELECT
          |    dbComment.comment_id,
          |    dbComment.comment_commentable_entity_type,
          |    dbComment.comment_commentable_entity_id,
          |    dbComment.comment_parent_id,
          |    dbComment.comment_has_comment_enabled,
          |    dbComment.comment_comments_count,
          |    dbComment.comment_has_user_liked,
          |    dbComment.comment_likes_count,
          |    dbComment.comment_files,
          |    dbComment.comment_images,
          |    dbComment.comment_link,
          |    dbComment.comment_author_id,
          |    dbComment.comment_can_edit,
          |    dbComment.comment_can_hide,
          |    dbComment.comment_status,
          |    dbComment.comment_is_marked_as_relevant,
          |    dbComment.comment_created_at,
          |    dbComment.comment_instance_id,
          |    dbComment.comment_mentions,
          |    dbComment.comment_mentions_details,
          |    dbComment.comment_is_sub_comment,
          |    dbComment.comment_text,
          |    dbComment.comment_user_reactions,
          |    dbComment.comment_reactions,
          |
          |    AUTHOR.userSimple_organization_id AS comment_author_organization_id,
          |    AUTHOR.userSimple_email AS comment_author_email,
          |    AUTHOR.userSimple_full_name AS comment_author_full_name,
          |    AUTHOR.userSimple_first_name AS comment_author_first_name,
          |    AUTHOR.userSimple_last_name AS comment_author_last_name,
          |    AUTHOR.userSimple_profile_picture_url AS comment_author_profile_picture_url
          |
          |    FROM dbComment
          |    LEFT JOIN dbUserSimpleView AS AUTHOR
          |    ON dbComment.comment_author_id = AUTHOR.userSimple_user_id
          """.trimMargin(), 0)
      // This view uses three LEFT JOINs, so a content row is returned even when the author, writer
      // or instance is missing; the joined columns are then NULL. The author and writer joins
      // match on user_id only. Duplicate profiles across organizations therefore multiply the
      // rows. Example: an author stored in 2 organizations and a writer stored in 3 give 6 rows.
      driver.execute(null, """
          |CREATE VIEW dbContentView AS SELECT
          |    dbContent.content_id,
          |    dbContent.content_author_id,
          |    dbContent.content_has_author,
          |    dbContent.content_has_publication_date,
          |    dbContent.content_comments_count,
          |    dbContent.content_type,
          |    dbContent.content_url,
          |    dbContent.content_has_comment_enabled,
          |    dbContent.content_can_comment,
          |    dbContent.content_can_mark_relevant,
          |    dbContent.content_instance_id,
          |    dbContent.content_has_user_liked,
          |    dbContent.content_likes_count,
          |    dbContent.content_publication_date,
          |    dbContent.content_is_shareable,
          |    dbContent.content_writer_id,
          |    dbContent.content_title,
          |    dbContent.content_excerpt,
          |    dbContent.content_external_link,
          |    dbContent.content_tags_legacy,
          |    dbContent.content_thumbnail_url,
          |    dbContent.content_media_thumbnail,
          |    dbContent.content_can_like,
          |    dbContent.content_user_reactions,
          |    dbContent.content_reactions,
          |
          |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
          |    AUTHOR.userSimple_email AS content_author_email,
          |    AUTHOR.userSimple_full_name AS content_author_full_name,
          |    AUTHOR.userSimple_first_name AS content_author_first_name,
          |    AUTHOR.userSimple_last_name AS content_author_last_name,
          |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
          |
          |    WRITER.userSimple_organization_id AS content_writer_organization_id,
          |    WRITER.userSimple_email AS content_writer_email,
          |    WRITER.userSimple_full_name AS content_writer_full_name,
          |    WRITER.userSimple_first_name AS content_writer_first_name,
          |    WRITER.userSimple_last_name AS content_writer_last_name,
          |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
          |
          |    dbInstance.instance_name AS content_instance_name,
          |    dbInstance.instance_slug AS content_instance_slug
          |
          |    FROM dbContent
          |    LEFT JOIN dbUserSimpleView AS AUTHOR
          |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
          |
          |    LEFT JOIN dbUserSimpleView AS WRITER
          |    ON dbContent.content_writer_id = WRITER.userSimple_user_id
          |
          |    LEFT JOIN dbInstance
          |    ON dbContent.content_instance_id = dbInstance.instance_id
          """.trimMargin(), 0)
    }
  }
}
