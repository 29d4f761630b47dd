/*
 * Provides, on each call, the reflected non-nullable Int type from typeOf.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType25: () -> KType = { typeOf<Int>() }
