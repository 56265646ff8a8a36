/*
 * Keeps the current request's BSFServletRequestEvent in a thread-local, so audit events built
 * anywhere on that thread can read request and session details without being passed them. Callers
 * set it when a request starts and clear it afterwards. Each derived getter returns null as soon
 * as an earlier link in the chain is missing.
 */
package com.hp.sw.bto.security.audit.http;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class BSFServletRequestEventHolder {

    private static ThreadLocal<BSFServletRequestEvent> contextHolder = new ThreadLocal<BSFServletRequestEvent>();

    public static void setServletRequestEvent(BSFServletRequestEvent event) {
        contextHolder.set(event);
    }

    public static void clear() {
        // Sets null rather than removing the entry, so a pooled thread stops exposing the previous
        // request's event.
        contextHolder.set(null);
    }

    /************************************
     * Utility methods
     ************************************/
    public static BSFServletRequestEvent getServletRequestEvent() {
        return contextHolder.get();
    }

    public static ServletRequest getServletRequest() {
        BSFServletRequestEvent requestEvent = getServletRequestEvent();

        return (requestEvent != null) ? requestEvent.getServletRequest() : null;
    }

    public static HttpServletRequest getHttpServletRequest() {
        ServletRequest servletRequest = getServletRequest();

        // A request that is not an HTTP request yields null here, so no session id is recorded for
        // it.
        return (servletRequest instanceof HttpServletRequest) ? (HttpServletRequest) servletRequest : null;
    }

    public static HttpSession getHttpSession() {
        HttpServletRequest httpServletRequest = getHttpServletRequest();

        // getSession(false) gives null when the request has no session, so building an audit event
        // never starts one.
        return (httpServletRequest != null) ? httpServletRequest.getSession(false) : null;
    }
}
