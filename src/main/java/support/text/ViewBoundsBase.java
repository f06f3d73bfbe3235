/*
 * Empty abstract type with no fields or methods, usable only as a superclass.
 */
package support.text;

public abstract class ViewBoundsBase {
}
