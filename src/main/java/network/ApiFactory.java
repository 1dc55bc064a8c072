package network;

import com.google.gson.Gson;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import util.PrefStore;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class ApiFactory {

    /**
     * Reads the captain token at call time. The returned service keeps that token.
     */
    public static ApiService createCaptainApi() {
        String token = PrefStore.getString("PREF_CAPTAIN_TOKEN", "");
        return createRetrofit(token).create(ApiService.class);
    }

    public static ApiService createStaffApi() {
        String token = PrefStore.getString("PREF_STAFF_TOKEN", "");
        return createRetrofit(token).create(ApiService.class);
    }

    public static ApiService createGuestApi() {
        return createRetrofit("").create(ApiService.class);
    }

    /**
     * The REST base URL: the system property "hf.api.url" when set (runs and tests point it at
     * their own server), otherwise the default below.
     */
    public static String getBaseUrl() {
        return System.getProperty("hf.api.url", "https://api.example");
    }

    /**
     * Each call builds a new client. The token is captured when the client is built, so a token
     * saved later needs a new createRetrofit call.
     */
    public static Retrofit createRetrofit(final String token) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // The same 5-second value is applied to three builder settings.
        builder.callTimeout(5L, unit);
        builder.connectTimeout(5L, unit);
        builder.readTimeout(5L, unit);
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();

                // Uses the token given to createRetrofit. If no preference is stored, this is the
                // default passed by the create method.
                requestBuilder.header("x-hf-token", token);
                requestBuilder.header("os", "A");
                requestBuilder.header("device", "P");

                requestBuilder.method(original.method(), original.body());
                return chain.proceed(requestBuilder.build());
            }
        };
        builder.addInterceptor(headerInterceptor);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public final void log(String message) {
            }
        });
        // log level
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();
        Gson gson = new Gson();
        // A host-only URL gets the path "/"; Retrofit.Builder.baseUrl checks that the base ends in
        // "/", because relative endpoint paths are resolved against it.
        HttpUrl baseUrl = HttpUrl.get(getBaseUrl());
        // The RxJava3 factory stays first, so Single is handled before the defaults; Retrofit adds
        // its built-in converters before Gson, because Gson would otherwise claim every type.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
