package app.player.state

/** An action of the video details store: every player event and load result is one. */
interface Action : app.store3.Action
