/*
 * Plain carrier for an event's message, type and int code; each setter returns this, so calls can
 * be chained, such as new EventData().setCode(1).setType(t).
 */
package com.dradelio.hjrider.untils.bean;

public class EventData {
     private String message;
     private String type;
     private int code;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same instance rather than void, which is what lets the setters be chained in one
     * expression.
     */
    public EventData setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getType() {
        return type;
    }

    public EventData setType(String type) {
        this.type = type;
        return this;
    }

    public int getCode() {
        return code;
    }

    public EventData setCode(int code) {
        this.code = code;
        return this;
    }

}
