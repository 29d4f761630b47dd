/*
 * Deferred producer of the non-nullable Int KType, evaluated through typeOf per call.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType7: () -> KType = { typeOf<Int>() }
