// Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is a host program that no
// registry serves): keeps each channel's handler by name, and lets the Dart side's stand-in call a
// method channel (an exception that its handler throws comes back as an error reply) or listen on and
// cancel an event channel. No codec and no threads.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    void setHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    /** The MethodCallHandler or StreamHandler set on the channel, or null when nothing listens. */
    public Object handler(String channel) {
        return handlers.get(channel);
    }

    /** The Dart side calls a method; false when no method handler is on the channel. */
    public boolean invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handler(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) return false;
        try {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            // As the engine does: the Dart side gets an error reply, and the app goes on.
            result.error("error", e.getMessage(), null);
        }
        return true;
    }

    /** The Dart side listens on an event channel; false when no stream handler is on it. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        Object handler = handler(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) return false;
        ((EventChannel.StreamHandler) handler).onListen(arguments, sink);
        return true;
    }

    public boolean cancel(String channel, Object arguments) {
        Object handler = handler(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) return false;
        ((EventChannel.StreamHandler) handler).onCancel(arguments);
        return true;
    }
}
