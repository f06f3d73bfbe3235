/*
 * Action subclass with no data, identified only by its class.
 */
package app.content.model;

public final class EmptyAction extends Action {
}
