package userlist

import app.store3.Action

/** An action of the user-list store: what the screen asks for and what the request answers. */
interface UserListMessage : Action
