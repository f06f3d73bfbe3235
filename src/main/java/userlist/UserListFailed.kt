package userlist

import app.util3.ErrorMessage

/** A further page of the user list failed; the users already shown stay. */
data class UserListFailed(val errorMessage: ErrorMessage) : UserListEvent()
