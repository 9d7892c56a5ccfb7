// Stand-in for Fabric's Event: only what cave_dweller calls.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    // The invoker is a proxy of the listener interface that calls every listener in registration order.
    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (T listener : listeners) call(method, listener, args);
            return null;
        });
    }

    private static void call(Method method, Object listener, Object[] args) throws Throwable {
        try {
            method.invoke(listener, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
