/*
 * Declares the backend's endpoints for Retrofit, which turns each method into an RxJava Observable
 * whose value is the Gson-decoded Result; nothing is sent until a caller subscribes. The three
 * POST methods send every map entry as a form field and declare no data type for their Result. The
 * single instance lives in Holder and is built on the first getInstance call.
 */
package com.mitano.base;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's backend. Its address is the system property api.url; without it, the stub backend
 * on this machine (stubs/StubBackend.java).
 */
public interface Api {
    String BASE_URL = "http://localhost:18080/";

    static Api getInstance() {
        return Holder.INSTANCE;
    }

    @GET("api/geUrlNew")
    Observable<Result<DataInfo>> geUrlNew(@Query("userId") int userId);

    @GET("api/getNotifyList")
    Observable<Result<ResultDataInfo<MessageInfo>>> getNotifyList(@Query("userId") int userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/downloadNumbers")
    Observable<Result> downloadNumbers(@FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("api/totalTongJi")
    Observable<Result> totalTongJi(@FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("api/totalNotify")
    Observable<Result> totalNotify(@FieldMap Map<String, Object> maps);

    final class Holder {
        /**
         * The holder's static initializer runs once, on first use, so api.url is read only then
         * and later changes are ignored in this JVM; the tests' Backend sets it before any
         * activity can call getInstance.
         */
        static final Api INSTANCE = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", BASE_URL))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
