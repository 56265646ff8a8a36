package com.hp.sw.bto.security.audit;

import com.hp.sw.bto.security.audit.events.AuditEvent;

import java.util.Collection;

/**
 * Records audit events singly or in bulk. The overloads taking a failure reason record each event
 * as failed with that reason, and a collection is handled one event at a time.
 */
public interface AuditService {

    /**
     * This method allows the Auditing an event.
     *
     * @param event the event to be logged.
     */
    public void log(AuditEvent event);

    /**
     * This method allows the Auditing an event when it fails.
     *
     * @param event         the event to be logged.
     * @param failureReason the reason the event has failed.
     */
    public void log(AuditEvent event, String failureReason);

    /**
     * This method allows the Auditing of a collections of events.
     *
     * @param events the event collections to be logged.
     */
    public void log(Collection<AuditEvent> events);

    /**
     * This method allows the Auditing of a collections of events when they fail.
     *
     * @param events        the event collections to be logged.
     * @param failureReason the reason the event has failed.
     */
    public void log(Collection<AuditEvent> events, String failureReason);
}
