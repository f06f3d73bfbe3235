/*
 * Supplies the text style as a Next function.
 */
package markdown2;

import app.core.fn.Next;

public interface TextStyleProvider {
    Next getTextStyle();
}
