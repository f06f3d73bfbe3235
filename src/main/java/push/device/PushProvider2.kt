/*
 * Lists push providers plus UNKNOWN, each with a private lowercase string key.
 */
package push.device

enum class PushProvider2(private val key : String) {
   FIREBASE("firebase"),
   HUAWEI("huawei"),
   XIAOMI("xiaomi"),
   UNKNOWN("unknown");

   companion object
}
