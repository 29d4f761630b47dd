// Stand-in for the Expo modules runtime's Promise: what an AsyncFunction settles. The host that
// calls the function (the app's JavaScript, here a test or the example host) implements it.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
