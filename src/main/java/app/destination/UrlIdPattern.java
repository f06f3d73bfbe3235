/*
 * Maps each kind of URL path segment to a regular expression, and toString renders a constant as a
 * Java named capture group, "(?<Name>regex)", so each matched segment can be read back by the
 * constant's name.
 */
package app.destination;

public enum UrlIdPattern {
    /**
     * The inner parentheses add an unnamed capturing group nested inside the named group.
     */
    Reserved("(admin|access-denied|content|details|edit|login|logout|ls|new|news|progress|registration|search|settings|view)"),
    ConnectorId("[0-9a-zA-Z-]+"),
    OrganizationId("[0-9]+"),
    SiteSlug("[0-9a-zA-Z-]+"),
    UserId("[0-9]+"),
    PostId("[0-9]+"),
    CommunitySlug("[0-9a-zA-Z-]+"),
    CommunityId("[0-9]+"),
    ContentId("[0-9]+"),
    ContentSlug("[0-9a-zA-Z-]+"),
    ArticleId("[0-9a-zA-Z-]+"),
    EventId("[0-9a-zA-Z-]+"),
    VideoId("[0-9a-zA-Z-]+"),
    PlaylistId("[0-9a-zA-Z-]+"),
    EnrollmentId("[0-9a-zA-Z-]+"),
    LearningId("[0-9a-zA-Z-]+"),
    SpaceSlug("[0-9a-zA-Z-]+"),
    SpaceId("[0-9]+"),
    /**
     * Matches any run of characters, including slashes and the empty string.
     */
    Url(".*"),
    MicroAppId("[0-9]+");

    private final String regex;

    UrlIdPattern(String regex) {
        this.regex = regex;
    }

    // Named capture group: the constant's name wrapping its pattern
    @Override
    public String toString() {
        // Java group names must start with a letter and contain only letters and digits; every
        // constant name here qualifies, so an underscore in a new constant's name would break
        // pattern compilation.
        return "(?<" + name() + ">" + regex + ")";
    }
}
