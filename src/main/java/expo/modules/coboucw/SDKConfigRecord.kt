package expo.modules.coboucw

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/**
 * Fields are filled by name from the passed object; other Kotlin code cannot reassign them.
 */
class SDKConfigRecord : expo.modules.kotlin.records.Record
{
  @Field
  final var cawMode: Boolean = false
    private set
  
  @Field
  final var debug: Boolean = false
    private set
  
  @Field
  final val env: String = ""
  
  @Field
  final val txVerifyURL: String = ""
  
  @Field
  final var ucwMode: Boolean = false
    private set
  
  @Field
  final val webSocketURL: String = ""
  
}
