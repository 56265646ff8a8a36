package com.hp.sw.bto.security.audit.writers;

import com.hp.sw.bto.security.audit.Level;
import com.hp.sw.bto.security.audit.events.AuditEvent;
import com.hp.sw.bto.security.audit.spi.AuditEventListener;

import org.apache.log4j.Logger;

/**
 * Writes each event's text, its properties in key order, to Log4j at the Log4j level of the same
 * name. Events at OFF are not written.
 */
public class Log4jAuditWriter implements AuditEventListener {
    private static final Logger logger = Logger.getLogger(Log4jAuditWriter.class);

    public void notify(Level level, AuditEvent event) {
        if (level != Level.OFF) {
            logger.log(org.apache.log4j.Level.toLevel(level.name()), event.toString());
        }
    }
}
