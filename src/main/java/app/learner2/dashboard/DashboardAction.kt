package app.learner2.dashboard

/**
 * What the learner statistics card asks of its view model: load the statistics once it shows, and
 * load them again when the page is refreshed.
 */
sealed class DashboardAction {
    object Load : DashboardAction()

    object RetryAction : DashboardAction()
}
