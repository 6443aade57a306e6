/*
 * Plugs into Retrofit as a call adapter factory. get answers only for LiveData return types and
 * returns an adapter whose adapt wraps the Call in a LiveData that enqueues it once. The
 * LiveData's type argument is the response type, so Retrofit converts the body straight into it.
 */
package com.cyvevel.zoulele.util;

import android.arch.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a service method return LiveData&lt;T&gt;: the call is sent when the LiveData first gets
 * an active observer, and its value becomes the response body (null on a failure or an empty
 * body). Other return types are left to Retrofit's default adapters.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // A raw LiveData has no type argument to convert the body into, so the lookup fails at
        // once with an explanation.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized as LiveData<Foo>");
        }
        // For LiveData<? extends Foo> this yields Foo.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    private static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
        private final Type mResponseType;

        LiveDataCallAdapter(Type responseType) {
            mResponseType = responseType;
        }

        @Override
        public Type responseType() {
            return mResponseType;
        }

        @Override
        public LiveData<R> adapt(final Call<R> call) {
            return new LiveData<R>() {
                private final AtomicBoolean mStarted = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    // onActive runs each time the observer count goes from zero to one; the flag
                    // lets only the first of these send the call, since a Retrofit Call can be
                    // enqueued once, and later observers just get the posted value.
                    if (mStarted.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                // postValue is safe from any thread; a non-2xx response has a null
                                // body, so it also posts null.
                                postValue(response.body());
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable throwable) {
                                postValue(null);
                            }
                        });
                    }
                }
            };
        }
    }
}
