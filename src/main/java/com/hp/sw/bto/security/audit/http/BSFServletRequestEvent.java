/*
 * Pairs a servlet context and request with a random UUID made at construction. BasicAuditEventImpl
 * records that UUID as the request id, so all events built during one request share it.
 */
package com.hp.sw.bto.security.audit.http;

import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

public class BSFServletRequestEvent {

    private ServletContext servletContext;
    private ServletRequest servletRequest;
    private UUID requestId;

    public BSFServletRequestEvent(ServletContext servletContext, ServletRequest servletRequest) {
        this.servletContext = servletContext;
        this.servletRequest = servletRequest;
        this.requestId = UUID.randomUUID();
    }

    public ServletContext getServletContext(){
        return this.servletContext;
    }

    public ServletRequest getServletRequest() {
        return servletRequest;
    }

    public UUID getRequestUuid() {
        return requestId;
    }
}
