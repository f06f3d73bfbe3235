/*
 * Profile action carrying an observed user's full info, which may be null.
 */
package app.userprofile.details

import app.model.enums.UserInfo.FullUserInfo

data class UserProfileObserverAction(val user: FullUserInfo?) : ProfileAction
