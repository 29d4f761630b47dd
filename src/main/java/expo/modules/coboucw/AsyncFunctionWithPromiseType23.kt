/*
 * Provides, on each call, the reflected non-nullable String type from typeOf.
 */
package expo.modules.coboucw

import kotlin.reflect.KType
import kotlin.reflect.typeOf

val AsyncFunctionWithPromiseType23: () -> KType = { typeOf<String>() }
