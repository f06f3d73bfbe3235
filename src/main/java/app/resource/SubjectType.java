/*
 * Kinds of subject: a community, a piece of content, or a post.
 */
package app.resource;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum SubjectType {
    COMMUNITY,
    CONTENT,
    POST;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
