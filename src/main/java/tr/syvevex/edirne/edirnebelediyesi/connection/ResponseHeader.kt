/*
 * Holds a response's status code, message list and error flag.
 */
package tr.syvevex.edirne.edirnebelediyesi.connection

import java.util.ArrayList

class ResponseHeader {

    var code: Int? = null

    var messages: ArrayList<String> = ArrayList()

    var hasError: Boolean? = null
}
