package app.feature;

/**
 * Declares no members; only the type sets it apart from ContractMarker.
 */
public interface FeatureContract extends app.contracts.ContractMarker {}
