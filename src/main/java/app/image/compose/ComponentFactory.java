/*
 * Component factory contract; DEFAULT.create() builds a new BaseQuery on each call, and
 * createComponent maps an n_2 to an a_2.
 */
package app.image.compose;

import e21.n_2;
import jx0.a_2;

public interface ComponentFactory {
  public static final Companion DEFAULT = Companion.INSTANCE;


  public static final class Companion {
    static final Companion INSTANCE = new Companion();
    private Companion() {}

    public ComponentFactory create() {
      return new BaseQuery();
    }
  }

  a_2 createComponent(n_2 input);
}
