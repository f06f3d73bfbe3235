package app.state2;

/**
 * Builds a chat user's image URL from the user's id: a StringNormalizer under the name the chat
 * code imports.
 */
public interface Normalizer2 extends StringNormalizer {
}
