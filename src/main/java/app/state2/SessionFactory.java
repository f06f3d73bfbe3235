package app.state2;

import chat.ChatSession;

/**
 * Builds a chat session for a given uri and media type.
 */
public interface SessionFactory {
    ChatSession createSession(String uri, String mediaType);
}
