/*
 * Holds SDK settings as an Expo record whose @Field properties are filled from a JavaScript
 * object.
 */
package expo.modules.coboucw

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class SDKConfigRecord : Record
{
  @Field
  var cawMode: Boolean = false
    private set
  
  @Field
  var debug: Boolean = false
    private set
  
  // Kotlin code can read this value but cannot assign it, and the empty default stays if no value
  // is supplied.
  @Field
  val env: String = ""
  
  @Field
  val txVerifyURL: String = ""
  
  @Field
  var ucwMode: Boolean = false
    private set
  
  @Field
  val webSocketURL: String = ""
  
}
