package socialsigninstate

/**
 * The states of a social network sign-in (socialsignin.ContentDetailsPresenter): the activity finishes on
 * [Initial] (cancelled), [Loading] (failed, with the error to show) and [Done]; the fragment shows the others.
 */
sealed class ArticleId {
    /** The user left the sign-in. */
    object Initial : ArticleId()

    /** Waiting for the back end: the authorize page's address, or the sign-in's completion. */
    object OnData : ArticleId()

    /** The network's authorize page to show in the web view. */
    data class NoResults(val url: String) : ArticleId()

    /** The sign-in failed; null when the back end gave no message. */
    data class Loading(val errorMessage: String?) : ArticleId()

    /** The network account is linked. */
    object Done : ArticleId()
}
