package sync.requests;

import app.feed2.SyncOutcome;

import java.util.List;

/**
 * Runs user list and user feed downloads.
 */
public interface UserListSyncer {
    SyncOutcome syncUserFeed(String contentId, String widgetUserId, String cursor, List userFeedIds, int maxResults, List previousUserIds, String sortOrder);

    SyncOutcome syncUserList(String contentId, String widgetUserId, String cursor, int maxResults, List previousUserIds, List userListIds);
}
