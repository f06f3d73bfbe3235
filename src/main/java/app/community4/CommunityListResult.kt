package app.community4

import app.community.Community

/**
 * Either an error message, or the fetched communities plus an optional cursor for the next page.
 */
sealed class CommunityListResult {
  data class CommunityListFailure(val error: String) : CommunityListResult()

  data class CommunityListSuccess(val communities: List<Community>, val cursor: String?) :
    CommunityListResult()
}
