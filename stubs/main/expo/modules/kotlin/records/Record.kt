// Stand-in for the Expo modules runtime's records: a Record is filled from a JavaScript object,
// each @Field property from the entry of its name (see FunctionDefinition.convert).
package expo.modules.kotlin.records

interface Record

/**
 * Takes no key here, whereas Expo's Field can name its entry with a key.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field
