package community

/**
 * The communities' dependency module; the component holds it and hands it to the community
 * repository's factory.
 */
class CommunityModule
