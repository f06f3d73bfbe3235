/*
 * Stateless Action2 singleton; the private constructor makes INSTANCE the only instance.
 */
package app.event2;

import app.store3.Action2;

public final class ClearAction implements Action2 {
    public static final ClearAction INSTANCE = new ClearAction();

    private ClearAction() {
    }
}
