package app.community

/** One tab of a community's own navigation. */
interface CommunityNavigationTab
