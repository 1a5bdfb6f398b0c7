/*
 * Feeds one BaseObserver four events and records, as text, which callback each reached, so one
 * assertion checks both routing and order: a 200 result, a 404 result, an HTTP 503 failure and an
 * IOException.
 */
package com.mitano.base;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

public class BaseObserverTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * BaseObserver keeps no state, so this one instance can take all three subscriptions in turn.
     */
    private final BaseObserver<Result<String>> observer = new BaseObserver<Result<String>>() {
        @Override
        public void onSuccess(Result<String> result) {
            calls.add("success " + result.data);
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error " + code);
        }

        @Override
        public void onError2(Result<String> result) {
            calls.add("error2 " + result.msg);
        }
    };

    private static Result<String> result(int code, String msg, String data) {
        Result<String> result = new Result<>();
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }

    @Test
    public void sortsSuccessOtherCodesAndFailedCalls() {
        // just emits both results in order, so success comes before error2 in calls.
        Observable.just(result(200, "ok", "site"), result(404, "no site", null)).subscribe(observer);
        // Response.error builds a 503 response, so code() yields 503 and the entry reads error
        // 503.
        Observable.<Result<String>>error(new HttpException(Response.error(503,
                ResponseBody.create(MediaType.parse("text/plain"), "down")))).subscribe(observer);
        // An IOException is no HttpException, so its code falls back to -1.
        Observable.<Result<String>>error(new IOException("no route")).subscribe(observer);
        assertEquals(List.of("success site", "error2 no site", "error 503", "error -1"), calls);
    }
}
