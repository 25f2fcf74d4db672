/*
 * Describes one transportation type and serves its title and icon as a grid filter item's title
 * and image URL.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.models

import tr.syvevex.edirne.edirnebelediyesi.transportation.adapters.TransportationFilterAdapter

class TransportationType : TransportationFilterAdapter.GridFilterItem {
    var id: Int? = null
    var title: String? = null
    var icon: String? = null

    override val filterTitle: String?
        get() = title

    override val filterImageUrl: String?
        get() = icon
}
