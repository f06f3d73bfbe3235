/*
 * Maps a target schema version to the migration object that moves a database from the previous
 * version to that one. getUpgrade is a single switch over versionTo: each case builds a new
 * migration bound to the given database, and nothing is cached between calls. Every value from 2
 * through 128 has its own case, so a caller moving from version a to version b requests a+1, a+2
 * and so on up to b. For example, going from 53 to 55 takes getUpgrade(db, 54) and then
 * getUpgrade(db, 55).
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Factory for instantiating upgrade processes.
 */
public abstract class UpgradeFactory {

    /**
     * Returns the SQL upgrade to execute when upgrading from 'versionTo' - 1 to 'versionTo'.
     *
     * @param database  the database to upgrade
     * @param versionTo the version to upgrade to
     * @return the new upgrade to execute
     * @throws IllegalArgumentException if no upgrade is declared for the given parameters
     */
    public static SchemaPlan getUpgrade(SQLiteDatabase database, int versionTo) {
        // The cases run contiguously from 2 to 128, and each returns a migration whose constructor
        // only stores the database. No SQL runs here; statements execute only when the caller
        // invokes migrate on the returned object. Adding a schema version means adding the next
        // case, 129, and leaving every earlier number in place.
        switch (versionTo) {
            // Step to version 2 creates the Accounts table. Because (account_name,
            // account_user_id) is unique with REPLACE, inserting the same name for the same user
            // again overwrites the earlier account row.
            case 2:
                return new AccountsTableMigration(database);

            case 3:
                return new AddUserContactColumns(database);

            case 4:
                return new AddUserLangColumn(database);

            case 5:
                return new CreateContentsTable(database);

            case 6:
                return new CreateContentFeedTables(database);

            case 7:
                return new CreateInstancesTable(database);

            case 8:
                return new CreateCustomersTable(database);

            case 9:
                return new AddUserApiProfileColumn(database);

            case 10:
                return new AddContentAuthorColumns(database);

            case 11:
                return new CreateCommentsTable(database);

            case 12:
                return new AddCustomerInstanceColumns(database);

            case 13:
                return new AddLikedColumns(database);

            case 14:
                return new AddCommentSyncInsertStateColumn(database);

            case 15:
                return new RebuildContentFeedContentsWithHighlight(database);

            case 16:
                return new CreateCommunities(database);

            case 17:
                return new CreateCommunityLists(database);

            case 18:
                return new CreatePostTables(database);

            case 19:
                return new AddCustomerFeatures(database);

            case 20:
                return new RebuildCommentsAndAddPostColumns(database);

            case 21:
                return new AddCommunityCanContribute(database);

            case 22:
                return new CreateMediaTables(database);

            case 23:
                return new AddCommunityDriveFolder(database);

            case 24:
                return new AddPostLinksMigration(database);

            case 25:
                return new PostMediaTypeMigration(database);

            case 26:
                return new CommentLinksMigration(database);

            // Steps 27 and 28 run no SQL: their migrate builds a snapshot marked without changes
            // rather than returning the default one. The cases must still be present. Without
            // them, getUpgrade(db, 27) would fall to the default branch and throw, and any upgrade
            // path crossing this version would stop.
            case 27:
                return new EmptyMigrationV27(database);

            // Same as version 27: a step that executes no statement, kept so that version 28 has
            // an entry.
            case 28:
                return new EmptyMigrationV28(database);

            // Step to version 29 creates the Comments_CommentMedias link table. Each (media,
            // comment) pair is unique with REPLACE, and its sync insert state defaults to 0 when
            // an insert omits it.
            case 29:
                return new CommentMediasTableMigration(database);

            case 30:
                return new AddPostEventAndTitleColumns(database);

            case 31:
                return new RebuildUsersTable(database);

            case 32:
                return new AddContentWriterColumn(database);

            case 33:
                return new AddCustomerCuratedStreamColumn(database);

            case 34:
                return new RebuildPostsTable(database);

            case 35:
                return new AddCommunityPostTypesColumn(database);

            case 36:
                return new AddPostRelevantCommentColumn(database);

            case 37:
                return new AddCommunityMarkRelevantColumn(database);

            case 38:
                return new AddCommunityPostStatusColumns(database);

            case 39:
                return new AddPostScoreColumns(database);

            case 40:
                return new CreateNotificationTables(database);

            case 41:
                return new AddUserMobileNotificationSetting(database);

            case 42:
                return new CreateSystemNotifications(database);

            case 43:
                return new EnableMobileNotificationsForUsers(database);

            case 44:
                return new AddNotificationParentGenericContent(database);

            case 45:
                return new RebuildNotificationsWithParentGenericContent(database);

            case 46:
                return new RebuildNotificationsTable(database);

            case 47:
                return new AddContentCanMarkRelevant(database);

            case 48:
                return new AddContentHasRelevantComment(database);

            case 49:
                return new AddNotificationChannel(database);

            case 50:
                return new AddCommunityFollowingMigration(database);

            case 51:
                return new NotificationCommentDetailsMigration(database);

            case 52:
                return new InstanceNameMigration(database);

            // Step to version 53 adds a nullable TEXT column customer_mobile_customization to
            // Customers. Rows that already exist read NULL there until they are rewritten.
            case 53:
                return new CustomerMobileCustomizationMigration(database);

            // Step to version 54 creates the StreamConfigurations table and its link table to
            // Contents, both using REPLACE on their unique keys.
            case 54:
                return new StreamConfigurationsTablesMigration(database);

            // Step to version 55 adds the nullable TEXT column customer_mobile_search_instance_ids
            // to Customers. Existing rows start with NULL.
            case 55:
                return new CustomerMobileSearchColumnMigration(database);

            case 56:
                return new DropContentFeedTables(database);

            case 57:
                return new AddContentLinkColumn(database);

            case 58:
                return new AddPostVersionColumn(database);

            case 59:
                return new RebuildCommunitiesTable(database);

            case 60:
                return new AddCommentVersionColumn(database);

            case 61:
                return new AddPostPermissionColumns(database);

            case 62:
                return new AddCommentPermissionColumns(database);

            case 63:
                return new CreateContentWidgetTables(database);

            case 64:
                return new AddContentWidgetPositionColumns(database);

            case 65:
                return new AddCommunityPermissionColumns(database);

            case 66:
                return new EmptyMigration(database);

            case 67:
                return new DropPostListTables(database);

            case 68:
                return new AddCommentStatus(database);

            case 69:
                return new NoOpMigration(database);

            case 70:
                return new RebuildCommentsWithStatus(database);

            case 71:
                return new AddUserAccountType(database);

            case 72:
                return new RebuildCustomersTable(database);

            case 73:
                return new PlaceholderMigrationV73(database);

            case 74:
                return new PlaceholderMigrationV74(database);

            case 75:
                return new PlaceholderMigrationV75(database);

            case 76:
                return new DeleteContentWidgetsMigration(database);

            case 77:
                return new AddCustomerGoogleAnalyticsIdMigration(database);

            case 78:
                return new AddContentTypeAndUrlMigration(database);

            case 79:
                return new AddPostUrlMigration(database);

            case 80:
                return new AddCommunityUrlMigration(database);

            case 81:
                return new PlaceholderMigrationF(database);

            case 82:
                return new PlaceholderMigrationG(database);

            case 83:
                return new AddMediaProviderMigration(database);

            case 84:
                return new PlaceholderMigrationI(database);

            case 85:
                return new CreateWidgetVideoMigration(database);

            case 86:
                return new PlaceholderMigrationK(database);

            case 87:
                return new MediasToDocumentsMigration(database);

            case 88:
                return new DocumentsRebuildMigration(database);

            case 89:
                return new BaselineMigration(database);

            case 90:
                return new ContentWidgetsRebuildMigration(database);

            case 91:
                return new ContentWidgetsWidgetItemMigration(database);

            case 92:
                return new WidgetVideoMigration(database);

            case 93:
                return new IdentityMigration(database);

            case 94:
                return new UsersSocialMigration(database);

            case 95:
                return new CustomersSocialSettingsMigration(database);

            case 96:
                return new CustomersSocialCapabilitiesMigration(database);

            case 97:
                return new PassThroughMigration(database);

            case 98:
                return new PlaceholderMigrationV98(database);

            case 99:
                return new PlaceholderMigrationV99(database);

            case 100:
                return new PlaceholderMigrationV100(database);

            case 101:
                return new PlaceholderMigrationV101(database);

            case 102:
                return new AddAccountCellUrlMigration(database);

            case 103:
                return new RebuildUsersMigration(database);

            case 104:
                return new AddPostTagsMigration(database);

            case 105:
                return new AddPostVisibleInCommunitiesDetailsMigration(database);

            case 106:
                return new AddCommunityCanPinMigration(database);

            case 107:
                return new AddPostPinnedInCommunitiesDetailsMigration(database);

            case 108:
                return new AddPostVisibleInCommunitiesCountMigration(database);

            case 109:
                return new RebuildPostsMigration(database);

            case 110:
                return new AddCommunityPrivacyMigration(database);

            case 111:
                return new CreateWidgetMandatoryReadMigration(database);

            case 112:
                return new AddWidgetMandatoryReadConfirmedMigration(database);

            case 113:
                return new CustomersRebuildMigration(database);

            case 114:
                return new PostsMentionsMigration(database);

            case 115:
                return new CommentsMentionsMigration(database);

            case 116:
                return new WidgetIframeTableMigration(database);

            case 117:
                return new CommunitiesPropertiesMigration(database);

            case 118:
                return new WidgetPlayTableMigration(database);

            case 119:
                return new CommunitiesSecuredRepositoryMigration(database);

            case 120:
                return new NotificationsActionCountMigration(database);

            case 121:
                return new ContentsThumbnailMigration(database);

            case 122:
                return new NoChangeMigration(database);

            case 123:
                return new NotificationsContentTextMigration(database);

            case 124:
                return new PlaceholderMigrationV124(database);

            case 125:
                return new PlaceholderMigrationV125(database);

            case 126:
                return new PlaceholderMigrationV126(database);

            case 127:
                return new AddContentIsLikable(database);

            case 128:
                return new PlaceholderMigrationV128(database);

            // Any versionTo without a case ends here: 1, 0, negatives and anything above 128, for
            // example 129. The exception message includes the number that was requested. No
            // migration object is returned in these cases, so the caller receives the
            // IllegalArgumentException instead of a plan.
            default:
                throw new IllegalArgumentException("getUpgrade called with"
                        + " bad versionTo parameter: "
                        + versionTo);
        }
    }
}
