/*
 * Supplies a fixed set of token glue rules. Every getItems call builds a new list of new rule
 * objects: a TypeArgumentGlue for LT tokens, then colon, double-token, parenthesized and chain
 * glues, and finally a delimiter rule around an asterisk glue.
 */
package app.pager.core;

import markdown.token.TokenTypes;

import java.util.List;

import app.collections.CollectionsKt;

import app.glue.DelimiterGlueRule;
import app.glue.ItemProvider;
import app.glue.TokenGlueRule;

import app.text.glue.AsteriskDelimiterGlue;
import app.glue.rules.ChainGlue;
import app.text.glue.ColonTokenGlue;
import app.text.glue.DoubleTokenGlue;
import app.text.glue.ParenthesizedGlue;
import app.text.glue.TypeArgumentGlue;

public final class DefaultHandler extends ItemProvider {

    /**
     * The package-private constructor limits creation to app.pager.core, where BaseConfig makes
     * one.
     */
    DefaultHandler() {
    }

    @Override
    public List getItems() {
        // Fresh instances on each call mean callers never share rule objects.
        return CollectionsKt.listOf(new TokenGlueRule[]{
                new TypeArgumentGlue(CollectionsKt.singletonList(TokenTypes.LT)),
                new ColonTokenGlue(),
                new DoubleTokenGlue(),
                new ParenthesizedGlue(),
                new ChainGlue(),
                new DelimiterGlueRule(new AsteriskDelimiterGlue())
        });
    }
}
