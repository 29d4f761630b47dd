/*
 * Deferred producer of the non-nullable String KType, evaluated through typeOf per call.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType6: () -> KType = { typeOf<String>() }
