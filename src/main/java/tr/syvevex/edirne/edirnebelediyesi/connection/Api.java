/*
 * Declares the HTTP endpoints that ApiManager turns into its one shared Retrofit implementation.
 * Each method returns a Call that can be enqueued with an ApiCallback, which sends header errors,
 * HTTP errors and failed connections to onError. Every path has no leading slash, so Retrofit
 * resolves it under the base URL's own path, such as "api/"; a leading slash would drop that
 * segment. Gson reads each JSON body into the declared response type and writes each @Body model
 * out as JSON.
 */
package tr.syvevex.edirne.edirnebelediyesi.connection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import tr.syvevex.edirne.edirnebelediyesi.contact.models.ContactUsRequestModel;
import tr.syvevex.edirne.edirnebelediyesi.contact.models.ContactUsResponse;
import tr.syvevex.edirne.edirnebelediyesi.events.models.EventsResponse;
import tr.syvevex.edirne.edirnebelediyesi.exchange.models.ExchangeResponse;
import tr.syvevex.edirne.edirnebelediyesi.launch.models.NotificationTokenRequestModel;
import tr.syvevex.edirne.edirnebelediyesi.launch.models.TokenResponse;
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsDetailResponse;
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PresidentMessageResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.NewsResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.PageContentResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceArrayResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceCategoryArrayResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceDetailResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceGroupDetailResponse;
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceGroupsResponse;
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyArrayResponse;
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyPostRequestModel;
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyResponse;
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.StopsResponse;
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.TransportationTypesResponse;
import tr.syvevex.edirne.edirnebelediyesi.weather.models.WeatherResponse;

/**
 * The web API's calls. ApiManager adds the token and language headers to every request.
 */
public interface Api {
    /**
     * Takes no arguments, but ApiManager's interceptor still attaches a Token header, taken from
     * SplashManager, to this request too.
     */
    @GET("token")
    Call<TokenResponse> getToken();

    /**
     * The model goes out as a JSON body; the reply's only payload is a Boolean result.
     */
    @POST("device/token")
    Call<BooleanResponse> updateDeviceToken(@Body NotificationTokenRequestModel model);

    /**
     * Both ints travel as decimal query values, for example getEvents(1, 2) requests
     * events?platform=1&type=2.
     */
    @GET("events")
    Call<EventsResponse> getEvents(@Query("platform") int platform, @Query("type") int type);

    @POST("contact")
    Call<ContactUsResponse> contactUs(@Body ContactUsRequestModel model);

    @GET("exchanges")
    Call<ExchangeResponse> getExchanges();

    @GET("news")
    Call<NewsResponse> getNews(@Query("type") int type, @Query("page") int page);

    @GET
    Call<NewsResponse> getContentByUrl(@Url String url);

    /**
     * Query values follow parameter order, so getContentByPage(1, 1, 2, 20) requests
     * contents?type=1&status=1&page=2&size=20.
     */
    @GET("contents")
    Call<NewsResponse> getContentByPage(@Query("type") int type, @Query("status") int status, @Query("page") int page, @Query("size") int size);

    @GET("news/detail")
    Call<NewsDetailResponse> getNewsDetail(@Query("id") int id);

    @GET("pages")
    Call<PageContentResponse> getPageContent(@Query("id") int id);

    @GET("president/message")
    Call<PresidentMessageResponse> getPresidentMessage();

    @GET("places/promos")
    Call<PlaceArrayResponse> getPlacePromos();

    @GET("places/groups")
    Call<PlaceGroupsResponse> getPlaceGroups();

    @GET("places/group")
    Call<PlaceGroupDetailResponse> getPlaceGroupDetail(@Query("id") Integer id);

    @GET("places/detail")
    Call<PlaceDetailResponse> getPlaceDetail(@Query("id") int id);

    @GET("map/places")
    Call<PlaceArrayResponse> getMapPlaces();

    /**
     * The Java parameter is categoryId, but the server receives it as the query key "id".
     */
    @GET("map/places/category")
    Call<PlaceArrayResponse> getMapPlacesForCategory(@Query("id") int categoryId);

    @GET("places/categories")
    Call<PlaceCategoryArrayResponse> getAllCategoriesWithPlaces();

    @GET("surveys")
    Call<SurveyArrayResponse> getSurveys(@Query("platform") int platform);

    @GET("surveys/detail")
    Call<SurveyResponse> getSurvey(@Query("id") int id);

    /**
     * Posts the answers as JSON and receives a Boolean result, the same reply type as
     * updateDeviceToken.
     */
    @POST("surveys/finish")
    Call<BooleanResponse> finishSurvey(@Body SurveyPostRequestModel model);

    @GET("transportation/stops")
    Call<StopsResponse> getStops();

    @GET("transportation/types")
    Call<TransportationTypesResponse> getTransportationTypes();

    @GET("weather")
    Call<WeatherResponse> getWeather();
}
