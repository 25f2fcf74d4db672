/*
 * Names each translatable UI text by the key of its entry in the localization JSON. Each text is
 * resolved on every read through the shared LanguageManager, so it follows the currently selected
 * language.
 */
package tr.syvevex.edirne.edirnebelediyesi.language.models

import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager

/**
 * A key with no entry in the JSON yields an empty string, not an error.
 */
enum class UITextKey (val key: String){
    Home("home"),
    EdirneGuide("edirne_guide"),
    Map("map"),
    Events("events"),
    NewsAndAnnouncements("news_and_announcements"),
    Transportation("transportation"),
    AboutIpaProject("about_ipa_project"),
    Surveys("surveys"),
    ExchangeRates("exchange_rates"),
    Other("other"),
    Weather("weather"),
    DiscoverEdirne("discover_edirne"),
    DiscoverPlacesToVisit("discover_places_to_visit"),
    Discover("discover"),
    PresidentsMessage("presidents_message"),
    WriteToPresident("write_to_president"),
    LanguageOptions("language_options"),
    Tag("tag"),
    /**
     * This constant shares its key with DiscoverPlacesToVisit, so both always give the same text.
     */
    DiscoverPlacestoVisit("discover_places_to_visit"),
    ReadMore("read_more"),
    ShowLess("show_less"),
    ShowAll("show_all"),
    SearchInEdirne("search_in_edirne"),
    Filters("filters"),
    Frequentlysearched("frequently_searched"),
    WhatAreYouSearching("what_are_you_searching"),
    UpcomingEvents("upcoming_events"),
    NoDataAvailable("no_data_available"),
    Buy("buy"),
    Sell("sell"),
    JoinSurvey("join_survey"),
    Start("start"),
    Finish("finish"),
    Next("next"),
    Demand("demand"),
    Suggestion("suggestion"),
    Complaint("complaint"),
    MessageSubject("message_subject"),
    FullName("full_name"),
    YourIdNumber("your_id_number"),
    PhoneNumber("phone_number"),
    YourMessage("your_message"),
    FieldsAreRequired("fields_are_required"),
    ThisFieldIsRequired("this_field_is_required"),
    Send("send"),
    FullNameSizeErrorMessage("full_name_size_error_message"),
    InvalidPhoneNumber("invalid_phone_number"),
    MessageSizeErrorMessage("message_size_error_message"),
    SuccessTitle("success_title"),
    SuccessMessage("success_message"),
    Error("error"),
    Ok("ok"),
    Apply("apply"),
    FutureEvents("future_events"),
    PastEvents("past_events"),
    CurrentEvents("current_events"),

    SurveyResultTitle("survey_result_title"),
    TicketInfo("ticket_info"),
    Address("address"),
    Email("email"),
    WorkingHours("working_hours"),
    Phone("phone"),
    Website("website"),
    DistanceText("distance_text"),
    Weekdays("weekdays"),
    Weekends("weekends"),
    SeeOnMap("see_on_map"),
    Price("price"),
    Child("child"),
    Adult("adult"),
    Family("family"),
    Student("student"),
    TicketLinkText("ticket_link_text"),
    News("news"),
    Announcements("announcements"),
    NewsDetail("news_detail"),
    AnnouncementDetail("announcement_detail"),
    Cancel("cancel"),
    Retry("retry"),
    /**
     * Unlike the other keys, this one is camel case, and lookup is an exact string match, so the
     * JSON entry must be spelled the same way.
     */
    ConnectionErrorMessage("connectionErrorMessage"),
    Edirne("edirne"),
    TransportationDetailExplanationText("transportation_detail_explanation_text");


    /**
     * Nothing is cached. A string read before changeSelected keeps the old language, so callers
     * must read it again after a change.
     */
    val localized: String
        get() = LanguageManager.shared.getValue(this)

    /**
     * On the JVM the property getter is already named getLocalized, so this function is renamed to
     * avoid a signature clash.
     */
    @JvmName("localizedText")
    fun getLocalized(): String = localized

}
