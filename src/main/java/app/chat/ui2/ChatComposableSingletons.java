/*
 * Caches one p_2, built at class load from CustomMessagesLambda.INSTANCE under key -1931530593,
 * which is the key that lambda's trace call also uses; getLambda_1 returns it.
 */
package app.chat.ui2;

import app.core.fn.p_2;

public final class ChatComposableSingletons {
    public static final ChatComposableSingletons INSTANCE = new ChatComposableSingletons();
    private static p_2 lambda_1 = u0.d_2.c(
            -1931530593,
            false,
            CustomMessagesLambda.INSTANCE);

    public final p_2 getLambda_1() {
        return lambda_1;
    }
}
