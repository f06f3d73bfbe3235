package compose.snapshots;

import app.core.fn.Next;

/**
 * Immutable holder of two Next callbacks.
 */
public final class LayoutPair {
    private final Next first;
    private final Next second;

    public LayoutPair(Next next, Next next2) {
        this.first = next;
        this.second = next2;
    }

    public final Next getSecond() {
        return this.second;
    }

    public final Next getFirst() {
        return this.first;
    }
}
