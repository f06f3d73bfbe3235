package app.feature;

/**
 * Declares no members; only the type sets it apart from Contract.
 */
public interface FeatureContract extends app.contract.Contract {}
