/*
 * Maps vote directions both ways between UserVote and StoredValue one to one; the exhaustive when
 * expressions stop compiling if either enum gains a value.
 */
package mapping2

import community.post.PostVoteSummary.UserVote
import votes.StoredValue

fun UserVote.toSourceDirection(): StoredValue =
    when (this) {
        UserVote.UP -> StoredValue.UP
        UserVote.DOWN -> StoredValue.DOWN
        UserVote.NONE -> StoredValue.NONE
    }


fun StoredValue.toDirection(): UserVote =
    when (this) {
        StoredValue.UP -> UserVote.UP
        StoredValue.DOWN -> UserVote.DOWN
        StoredValue.NONE -> UserVote.NONE
    }
