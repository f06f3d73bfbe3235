/*
 * Pairs a SearchChannelCommand context with a string-to-raw-Map variable lookup.
 */
package text.expansion;

import java.util.Map;

import command.SearchChannelCommand;

public interface ExpressionContext {
    SearchChannelCommand getContext();

    Map resolveVariables(String str);
}
