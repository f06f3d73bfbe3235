/*
 * Abstract class with no members; it declares nothing for subclasses.
 */
package app.content.model;

public abstract class PagingBase {


}
