/*
 * Lists the supported languages, each with the two-letter code used as a JSON field and preference
 * value, its own-language name and its English name.
 */
package tr.syvevex.edirne.edirnebelediyesi.language.models

enum class Language(val short: String) {
    Turkish("tr"),
    English("en"),
    Bulgarian("bg");

    val long: String
        get() = when (this) {
            English -> "English"
            Turkish -> "Türkçe"
            Bulgarian -> "български"
        }

    val headerValue: String
        get() = when (this) {
            English -> "English"
            Turkish -> "Turkish"
            Bulgarian -> "Bulgarian"
        }

}
