/*
 * Callback receiving each audited event with the level configured for its category.
 */
package com.hp.sw.bto.security.audit.spi;

import com.hp.sw.bto.security.audit.Level;
import com.hp.sw.bto.security.audit.events.AuditEvent;

public interface AuditEventListener {
    public void notify(Level level, AuditEvent event);
}
