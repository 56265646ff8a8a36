/*
 * Checks the audit event built from a category, a name and a description. It covers the values the
 * event holds, its default SUCCESS status and date, and the key-sorted key=value text of toString.
 * It also covers the request details the event takes when it is built while a
 * BSFServletRequestEvent is held for the thread. Each test that sets a request relies on
 * clearRequest running afterwards.
 */
package com.hp.sw.bto.security.audit.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.hp.sw.bto.security.audit.http.BSFServletRequestEvent;
import com.hp.sw.bto.security.audit.http.BSFServletRequestEventHolder;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

public class BasicAuditEventImplTest {

    @After
    public void clearRequest() {
        // The holder is static, so without this a request set in one test would still attach to
        // events built in the next.
        BSFServletRequestEventHolder.clear();
    }

    @Test
    public void holdsItsInputsSuccessAndDateAndSetPropertyOverwrites() {
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", "alice signed in");

        assertEquals("login", event.getCategory());
        assertEquals("signin", event.getEventName());
        assertEquals("alice signed in", event.getEventDescription());
        assertEquals(AuditEvent.Status.SUCCESS, event.getStatus());
        assertNotNull(event.getDate());

        // The getter reads the same property that setProperty overwrote, so changing that key
        // changes the name.
        event.setProperty(PropertyNames.EVENT_NAME_PROPERTY, "signout");
        assertEquals("signout", event.getEventName());
    }

    @Test
    public void toStringListsKeysInOrderAndLeavesOutANullDescription() {
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", null);
        // A key that sorts between event_date_and_time and event_name shows the text is ordered by
        // key; the null description adds no event_description entry.
        event.setProperty(PropertyNames.EVENT_DESCRIPTION_PROPERTY + "_z", "last");

        String text = event.toString();
        assertNull(event.getEventDescription());
        assertTrue(text, text.startsWith("{event_category=login, event_date_and_time="));
        assertTrue(text, text.endsWith(", event_description_z=last, event_name=signin, event_status=success}"));
    }

    @Test
    public void recordsTheRequestSetOnTheThreadUntilCleared() {
        HttpSession session = mock(HttpSession.class);
        when(session.getId()).thenReturn("session-1");
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getServerName()).thenReturn("server.example");
        when(request.getLocalAddr()).thenReturn("127.0.0.2");
        when(request.getRemoteHost()).thenReturn("client.example");
        when(request.getRemoteAddr()).thenReturn("127.0.0.3");
        when(request.getSession(false)).thenReturn(session);
        // The event's request id is this wrapper's UUID as a string, not anything taken from the
        // mocked request.
        BSFServletRequestEvent requestEvent = new BSFServletRequestEvent(mock(ServletContext.class), request);
        BSFServletRequestEventHolder.setServletRequestEvent(requestEvent);

        // The event picks up the details of the request that is held when it is built.
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", null);
        assertEquals(requestEvent.getRequestUuid().toString(), event.getRequestId());
        assertEquals("server.example", event.getServerName());
        assertEquals("127.0.0.2", event.getServerIP());
        assertEquals("client.example", event.getClientName());
        assertEquals("127.0.0.3", event.getClientIP());
        assertEquals("session-1", event.getHttpSessionId());

        BSFServletRequestEventHolder.clear();
        // Built after clear, this event carries only its category, date, name and status.
        BasicAuditEventImpl later = new BasicAuditEventImpl("login", "signin", null);
        assertEquals("{event_category=login, event_date_and_time=" + later.getDate()
                + ", event_name=signin, event_status=success}", later.toString());
    }

    @Test
    public void recordsNoSessionIdWithoutAnHttpSessionAndCreatesNone() {
        HttpServletRequest noSession = mock(HttpServletRequest.class);
        BSFServletRequestEventHolder.setServletRequestEvent(new BSFServletRequestEvent(null, noSession));
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", null);
        assertNull(event.getHttpSessionId());
        // An unstubbed mock's getSession(false) returns null, and the checks that the no-argument
        // and true forms are never called show that no session is created.
        verify(noSession, never()).getSession();
        verify(noSession, never()).getSession(true);

        // A plain ServletRequest has no session at all, yet its server name is still recorded.
        ServletRequest notHttp = mock(ServletRequest.class);
        when(notHttp.getServerName()).thenReturn("server.example");
        BSFServletRequestEventHolder.setServletRequestEvent(new BSFServletRequestEvent(null, notHttp));
        event = new BasicAuditEventImpl("login", "signin", null);
        assertEquals("server.example", event.getServerName());
        assertNull(event.getHttpSessionId());
    }
}
