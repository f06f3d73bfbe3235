package app.player2;

import app.core.fn.Next;
import app.video.state.PlayerCommand;

import coroutines.Continuation;

import flow.Flow2;

import media.MediaPlayer2;

/**
 * Owns the media player and exposes its events and state as flows.
 */
public interface PlayerController {

    Object chunkDuration(Continuation continuation);

    Object chunkForPosition(long position, Continuation continuation);

    Object enqueueVideo(String videoId, String source, long position, Continuation continuation);

    MediaPlayer2 getPlayer();

    Flow2 getPlayerEvents();

    Flow2 getPlayerState();

    Object sendMessage(PlayerCommand command, Continuation continuation);

    /**
     * Runs the action against the player through a suspending call.
     */
    Object withSafePlayer(Next action, Continuation continuation);

    /**
     * Handle for stopping work that is already under way.
     */
    public interface Cancellable {
        void cancel();
    }

}
