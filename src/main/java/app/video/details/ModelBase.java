/*
 * Empty abstract base type with no members.
 */
package app.video.details;

public abstract class ModelBase {
}
