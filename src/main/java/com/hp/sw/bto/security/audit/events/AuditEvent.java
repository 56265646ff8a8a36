/*
 * A read view of an audit event's fields, plus setProperty for adding or overwriting named values.
 */
package com.hp.sw.bto.security.audit.events;

import java.util.Date;

public interface AuditEvent {

    public static enum Status {
        SUCCESS, FAILED;

        @Override
        public String toString() {
            // Renders in lower case, so FAILED prints as failed wherever the status is turned into
            // text.
            return name().toLowerCase();
        }
    }

    public Status getStatus();

    public Date getDate();

    public String getCategory();

    public String getUserName();

    public String getEventName();

    public String getEventDescription();

    public void setProperty(String name, Object value);

    public String getServerName();

    public String getServerIP();

    public String getClientName();

    public String getClientIP();

    public String getRequestId();

    public String getHttpSessionId();
}
