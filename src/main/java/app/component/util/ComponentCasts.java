/*
 * Resolves a component holder to a requested class, unwrapping managers until a provider is
 * reached.
 */
package app.component.util;

import app.component.core.ComponentProvider;

import app.component.core.ComponentManager;

public abstract class ComponentCasts {
    public static Object castTo(Object component, Class componentClass) {
        if (component instanceof ComponentProvider) {
            return componentClass.cast(component);
        }
        if (component instanceof ComponentManager) {
            // Recursion follows getComponent through nested managers. The cast happens only at the
            // provider, where Class.cast throws ClassCastException on a mismatch.
            return castTo(((ComponentManager) component).getComponent(), componentClass);
        }
        throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", component.getClass(), ComponentProvider.class, ComponentManager.class));
    }
}
