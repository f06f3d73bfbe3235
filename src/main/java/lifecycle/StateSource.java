/*
 * Exposes one query, isActive, reporting whether the source is currently active.
 */
package lifecycle;

public interface StateSource {

    boolean isActive();

}
