package analytics3

/** A screen whose content the user shares to a social network (AnalyticsListener.onSocialShare). */
interface Screen
