package network;

import com.google.gson.Gson;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import prefs.PrefStore;
import retrofit2.BuiltInConverters;
import retrofit2.CallAdapter;
import retrofit2.OptionalConverterFactory;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.g_2;
import retrofit2.n;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ApiFactory {

    /**
     * Reads the captain token at call time. The returned service keeps that token.
     */
    public static ApiService createCaptainApi() {
        String token = PrefStore.getString("PREF_CAPTAIN_TOKEN", "");
        return (ApiService) createRetrofit(token).b();
    }

    public static ApiService createStaffApi() {
        String token = PrefStore.getString("PREF_STAFF_TOKEN", "");
        return (ApiService) createRetrofit(token).b();
    }

    public static ApiService createGuestApi() {
        return (ApiService) createRetrofit("").b();
    }

    /**
     * Each call builds a new client. The token is captured when the client is built, so a token
     * saved later needs a new createRetrofit call.
     */
    public static Retrofit createRetrofit(final String token) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        i8.r_2.A(unit, "unit");
        // The same 5-second value is applied to three builder settings.
        builder.x = a9.c_2.b(5L, unit);
        builder.y = a9.c_2.b(5L, unit);
        builder.z = a9.c_2.b(5L, unit);
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                e9.f_2 realChain = (e9.f_2) chain;
                Request original = realChain.f;
                Request.Builder requestBuilder = new Request.Builder(original);

                // Uses the token given to createRetrofit. If no preference is stored, this is the
                // default passed by the create method.
                requestBuilder.b("x-hf-token", token);
                requestBuilder.b("os", "A");
                requestBuilder.b("device", "P");

                requestBuilder.c(original.c, original.e);
                return realChain.d(requestBuilder.a());
            }
        };
        builder.c.add(headerInterceptor);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public final void log(String message) {
            }
        });
        // log level
        loggingInterceptor.b = 1;
        builder.c.add(loggingInterceptor);
        OkHttpClient client = new OkHttpClient(builder);
        Platform platform = Platform.b;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        callAdapterFactories.add(new RxJava3CallAdapterFactory());
        Gson gson = new Gson();
        converterFactories.add(new GsonConverterFactory(gson));
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        // A host-only URL gets the path "/", so its last path segment is "" and passes the check
        // below.
        urlBuilder.e(null, "https://api.example");
        HttpUrl baseUrl = urlBuilder.b();
        List<String> pathSegments = baseUrl.g;
        // Retrofit resolves relative endpoint paths against the base URL, so the base must end in
        // "/".
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        Executor executor = platform.a();
        // The RxJava3 factory stays first. Retrofit takes the first factory that can adapt a
        // return type, so Single is handled here before the defaults.
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        n executorFactory = new n(executor);
        allCallAdapterFactories.addAll(platform.a ? Arrays.asList(new CallAdapter.Factory[]{g_2.a, executorFactory}) : Collections.singletonList(executorFactory));
        // The capacity is Gson plus the built-ins, plus one more when platform.a is set. For
        // example, 1 + 1 + 1 = 3.
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        // Built-in converters go before Gson, because Gson would otherwise claim every type.
        allConverterFactories.add(new BuiltInConverters());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(OptionalConverterFactory.a) : Collections.emptyList());
        return new Retrofit(client, baseUrl, Collections.unmodifiableList(allConverterFactories), Collections.unmodifiableList(allCallAdapterFactories));
    }
}
