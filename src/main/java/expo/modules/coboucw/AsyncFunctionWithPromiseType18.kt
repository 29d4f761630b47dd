/*
 * Returns the KType for non-nullable Int, built lazily when the lambda is called.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType18: () -> KType = { typeOf<Int>() }
