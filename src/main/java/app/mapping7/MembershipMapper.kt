/*
 * Converts a space membership and its request status between the domain and database models; the
 * status is the only field carried over, and each status maps to its same-named counterpart.
 */
package app.mapping7

import app.content13.MembershipStatus
import app.content13.SpaceMembership
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceMembershipRequestStatus as SpaceMembershipRequestStatus

internal fun SpaceMembership.mapMembership(): DbSpaceMembership {
  return DbSpaceMembership(
    status = status.mapMembershipStatus(),
  )
}

/**
 * The when is exhaustive, so a status added to either enum must be mapped here and in
 * mapMembershipStatusToDto.
 */
internal fun MembershipStatus.mapMembershipStatus(): SpaceMembershipRequestStatus {
  return when (this) {
    MembershipStatus.NONE -> SpaceMembershipRequestStatus.NONE
    MembershipStatus.PENDING -> SpaceMembershipRequestStatus.PENDING
    MembershipStatus.ACCEPTED -> SpaceMembershipRequestStatus.ACCEPTED
    MembershipStatus.REJECTED -> SpaceMembershipRequestStatus.REJECTED
  }
}

/**
 * Inverse of mapMembership, so a round trip gives back the same status.
 */
internal fun DbSpaceMembership.mapMembershipToDto(): SpaceMembership {
  return SpaceMembership(status = status.mapMembershipStatusToDto())
}

internal fun SpaceMembershipRequestStatus.mapMembershipStatusToDto(): MembershipStatus {
  return when (this) {
    SpaceMembershipRequestStatus.NONE -> MembershipStatus.NONE
    SpaceMembershipRequestStatus.PENDING -> MembershipStatus.PENDING
    SpaceMembershipRequestStatus.ACCEPTED -> MembershipStatus.ACCEPTED
    SpaceMembershipRequestStatus.REJECTED -> MembershipStatus.REJECTED
  }
}
