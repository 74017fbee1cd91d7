// Stand-in for the network library's request manager: asks the in-process Backend, answers on the main thread.
package com.fenvolin.jalbelor.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenvolin.jalbelor.network.api.IRequestError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ApiExecManager {
    private static final ApiExecManager INSTANCE = new ApiExecManager();

    public static ApiExecManager getInstance() {
        return INSTANCE;
    }

    public <T> void asyncThorRequest(String service, String method, String version, Map<String, ?> params,
                                     Callback.CommonCallback<T> callback) {
        request(service, method, version, params, callback);
    }

    /** An encrypted request to an address of ApiUrl: its path names the backend method of service "api". */
    public <T> void asyncEncryptRequest(String url, Map<String, ?> params, Callback.CommonCallback<T> callback) {
        String path = url.startsWith(ApiUrl.BASE) ? URI.create(url).getPath().substring(1) : url;
        request("api", path, null, params, callback);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(String service, String method, String version, Map<String, ?> params,
                             final Callback.CommonCallback<T> callback) {
        Object result;
        boolean ok;
        try {
            result = convert(Backend.call(service, method, version, params), resultType(callback));
            ok = true;
        } catch (Backend.Failure e) {
            result = new RequestError(e.getMessage());
            ok = false;
        } catch (RuntimeException e) {
            result = new RequestError("数据解析失败");
            ok = false;
        }
        final Object answer = result;
        final boolean success = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess((T) answer);
                    } else {
                        callback.onFail((IRequestError) answer);
                    }
                } finally {
                    callback.onFinished();
                }
            }
        });
    }

    private static Object convert(Object answer, Type type) {
        if (type == String.class) {
            return answer instanceof String ? answer : JSON.toJSONString(answer);
        }
        if (type == Object.class || answer == null) {
            return answer;
        }
        return JSON.parseObject(answer instanceof String ? (String) answer : JSON.toJSONString(answer), type);
    }

    /** The type argument the callback's class gives to CommonCallback (Object when none is given). */
    private static Type resultType(Object callback) {
        if (callback instanceof Callback.DefaultTypedCommonCallback && ((Callback.DefaultTypedCommonCallback<?>) callback).type != null) {
            return ((Callback.DefaultTypedCommonCallback<?>) callback).type;
        }
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType && Callback.CommonCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (!(arg instanceof TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        return Object.class;
    }

    /** An error answer with its message. */
    public static class RequestError implements IRequestError {
        private final String msg;

        public RequestError(String msg) {
            this.msg = msg;
        }

        @Override
        public String getDescription() {
            return msg;
        }

        @Override
        public String getErrorMsg() {
            return msg;
        }
    }
}
