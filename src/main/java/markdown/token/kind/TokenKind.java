/*
 * Declares no members, so implementing it adds no methods.
 */
package markdown.token.kind;

public interface TokenKind {
}
