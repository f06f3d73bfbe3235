package app.conversation;

import e81.h_2;

import app.data.Repository;

import java.util.List;

import app.content13.FollowStatus;
import app.content13.MembershipStatus;
import app.content13.Space;
import app.content13.SpaceId;
import app.content13.SpaceLocator;
import app.listing.kind.ListingKind;

/**
 * Conversation operations on top of the repository; conversations are addressed by SpaceId.
 */
public interface ConversationActions extends Repository {

    void addParticipants(SpaceId spaceId, List list);

    h_2 observeConversation(SpaceLocator locator);

    /**
     * Loads the messages of one conversation for the given listing kind, while observeMessages
     * watches them.
     */
    h_2 loadMessages(SpaceId conversationId, ListingKind listingKind);

    h_2 observeMessages(SpaceId conversationId);

    void updateSettings(SpaceId spaceId, FollowStatus status);

    /**
     * Removes the given user ids from the conversation, the counterpart of addParticipants.
     */
    void removeParticipants(SpaceId spaceId, List<String> userIds);

    void markRead(SpaceId spaceId);

    /**
     * Records the last access per listing kind, so the same conversation can hold several values.
     */
    void updateLastAccess(SpaceId conversationId, ListingKind listingKind);

    void updateStatus(SpaceId spaceId, MembershipStatus status);

    void updateParticipants(SpaceId spaceId, ListingKind listingKind, List<String> list);

    void handleEvent(Space aSpace);

    void archiveConversation(SpaceId spaceId);

    void sendMessages(List list);

    void clearCache();
}
