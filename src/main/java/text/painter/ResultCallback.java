/*
 * Single-method callback that receives a ResultValue through onResult.
 */
package text.painter;

import result.ResultValue;

public interface ResultCallback {
  void onResult(ResultValue result);
}
