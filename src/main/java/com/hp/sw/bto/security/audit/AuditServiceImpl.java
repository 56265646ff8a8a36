/*
 * Audits events by looking up a level for each event's category in a properties file, then passing
 * that level and the event to every registered listener. getInstance lazily builds one shared
 * instance whose single listener is a Log4jAuditWriter. The failure overloads mark the event
 * FAILED and store the reason, then delegate to the single-event log. The collection overloads
 * call the per-event overloads in iteration order. The listeners field must be set before log
 * runs, because log iterates it directly.
 */
package com.hp.sw.bto.security.audit;

import com.hp.sw.bto.security.audit.events.AuditEvent;
import com.hp.sw.bto.security.audit.events.PropertyNames;
import com.hp.sw.bto.security.audit.spi.AuditEventListener;
import com.hp.sw.bto.security.audit.writers.Log4jAuditWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditServiceImpl implements AuditService {

    private static final Logger logger = LoggerFactory.getLogger(AuditServiceImpl.class);
    private static final String PROPERTIES_FILE_NAME = "security-audit.properties";
    private static final String CONF_PROPERTY_NAME = "bsf_conf";


    /**
     * Created once and read only inside the synchronized getInstance, so concurrent first calls
     * still build a single service.
     */
    private static AuditService instance;
    private Properties properties = new Properties();
    private Collection<AuditEventListener> listeners;

    public static synchronized AuditService getInstance() {
        if (instance == null) {
            instance = createAuditService();
        }
        return instance;
    }

    AuditServiceImpl() {
        // The directory comes from the bsf_conf system property, so a file in /opt/conf resolves
        // to /opt/conf/security-audit.properties on a Unix file separator.
        String propertiesFilePath = System.getProperty(CONF_PROPERTY_NAME) + File.separatorChar + PROPERTIES_FILE_NAME;
        try (FileInputStream fis = new FileInputStream(propertiesFilePath)) {
            properties.load(fis);
        } catch (IOException e) {
            // A load failure is logged but not thrown, which leaves properties empty so every
            // category resolves to OFF.
            logger.error("Failed to load properties from file: '" + propertiesFilePath + "'.", e);
        }
    }

    public void log(AuditEvent event) {
        Level level = getEventLevel(event);
        // Relies on setListeners having run; createAuditService sets the list before the instance
        // is returned.
        for (AuditEventListener listener : listeners) {
            listener.notify(level, event);
        }
    }

    public void log(AuditEvent event, String failureReason) {
        // Overwrites the SUCCESS status the event was created with, so listeners see FAILED
        // together with the reason.
        event.setProperty(PropertyNames.STATUS_PROPERTY, AuditEvent.Status.FAILED);
        event.setProperty(PropertyNames.FAILURE_REASON_PROPERTY, failureReason);
        log(event);
    }

    public void log(Collection<AuditEvent> events) {
        for (AuditEvent event : events) {
            log(event);
        }
    }

    public void log(Collection<AuditEvent> events, String failureReason) {
        for (AuditEvent event : events) {
            log(event, failureReason);
        }
    }

    void setListeners(Collection<AuditEventListener> listeners) {
        this.listeners = listeners;
    }

    private Level getEventLevel(AuditEvent event) {
        String category = event.getCategory();
        // Categories absent from the file map to OFF; a line such as login=warn gives WARN for
        // category login.
        String level = properties.getProperty(category, Level.OFF.name());
        try {
            return Level.fromValue(level);
        } catch (Exception e) {
            // An unparseable value such as verbose falls back to TRACE rather than OFF, so the
            // event is still passed on.
            logger.error("'" + level + "' is not a valid level. Setting the event level to: '" + Level.TRACE + "'.", e);
            return Level.TRACE;
        }
    }


    private static AuditService createAuditService() {
        AuditServiceImpl auditService = new AuditServiceImpl();

        Collection<AuditEventListener> listeners = new ArrayList<AuditEventListener>();
        listeners.add(new Log4jAuditWriter());
        auditService.setListeners(listeners);

        return auditService;
    }
}
