/*
 * Wraps each Retrofit Call so the result reaches a BibaCallback as success or failure. The factory
 * claims service methods that return BibaCall and takes the body type from the type argument. It
 * wraps each Call with Retrofit's callback executor. Both paths go through that executor before
 * the callback runs. cancel and clone pass straight to the wrapped call.
 */
package io.belladex.beerinba.services;

import io.belladex.beerinba.util.BibaApiUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts Retrofit's Call to BibaCall: a 2xx response goes to success with its body, any other
 * status and any transport error go to failure as a BibaApiException. Callbacks run on the
 * main thread.
 */
public class ErrorHandlingCallAdapter<T> implements BibaCall<T> {

    /**
     * The Retrofit call doing the work.
     */
    private final Call<T> mCall;
    private final Executor mCallbackExecutor;

    ErrorHandlingCallAdapter(Call<T> call, Executor callbackExecutor) {
        mCall = call;
        mCallbackExecutor = callbackExecutor;
    }

    @Override
    public void enqueue(final BibaCallback<T> callback) {
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful means a status from 200 to 299. A body-less 204 for a Void
                        // call such as a beer rating gives success(null).
                        if (response.isSuccessful()) {
                            callback.success(response.body());
                        } else {
                            // Any other status, such as 404 or 500, becomes a BibaApiException
                            // built from that response.
                            callback.failure(BibaApiUtil.getApiException(response));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable throwable) {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // No response at all, as when the server cannot be reached; only the
                        // throwable is available.
                        callback.failure(BibaApiUtil.getApiException(throwable));
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        mCall.cancel();
    }

    @Override
    public BibaCall<T> clone() {
        // A Retrofit Call can be enqueued only once, so a second attempt needs this fresh copy,
        // which keeps the same executor.
        return new ErrorHandlingCallAdapter<>(mCall.clone(), mCallbackExecutor);
    }

    /**
     * Registered on Retrofit so that service methods may return BibaCall&lt;T&gt;.
     */
    public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type, so it
            // tries the next factory.
            if (getRawType(returnType) != BibaCall.class) {
                return null;
            }
            // A raw BibaCall has no body type to convert to, so the service cannot be created.
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("BibaCall must have a generic type, as in BibaCall<Store>");
            }
            // For BibaCall<List<Store>> this gives List<Store>, the type Retrofit's converter
            // reads the body into; a wildcard such as "? extends Store" gives Store.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // On Android, Retrofit's callback executor posts to the main thread.
            final Executor callbackExecutor = retrofit.callbackExecutor();
            return new CallAdapter<BibaCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public <R> BibaCall<R> adapt(Call<R> call) {
                    // Each call made by a service method gets its own wrapper.
                    return new ErrorHandlingCallAdapter<>(call, callbackExecutor);
                }
            };
        }
    }
}
