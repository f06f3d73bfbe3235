package app.report4

/**
 * The report flow's use case: the services hand it out as their stream factory, and the report
 * view model passes it to its report and report-step middlewares.
 */
interface UserFeature
