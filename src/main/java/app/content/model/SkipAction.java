/*
 * Action without fields, distinguished from other actions only by its class.
 */
package app.content.model;

public final class SkipAction extends Action {
}
