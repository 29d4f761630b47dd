/*
 * Calling this lambda yields the KType of non-nullable String through typeOf.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType2: () -> KType = { typeOf<String>() }
