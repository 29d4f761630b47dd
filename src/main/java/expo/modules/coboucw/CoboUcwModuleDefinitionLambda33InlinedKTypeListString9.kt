/*
 * Stateless singleton that yields the full generic KType of List<String> whenever it is invoked.
 */
package expo.modules.coboucw

import kotlin.reflect.typeOf

internal object CoboUcwModuleDefinitionLambda33InlinedKTypeListString9 : kotlin.jvm.functions.Function0<kotlin.reflect.KType>
{
  override operator fun invoke(): kotlin.reflect.KType
  {
    return typeOf<List<String>>()
  }
  
}
