package app.player;

import app.core.fn.l_2;

/**
 * Function that forwards its stored session id.
 */
public final class SessionIdFunction implements l_2 {
    public final int sessionId;

    public SessionIdFunction(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument type has no instances, so null is always passed on.
        return ChannelMode.create(this.sessionId, null);
    }
}
