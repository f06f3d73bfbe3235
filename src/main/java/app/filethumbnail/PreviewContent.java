/*
 * Holds the preview lambda built from ContentLambda.INSTANCE for callers that need a Reducer.
 */
package app.filethumbnail;

import app.core.fn.Reducer;

import lambdas.LambdaInstances;

public final class PreviewContent {

    public static final PreviewContent INSTANCE = new PreviewContent();

    public static Reducer content = LambdaInstances.create(-2085146422, false, ContentLambda.INSTANCE);

    /**
     * Returns whatever the static content field holds at the time of the call.
     */
    public final Reducer getContent() {
        return content;
    }
}
