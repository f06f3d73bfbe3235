/*
 * Two Kotlin suspend loads in Java form, one of them taking an OwnerContext.
 */
package app.search3;

import app.model.owner.OwnerContext;

import kotlin.coroutines.Continuation;

public interface DataSource {
    Object load(Continuation continuation);

    Object loadWith(OwnerContext ownerContext, Continuation continuation);
}
