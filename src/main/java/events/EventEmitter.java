/*
 * Packs component lifecycle and navigation button events into React Native WritableMaps and emits
 * them to JavaScript as device events. The three lifecycle methods share one payload of
 * componentId, componentName and componentType and differ only in the event name. Button presses
 * send componentId and buttonId instead. Each call builds a fresh map.
 */
package events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

/**
 * Sends component lifecycle and button events to JavaScript as device events.
 */
public class EventEmitter {
    private final ReactContext reactContext;

    public EventEmitter(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void emitAppeared(String componentId, String componentName, ComponentKind kind) {
        emitComponentEvent("ComponentDidAppear", componentId, componentName, kind);
    }

    public void emitWillDisappear(String componentId, String componentName, ComponentKind kind) {
        emitComponentEvent("ComponentWillDisappear", componentId, componentName, kind);
    }

    public void emitDisappeared(String componentId, String componentName, ComponentKind kind) {
        emitComponentEvent("ComponentDidDisappear", componentId, componentName, kind);
    }

    public void emitButtonPressed(String componentId, String buttonId) {
        WritableMap event = Arguments.createMap();
        event.putString("componentId", componentId);
        event.putString("buttonId", buttonId);
        // The event name is the key that JavaScript listeners subscribe to, so changing it here
        // means changing every listener.
        reactContext.emitDeviceEvent("NavigationButtonPressed", event);
    }

    private void emitComponentEvent(String name, String componentId, String componentName, ComponentKind kind) {
        WritableMap event = Arguments.createMap();
        event.putString("componentId", componentId);
        event.putString("componentName", componentName);
        // name() gives the constant's own text, so Background is sent as "Background". A null kind
        // throws NullPointerException here, before anything is emitted.
        event.putString("componentType", kind.name());
        reactContext.emitDeviceEvent(name, event);
    }
}
