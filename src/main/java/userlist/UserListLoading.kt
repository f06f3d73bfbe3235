package userlist

/** A further page of the user list is loading (the request middleware's next page or refresh). */
object UserListLoading : UserListEvent()
