/*
 * Declares element type, name and an initialize method for implementers.
 */
package markdown.token.kind;

import elements.ElementType;

public interface TokenSource {
    ElementType getElementType();

    String getName();

    void initialize();
}
