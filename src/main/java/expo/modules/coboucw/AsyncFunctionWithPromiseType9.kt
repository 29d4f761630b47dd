/*
 * Deferred producer of the non-nullable String KType; typeOf runs only when invoked.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType9: () -> KType = { typeOf<String>() }
