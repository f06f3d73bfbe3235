/*
 * Contract for downloading a user list or a user feed for a content item and widget user, with an
 * optional cursor, a result limit and previously seen user ids.
 */
package sync.requests;

import app.feed2.UserListResult;

import java.util.List;

public interface UserListSyncer {
    UserListResult syncUserFeed(String contentId, String widgetUserId, String cursor, List userFeedIds, int maxResults, List previousUserIds, String sortOrder);

    UserListResult syncUserList(String contentId, String widgetUserId, String cursor, int maxResults, List previousUserIds, List userListIds);
}
