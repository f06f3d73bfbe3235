/*
 * Declares the operations on conversations, most of them addressed by a SpaceId; sendMessages,
 * handleEvent and clearCache take none. Three methods return a Flow that callers collect for the
 * conversation, its loaded messages or its posts. The rest return void and give the caller no
 * result.
 */
package app.conversation;

import kotlinx.coroutines.flow.Flow;

import app.data.Repository;

import java.util.List;

import app.content13.ContentItem;
import app.content13.ContentNode;
import app.content13.FollowStatus;
import app.content13.MembershipStatus;
import app.content13.Space;
import app.content13.SpaceId;
import app.content13.SpaceLocator;
import app.listing.kind.ListingKind;

public interface ConversationActions extends Repository {

    void addParticipants(SpaceId spaceId, List<ContentNode> list);

    Flow<Space> observeConversation(SpaceLocator locator);

    Flow<List<ContentItem>> loadMessages(SpaceId conversationId, ListingKind listingKind);

    Flow<List<ContentItem.Post>> observeMessages(SpaceId conversationId);

    void updateSettings(SpaceId spaceId, FollowStatus status);

    /**
     * Adding participants takes ContentNode items, while removing and updating them take
     * ContentItem, so the same list cannot be passed to both.
     */
    void removeParticipants(SpaceId spaceId, List<ContentItem> blocks);

    void markRead(SpaceId spaceId);

    void updateLastAccess(SpaceId conversationId, ListingKind listingKind);

    void updateStatus(SpaceId spaceId, MembershipStatus status);

    void updateParticipants(SpaceId spaceId, ListingKind listingKind, List<ContentItem> list);

    void handleEvent(Space aSpace);

    void archiveConversation(SpaceId spaceId);

    void sendMessages(List<ContentItem> list);

    void clearCache();
}
