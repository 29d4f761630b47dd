/*
 * Returns the KType for non-nullable String, built lazily when the lambda is called.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType16: () -> KType = { typeOf<String>() }
