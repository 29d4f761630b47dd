/*
 * Deferred producer of the non-nullable String KType; nothing is computed until invoked.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType4: () -> KType = { typeOf<String>() }
