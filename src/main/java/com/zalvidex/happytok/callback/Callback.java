/*
 * Groups generic callback interfaces taking zero to four arguments, named by argument count, so
 * callers needn't declare one-off listener types.
 */
package com.zalvidex.happytok.callback;

public interface Callback {
    interface Callback0 {
        void call();
    }

    interface Callback1<T> {
        void call(T t);
    }

    interface Callback2<A, B> {
        void call(A a, B b);
    }

    interface Callback3<A, B, C> {
        void call(A a, B b, C c);
    }

    interface Callback4<A, B, C, D> {
        void call(A a, B b, C c, D d);
    }
}
