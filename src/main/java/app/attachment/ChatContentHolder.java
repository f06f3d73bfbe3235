/*
 * Builds one shared three-argument content function in the static initializer by passing the
 * stateless lambda singleton to d_2.c, and getContent returns that static field. The field is
 * public and not final, so a caller can replace it and later getContent calls return the
 * replacement.
 */
package app.attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import m0.l_2;

import u0.d_2;

public final class ChatContentHolder {
    public static Function3 content;
    public static final ChatContentHolder INSTANCE = new ChatContentHolder();

    static final class ChatContentLambda implements Function3 {
        public static final ChatContentLambda INSTANCE = new ChatContentLambda();

        ChatContentLambda() {
        }

        public final void render(boolean isStopped, l_2 composer, int $changed) {
            // Draws nothing; only skips the group when the composer allows it
            if (($changed & 17) == 16 && composer.i()) {
                composer.K();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            // A null or wrongly typed argument throws during unboxing before render runs;
            // otherwise the result is Unit.
            render(((Boolean) obj).booleanValue(), (l_2) obj2, ((Number) obj3).intValue());
            return Unit.INSTANCE;
        }
    }

    static {
        content = d_2.c(77583838, false, ChatContentLambda.INSTANCE);
    }

    public ChatContentHolder() {
    }

    public final Function3 getContent() {
        return content;
    }
}
