/*
 * Pairs each notification name with the string key held in its value.
 */
package tr.syvevex.edirne.edirnebelediyesi.notifications

enum class NotificationNames(val value: String) {
    LanguageChangedNotificationName("LANGUAGE_CHANGED"),
    LocationChangedNotificationName("LOCATION_CHANGED"),
    ErrorOccurredNotificationName("ERROR_OCCURRED")
}
