/*
 * Holds one nullable token, null until it is set.
 */
package tr.syvevex.edirne.edirnebelediyesi.launch.models

class TokenResult {
    var token: String? = null
}
