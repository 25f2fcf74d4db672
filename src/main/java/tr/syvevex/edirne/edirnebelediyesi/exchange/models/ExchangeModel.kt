/*
 * Holds one exchange row's text values; isIncreasing treats a missing flag as false.
 */
package tr.syvevex.edirne.edirnebelediyesi.exchange.models

class ExchangeModel {
    var title: String? = null
    var buy: String? =  null
    var sell: String? = null
    private var increasing: Boolean? = null

    fun isIncreasing(): Boolean = increasing == true
}
