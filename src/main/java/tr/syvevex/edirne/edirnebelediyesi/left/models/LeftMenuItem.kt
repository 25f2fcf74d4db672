/*
 * Models one left-menu entry whose icon follows its selected flag: it swaps to a selected icon
 * when one is given, and otherwise relies on a color tint.
 */
package tr.syvevex.edirne.edirnebelediyesi.left.models

class LeftMenuItem(var resourceId: Int, var title: String?, var type: MenuItemType, var selectedResourceId: Int? = null) {
    var selected: Boolean = false

    val imageResourceId: Int
        get() {
            // A local copy lets the nullable var smart-cast. If the item is selected but has no
            // variant, the result is still resourceId.
            val selectedResourceId = this.selectedResourceId

            return if (this.selected && selectedResourceId != null) {
                selectedResourceId
            } else {
                this.resourceId
            }
        }

    val colorFilter: String?
        get() {
            // When a variant icon exists, no tint is applied. Otherwise the tint color depends on
            // selected.
            if (this.selectedResourceId != null) {
                return null
            }

            return if (this.selected) {
                "#a92805"
            } else {
                "#a9a9a9"
            }
        }
}
