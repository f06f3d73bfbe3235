/*
 * Marker sub-interface of Action that declares no members of its own.
 */
package app.contracts;

import app.store3.Action;

public interface ContractMarker extends Action {}
