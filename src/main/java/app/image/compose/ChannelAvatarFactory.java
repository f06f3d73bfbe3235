/*
 * Avatar factory contract; DEFAULT.create() returns the shared
 * DefaultChannelAvatarFactory.INSTANCE rather than a new object, and createAvatar takes a channel,
 * user, Composer and an int.
 */
package app.image.compose;

import gx0.b_2.b_3;

import app.text.style.d_2;

import io.getstream.chat.android.models.User;

import m0.Composer;

public interface ChannelAvatarFactory {
  public static final Companion DEFAULT = Companion.DEFAULT;


  public static final class Companion {
    static final Companion DEFAULT = new Companion();

    private Companion() {
    }

    public ChannelAvatarFactory create() {
      return DefaultChannelAvatarFactory.INSTANCE;
    }
  }

  d_2 createAvatar(b_3 channel, User user, Composer composer, int i );
}
