/*
 * Calling this lambda yields the KType of non-nullable String, made fresh by typeOf.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType20: () -> KType = { typeOf<String>() }
