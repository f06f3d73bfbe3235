package app.state2;

import chat.SessionResult;

/**
 * Looks up the chat session's owner for an account of an organization.
 */
public interface SessionFactory {
    SessionResult createSession(String ownerId, String organizationId);
}
