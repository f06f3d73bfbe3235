/*
 * Declares a fixed set of TokenType constants, each created as an ArticleId whose first argument
 * is the field's own name. INSTANCE is the sole instance, since the constructor is private. Most
 * constants use the four-argument ArticleId constructor with false, 2 and null. Five use the
 * two-argument form with true: PARAGRAPH, LINK_LABEL, LINK_DESTINATION, LINK_TITLE and LINK_TEXT.
 */
package markdown.token;

public final class TokenType2 {
    /**
     * Single shared instance; the class holds no instance state, so it carries nothing beyond the
     * static constants.
     */
    public static final TokenType2 INSTANCE = new TokenType2();

    /**
     * The four-argument form shared by most constants; a new constant in this group should pass
     * the same trailing arguments.
     */
    public static final TokenType MARKDOWN_FILE = new ArticleId("MARKDOWN_FILE", false, 2, null);

    public static final TokenType UNORDERED_LIST = new ArticleId("UNORDERED_LIST", false, 2, null);

    public static final TokenType ORDERED_LIST = new ArticleId("ORDERED_LIST", false, 2, null);

    public static final TokenType LIST_ITEM = new ArticleId("LIST_ITEM", false, 2, null);

    public static final TokenType BLOCK_QUOTE = new ArticleId("BLOCK_QUOTE", false, 2, null);

    public static final TokenType CODE_FENCE = new ArticleId("CODE_FENCE", false, 2, null);

    public static final TokenType CODE_BLOCK = new ArticleId("CODE_BLOCK", false, 2, null);

    public static final TokenType CODE_SPAN = new ArticleId("CODE_SPAN", false, 2, null);

    public static final TokenType HTML_BLOCK = new ArticleId("HTML_BLOCK", false, 2, null);

    /**
     * The two-argument form with true; PARAGRAPH and the four LINK_ label, destination, title and
     * text constants are the only fields built this way.
     */
    public static final TokenType PARAGRAPH = new ArticleId("PARAGRAPH", true);

    public static final TokenType EMPH = new ArticleId("EMPH", false, 2, null);

    public static final TokenType STRONG = new ArticleId("STRONG", false, 2, null);

    public static final TokenType LINK_DEFINITION = new ArticleId("LINK_DEFINITION", false, 2, null);

    public static final TokenType LINK_LABEL = new ArticleId("LINK_LABEL", true);

    public static final TokenType LINK_DESTINATION = new ArticleId("LINK_DESTINATION", true);

    public static final TokenType LINK_TITLE = new ArticleId("LINK_TITLE", true);

    public static final TokenType LINK_TEXT = new ArticleId("LINK_TEXT", true);

    public static final TokenType INLINE_LINK = new ArticleId("INLINE_LINK", false, 2, null);

    public static final TokenType FULL_REFERENCE_LINK = new ArticleId("FULL_REFERENCE_LINK", false, 2, null);

    public static final TokenType SHORT_REFERENCE_LINK = new ArticleId("SHORT_REFERENCE_LINK", false, 2, null);

    public static final TokenType IMAGE = new ArticleId("IMAGE", false, 2, null);

    public static final TokenType AUTOLINK = new ArticleId("AUTOLINK", false, 2, null);

    public static final TokenType SETEXT_1 = new ArticleId("SETEXT_1", false, 2, null);

    public static final TokenType SETEXT_2 = new ArticleId("SETEXT_2", false, 2, null);

    public static final TokenType ATX_1 = new ArticleId("ATX_1", false, 2, null);

    public static final TokenType ATX_2 = new ArticleId("ATX_2", false, 2, null);

    public static final TokenType ATX_3 = new ArticleId("ATX_3", false, 2, null);

    public static final TokenType ATX_4 = new ArticleId("ATX_4", false, 2, null);

    public static final TokenType ATX_5 = new ArticleId("ATX_5", false, 2, null);

    public static final TokenType ATX_6 = new ArticleId("ATX_6", false, 2, null);

    private TokenType2() {
    }
}
