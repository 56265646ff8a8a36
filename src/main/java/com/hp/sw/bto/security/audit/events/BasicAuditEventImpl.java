/*
 * Keeps every event field in one TreeMap keyed by PropertyNames strings, so toString prints the
 * fields in key order. The constructor stamps the current date and SUCCESS status and records
 * category, name and optional description. It then copies the request id, server and client
 * addresses and session id from the current thread's BSFServletRequestEventHolder when these are
 * present. Getters cast whatever is stored, so each value set through setProperty under these keys
 * must match its getter's return type.
 */
package com.hp.sw.bto.security.audit.events;

import com.hp.sw.bto.security.audit.http.BSFServletRequestEvent;
import com.hp.sw.bto.security.audit.http.BSFServletRequestEventHolder;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicAuditEventImpl implements AuditEvent {
    private static final Logger logger = LoggerFactory.getLogger(BasicAuditEventImpl.class);
    private Map<String, Object> properties;

    public BasicAuditEventImpl(String category, String eventName, String eventDescription) {
        // TreeMap sorts by key, so toString output is ordered alphabetically by property name.
        properties = new TreeMap<String, Object>();

        setProperty(PropertyNames.DATE_AND_TIME_PROPERTY, new Date());
        setProperty(PropertyNames.STATUS_PROPERTY, Status.SUCCESS);
        initializeInputProperties(category, eventName, eventDescription);

        // Reads thread-local request data, so the event must be constructed on the thread handling
        // the request to capture it.
        initializeRequestProperties();
    }

    /*************************
     * Common
     *************************/
    public Status getStatus() {
        return (Status) getProperty(PropertyNames.STATUS_PROPERTY);
    }

    public Date getDate() {
        return (Date) getProperty(PropertyNames.DATE_AND_TIME_PROPERTY);
    }

    public String getCategory() {
        return (String) getProperty(PropertyNames.CATEGORY_PROPERTY);
    }

    public String getUserName() {
        // No code in this class sets the user name; it stays null unless a caller stores it
        // through setProperty.
        return (String) getProperty(PropertyNames.USER_NAME_PROPERTY);
    }

    public String getEventName() {
        return (String) getProperty(PropertyNames.EVENT_NAME_PROPERTY);
    }

    public String getEventDescription() {
        return (String) getProperty(PropertyNames.EVENT_DESCRIPTION_PROPERTY);
    }

    public void setProperty(String name, Object value) {
        // An existing value under the same name is replaced, which is how AuditServiceImpl turns
        // SUCCESS into FAILED.
        properties.put(name, value);
    }

    public String getServerName() {
        return (String) getProperty(PropertyNames.SERVER_NAME);
    }

    public String getServerIP() {
        return (String) getProperty(PropertyNames.SERVER_IP);
    }

    public String getClientName() {
        return (String) getProperty(PropertyNames.CLIENT_NAME);
    }

    public String getClientIP() {
        return (String) getProperty(PropertyNames.CLIENT_IP);
    }

    public String getRequestId() {
        return (String) getProperty(PropertyNames.REQUEST_ID);
    }

    public String getHttpSessionId() {
        return (String) getProperty(PropertyNames.HTTP_SESSION_ID);
    }

    @Override
    public String toString() {
        return properties.toString();
    }

    protected Object getProperty(String name) {
        return properties.get(name);
    }

    protected void initializeInputProperties(String category, String eventName, String eventDescription) {
        setProperty(PropertyNames.CATEGORY_PROPERTY, category);
        setProperty(PropertyNames.EVENT_NAME_PROPERTY, eventName);
        // A null description leaves the key absent, so getEventDescription returns null and
        // toString omits it.
        if (eventDescription != null) {
            setProperty(PropertyNames.EVENT_DESCRIPTION_PROPERTY, eventDescription);
        }
    }

    private void initializeRequestProperties() {

        // Each overload returns early on null, so a thread without request context simply leaves
        // these keys unset.
        this.initializeProperties(BSFServletRequestEventHolder.getServletRequestEvent());
        this.initializeProperties(BSFServletRequestEventHolder.getServletRequest());
        this.initializeProperties(BSFServletRequestEventHolder.getHttpSession());
    }

    private void initializeProperties(BSFServletRequestEvent requestEvent) {
        if (requestEvent == null) {
            return;
        }

        // stored as text so that getRequestId() can read it back as a String
        this.setProperty(PropertyNames.REQUEST_ID, String.valueOf(requestEvent.getRequestUuid()));
    }

    private void initializeProperties(ServletRequest servletRequest) {
        if (servletRequest == null) {
            return;
        }

        this.setProperty(PropertyNames.SERVER_NAME, servletRequest.getServerName());
        this.setProperty(PropertyNames.SERVER_IP, servletRequest.getLocalAddr());
        // Client name and IP come from the remote end of the request, server name and IP from the
        // local end.
        this.setProperty(PropertyNames.CLIENT_NAME, servletRequest.getRemoteHost());
        this.setProperty(PropertyNames.CLIENT_IP, servletRequest.getRemoteAddr());
    }

    private void initializeProperties(HttpSession httpSession) {
        if (httpSession == null) {
            return;
        }

        this.setProperty(PropertyNames.HTTP_SESSION_ID, httpSession.getId());
    }

}
