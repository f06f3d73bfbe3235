package app.share

/**
 * What the owner did with a dashboard item on a social network (SocialDashboardItem's
 * sharedSocialNetwork); no caller reads a member of it yet.
 */
class Action
