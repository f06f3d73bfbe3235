package app.community

/** A group of the statuses that a community's posts can take. */
interface PostStatusOptionGroup
