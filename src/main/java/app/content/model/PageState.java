/*
 * Abstract base with no state; it has only a public no-argument constructor.
 */
package app.content.model;

public abstract class PageState {
    public PageState() {
    }
}
