package compose.snapshots;

import kotlin.jvm.functions.Function1;

/**
 * Immutable holder of two Next callbacks (app.core.fn.Next, a Kotlin function type: Function1 in Java).
 */
public final class LayoutPair {
    private final Function1 first;
    private final Function1 second;

    public LayoutPair(Function1 next, Function1 next2) {
        this.first = next;
        this.second = next2;
    }

    public final Function1 getSecond() {
        return this.second;
    }

    public final Function1 getFirst() {
        return this.first;
    }
}
