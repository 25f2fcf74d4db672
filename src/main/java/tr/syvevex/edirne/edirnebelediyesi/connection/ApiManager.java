package tr.syvevex.edirne.edirnebelediyesi.connection;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager;
import tr.syvevex.edirne.edirnebelediyesi.launch.managers.SplashManager;

/**
 * Holds the one Api. The base URL is the system property "edirne.api.url" (this machine by
 * default); setBaseUrl points it elsewhere. Every request carries the token and the language, and
 * every callback runs on the main thread.
 */
public class ApiManager {
    public static Api api = create(System.getProperty("edirne.api.url", "http://127.0.0.1:8080/api/"));

    public static Api getApi() {
        return api;
    }

    public static void setBaseUrl(String baseUrl) {
        api = create(baseUrl);
    }

    private static Api create(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("Token", SplashManager.Companion.getShared().getToken())
                    .header("Language", LanguageManager.Companion.getShared().getSelectedLanguage().getHeaderValue())
                    .build();
            return chain.proceed(request);
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
