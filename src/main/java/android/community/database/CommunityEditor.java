/*
 * Community persistence on top of the transaction operations. Four lookups return SQLDelight
 * queries: findCommunity a community row, findFolder a Boolean, loadCommunity a request-access
 * state and loadDraft a follow state. The writers take every column as a separate argument instead
 * of a row object, so callers pass the fields in the declared order.
 */
package android.community.database;

import app.storage.model.DbLocalizedString;
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy;
import com.calvinor.android.features.community.data.model.DbDriveFolder;
import com.calvinor.android.features.community.data.model.DbPostStatus;
import com.calvinor.android.features.community.data.model.DbPostType;
import com.calvinor.android.features.community.data.model.DbRenderingType;
import com.calvinor.android.database.model.DbTagLegacy;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

import java.util.List;

public interface CommunityEditor extends DatabaseTransactions {
    Query<DbCommunity> findCommunity(String communityId);

    Query<Boolean> findFolder(String folderId);

    Query<GetRequestAccessState> loadCommunity(String communityId);

    Query<GetFollowState> loadDraft(String draftId);

    void save();

    /**
     * spaceId comes last here and in setPrivacy, after the flags; the flags are boxed Booleans.
     */
    void setOptions(Boolean allowComments, Boolean allowLikes, Boolean isNotificationEnabled, String spaceId);

    void setPrivacy(Boolean isPublic, Boolean isRestricted, String spaceId);

    /**
     * No id is passed; title is a plain String with titleLocalized beside it. updateCommunity
     * instead takes spaceId first and a DbLocalizedString title, so arguments cannot be copied
     * between the two calls position for position.
     */
    void createCommunity(String title, Boolean isPublic, Boolean isRestricted, Boolean isHidden, Boolean isArchived, Boolean isFollowable, Boolean isDefault, Boolean isVisible, DbLocalizedString titleLocalized, DbDriveFolder driveFolder, Boolean allowComments, Boolean allowLikes, String content, Boolean isNotificationEnabled, Boolean isSearchable, List<DbPostStatus> pages, List<DbPostType> members, DbCommunityPrivacy rights, List<DbTagLegacy> tags, String avatarUrl, DbLocalizedString avatarStyle, DbLocalizedString header, DbRenderingType theme);

    /**
     * The parameters after spaceId keep createCommunity's order from isPublic onward, ending with
     * avatarUrl, avatarStyle, header and theme.
     */
    void updateCommunity(String spaceId, Boolean isPublic, Boolean isRestricted, Boolean isHidden, Boolean isArchived, Boolean isFollowable, Boolean isDefault, Boolean isVisible, DbLocalizedString title, DbDriveFolder driveFolder, Boolean allowComments, Boolean allowLikes, String content, Boolean isNotificationEnabled, Boolean isSearchable, List<DbPostStatus> pages, List<DbPostType> members, DbCommunityPrivacy rights, List<DbTagLegacy> tags, String avatarUrl, DbLocalizedString avatarStyle, DbLocalizedString header, DbRenderingType theme);
}
