package app.community

/** A member of a community, as its details list them. */
interface CommunityMember
