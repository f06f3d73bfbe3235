/*
 * Empty base class that the other Action subclasses here extend.
 */
package app.content.model;

public abstract class Action {
}
