/*
 * Marker type for field sources listed as parts of ContentDetailsPresenter.
 */
package fielddef;

public interface ConnectedUser extends FieldSource {}
