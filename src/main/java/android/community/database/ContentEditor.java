package android.community.database;

import app.storage.model.DbLocalizedString;
import com.calvinor.android.features.community.data.model.DbPostStatus;
import com.calvinor.android.features.community.data.model.DbPostType;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

import java.util.List;

/**
 * The simple community row as a post's share stores it: createContent inserts or replaces it,
 * exists tells whether it is stored, update rewrites it.
 */
public interface ContentEditor extends DatabaseTransactions {
    void createContent(String communityId, String instanceId, List<DbPostStatus> postStatus, List<DbPostType> postTypes, String thumbnailUrl, DbLocalizedString title, DbLocalizedString url, Boolean isFollowing);

    Query<Boolean> exists(String communityId);

    /**
     * Parameter order differs from createContent, with the community's id last; callers must
     * follow this order.
     */
    void update(String instanceId, List<DbPostStatus> postStatus, List<DbPostType> postTypes, String thumbnailUrl, DbLocalizedString title, DbLocalizedString url, Boolean isFollowing, String communityId);
}
