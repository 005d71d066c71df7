/*
 * Immutable event carrying a message key plus an untyped payload; BrowAct switches on the key and
 * converts the payload itself.
 */
package com.vallanex.sniffing.bean;

/**
 * 嗅探模块的 EventBus 消息
 */
public class MessageEvent {
    private final String message;
    private final Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
