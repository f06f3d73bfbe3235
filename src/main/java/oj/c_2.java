/*
 * Callback pair: a receives a b_2 update, and b receives a FirebaseRemoteConfigException.
 */
package oj;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface c_2 {

  void a(b_2 configUpdate);

  void b(FirebaseRemoteConfigException error);
}
