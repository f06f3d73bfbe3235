/*
 * Remembers the scroll state of a lazy list through a Composer. rememberLazyListState resolves
 * defaulted arguments from a bitmask and forwards to rememberLazyListStateImpl. That method keeps
 * an initializer lambda in the composer and passes it, with p2_2.f.b() and an empty array, to w0
 * c_2.c to obtain the p2_2. createLazyListState is the initializer; it wraps a new LazyListState
 * together with the config. Each composer.W call is matched by a composer.Q before returning, and
 * any edit must keep that pairing.
 */
package app.image.compose;

import androidx.compose.foundation.lazy.LazyListState;

import m0.Composer;

import ty0.p2_2;

import w0.c_2;
import w0.k_2;

public abstract class LazyListKt {
  public static final p2_2 rememberLazyListState(int firstVisibleItemIndex, int firstVisibleItemScrollOffset, String key, p2_2.c_2 config, Composer composer, int changed, int defaults) {

    composer.W(1599581012);
    // Each bit of defaults marks a parameter left at its default value.
    int indexDefault = defaults & 1;
    int zero = 0;
    // Example: defaults = 5 sets bits 1 and 4, which gives index 0 and a null key, while the
    // offset comes from the argument and config does too unless bit 8 swaps in p2_2.f.a().
    int index = indexDefault != 0 ? 0 : firstVisibleItemIndex;
    int offsetDefault = defaults & 2;
    int offset = offsetDefault != 0 ? 0 : firstVisibleItemScrollOffset;
    int keyDefault = defaults & 4;
    String resolvedKey = keyDefault != 0 ? null : key;
    p2_2.c_2 resolvedConfig = (defaults & 8) != 0 ? p2_2.f.a() : config;
    // Shifting by 3 moves the bits of changed under mask 7168 down to 896, the slot
    // rememberLazyListStateImpl reads for config. The bits under 896 before the shift are not
    // forwarded, and the index bits (14) and offset bits (112) pass unchanged.
    int shiftedChanged = changed >> 3;
    // The defaults argument is 0 because the values resolved above already replace any defaulted
    // ones.
    p2_2 rememberLazyListStateImpl = rememberLazyListStateImpl(index, offset, resolvedConfig, composer, (changed & 14) | (changed & 112) | (shiftedChanged & 896), 0);
    // With a key, the returned state is a second one built from the same index, offset and config;
    // the first is still remembered.
    p2_2 composeStateImpl = resolvedKey != null ? rememberLazyListStateImpl(index, offset, resolvedConfig, composer, (changed & 14) | (changed & 112) | (shiftedChanged & 896), 0) : rememberLazyListStateImpl;
    composer.Q();
    return composeStateImpl;
  }

  public static final p2_2 rememberLazyListStateImpl(int firstVisibleItemIndex, int firstVisibleItemScrollOffset, p2_2.c_2 config, Composer composer, int changed, int defaults) {

    composer.W(-2140705302);
    // Same bitmask rule as the caller, except that bit 4 here stands for config.
    if ((defaults & 1) != 0 ) {
      firstVisibleItemIndex = 0;
    }
    if ((defaults & 2) != 0 ) {
      firstVisibleItemScrollOffset = 0;
    }
    if ((defaults & 4) != 0 ) {
      config = p2_2.f.a();
    }
    Object[] array = new Object[0];
    k_2 stateSaver = p2_2.f.b();
    composer.W(8837760);
    // The remembered initializer is recreated when any of the inputs changed.
    boolean changedInputs = false;

    // For each input, the caller's bits decide the outcome. With changed & 14 = 4 the index counts
    // as changed without asking, and with 6 it counts as unchanged. With 0, since 0 ^ 6 = 6 > 4,
    // composer.d decides. Offset uses 112/48/32 and config uses 896/384/256 with composer.D in the
    // same way.
    if (((changed & 14 ^ 6) > 4 && composer.d(firstVisibleItemIndex)) || (changed & 6) == 4) {

      changedInputs = true;
    }
    if (((changed & 112 ^ 48) > 32 && composer.d(firstVisibleItemScrollOffset)) || (changed & 48) == 32) {
      changedInputs = true;
    }
    if (((changed & 896 ^ 384) > 256 && composer.D(config)) || (changed & 384) == 256) {
      changedInputs = true;
    }

    Object remembered = composer.B();
    // A new lambda is stored through composer.t when an input changed or composer.B() returned
    // Composer.a.a(); otherwise the stored lambda is reused.
    if (changedInputs || remembered == Composer.a.a()) {
      // Copies are needed because the parameters may have been reassigned above, and a Java lambda
      // can only capture effectively final locals.
      int index = firstVisibleItemIndex;
      int offset = firstVisibleItemScrollOffset;
      p2_2.c_2 resolvedConfig = config;
      remembered = (h51.a_2) () -> createLazyListState(index, offset, resolvedConfig);
      composer.t(remembered);
    }
    h51.a_2 initializer = (h51.a_2) remembered;
    composer.Q();
    // The result of c_2.c is cast to p2_2, so the initializer must keep producing a p2_2.
    p2_2 updatedState = (p2_2) c_2.c(array, stateSaver, null, initializer, composer, 0, 4);
    composer.Q();
    return updatedState;
  }

  /**
   * Builds the state from an androidx LazyListState at the given first visible item index and
   * scroll offset, plus the config.
   */
  private static final p2_2 createLazyListState(int firstVisibleItemIndex, int firstVisibleItemScrollOffset, p2_2.c_2 config) {
    return new p2_2( new LazyListState(firstVisibleItemIndex, firstVisibleItemScrollOffset), config);
  }
}
