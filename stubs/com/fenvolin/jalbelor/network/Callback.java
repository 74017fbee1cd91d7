// Stand-in for the network library's request callbacks.
package com.fenvolin.jalbelor.network;

import com.fenvolin.jalbelor.network.api.IRequestError;

import java.lang.reflect.Type;

public interface Callback {

    interface CommonCallback<T> extends Callback {
        void onSuccess(T result);

        void onFail(IRequestError error);

        void onCancel();

        void onFinished();
    }

    /** The answer is read into T, the type argument the subclass gives. */
    class DefaultCommonCallback<T> implements CommonCallback<T> {
        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onFail(IRequestError error) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinished() {
        }
    }

    /** The answer is read into the given type, or into T when the type is null. */
    class DefaultTypedCommonCallback<T> extends DefaultCommonCallback<T> {
        final Type type;

        public DefaultTypedCommonCallback(Type type) {
            this.type = type;
        }
    }
}
