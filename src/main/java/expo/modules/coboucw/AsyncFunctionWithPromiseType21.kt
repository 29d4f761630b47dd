/*
 * Calling this lambda yields the KType of non-nullable Int, made fresh by typeOf.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType21: () -> KType = { typeOf<Int>() }
