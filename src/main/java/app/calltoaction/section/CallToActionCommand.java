/*
 * Marker interface narrowing Action for call-to-action commands; it declares no methods.
 */
package app.calltoaction.section;

import app.store3.Action;

public interface CallToActionCommand extends Action {}
