package repository;

/**
 * The organisation repository that the component hands to the localisation preferences; no caller
 * in the tree calls a member of it.
 */
public interface OrganizationRepository {
}
