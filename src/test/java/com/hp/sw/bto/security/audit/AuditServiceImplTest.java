/*
 * Tests the audit service end to end through Log4j. Each test points the bsf_conf system property
 * at a temporary folder and writes a security-audit.properties file there that maps categories to
 * levels. It then logs events and reads back what reached the root logger. An in-memory appender
 * collects every Log4j event: written() keeps those from Log4jAuditWriter's logger, and errors()
 * keeps the ERROR records from AuditServiceImpl's logger. The attach and detach steps must bracket
 * each test, because the root logger and system properties are shared by the whole JVM.
 */
package com.hp.sw.bto.security.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.sw.bto.security.audit.events.AuditEvent;
import com.hp.sw.bto.security.audit.events.BasicAuditEventImpl;
import com.hp.sw.bto.security.audit.spi.AuditEventListener;
import com.hp.sw.bto.security.audit.writers.Log4jAuditWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuditServiceImplTest {

    @Rule
    public TemporaryFolder conf = new TemporaryFolder();

    private final List<LoggingEvent> records = new ArrayList<LoggingEvent>();

    /**
     * Stores raw events rather than formatting them, which is why requiresLayout returns false and
     * close has nothing to release.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent record) {
            records.add(record);
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    };

    @Before
    public void attachAppenderAndSetConf() {
        // Attached to the root logger so that records from both the writer's logger and the
        // service's logger arrive here.
        Logger.getRootLogger().addAppender(appender);
        System.setProperty("bsf_conf", conf.getRoot().getPath());
    }

    @After
    public void detachAppenderAndClearConf() {
        Logger.getRootLogger().removeAppender(appender);
        // Cleared so that a later test does not read settings from a folder that has already been
        // deleted.
        System.clearProperty("bsf_conf");
    }

    @Test
    public void logWritesTheEventOnceAtItsCategoryLevel() throws IOException {
        writeSettings("login=WARN\n");
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", "alice");

        // Goes through the shared instance rather than service(); the settings are written first
        // so the file is already in the folder that bsf_conf names.
        AuditServiceImpl.getInstance().log(event);

        // A list of exactly one line proves the event is written once, at WARN as the file maps
        // login.
        assertEquals(Arrays.asList("WARN " + event), written());
    }

    @Test
    public void logWithAFailureReasonWritesTheEventAsFailed() throws IOException {
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", null);

        service("login=INFO\n").log(event, "bad password");

        assertEquals(AuditEvent.Status.FAILED, event.getStatus());
        String text = written().get(0);
        assertTrue(text, text.contains("event_failure_reason=bad password"));
        assertTrue(text, text.contains("event_status=failed"));
    }

    @Test
    public void logOfACollectionWritesEachEvent() throws IOException {
        AuditServiceImpl service = service("login=INFO\nadmin=ERROR\n");
        AuditEvent login = new BasicAuditEventImpl("login", "signin", null);
        AuditEvent admin = new BasicAuditEventImpl("admin", "delete", null);

        service.log(Arrays.asList(login, admin));
        assertEquals(Arrays.asList("INFO " + login, "ERROR " + admin), written());

        // Dropped so the next assertion sees only the second batch.
        records.clear();
        // With a reason, each event is still written at its own category's level; the test checks
        // the status on the second event.
        service.log(Arrays.asList(login, admin), "denied");
        assertEquals(AuditEvent.Status.FAILED, admin.getStatus());
        assertEquals(Arrays.asList("INFO " + login, "ERROR " + admin), written());
    }

    @Test
    public void levelNamesMatchInAnyCase() throws IOException {
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", null);

        service("login=dEbUg\n").log(event);

        assertEquals(Arrays.asList("DEBUG " + event), written());
    }

    @Test
    public void offAndUnlistedCategoriesWriteNothing() throws IOException {
        AuditServiceImpl service = service("heartbeat=OFF\n");

        service.log(new BasicAuditEventImpl("heartbeat", "ping", null));
        service.log(new BasicAuditEventImpl("unlisted", "ping", null));

        assertEquals(Collections.emptyList(), written());
        assertEquals(Collections.emptyList(), errors());
    }

    @Test
    public void aBadLevelValueWritesAtTraceAndLogsAnError() throws IOException {
        BasicAuditEventImpl event = new BasicAuditEventImpl("login", "signin", null);

        // LOUD is no level name, so the test expects the event at TRACE plus one ERROR from the
        // service.
        service("login=LOUD\n").log(event);

        assertEquals(Arrays.asList("TRACE " + event), written());
        assertEquals(1, errors().size());
    }

    @Test
    public void aMissingSettingsFileLogsAnErrorAndWritesNothing() throws IOException {
        service(null).log(new BasicAuditEventImpl("login", "signin", null));

        assertEquals(Collections.emptyList(), written());
        assertEquals(1, errors().size());
    }

    private void writeSettings(String settings) throws IOException {
        // TemporaryFolder.newFile throws if the file already exists, so a test can write settings
        // only once.
        Files.write(conf.newFile("security-audit.properties").toPath(), settings.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Builds the service in its package, as AuditServiceImpl.createAuditService() does. */
    private AuditServiceImpl service(String settings) throws IOException {
        if (settings != null) {
            writeSettings(settings);
        }
        AuditServiceImpl service = new AuditServiceImpl();
        // One Log4jAuditWriter is the only listener, so written() shows exactly what the service
        // dispatched.
        service.setListeners(Collections.<AuditEventListener>singletonList(new Log4jAuditWriter()));
        return service;
    }

    /** What the writer sent to Log4j, as "LEVEL text". */
    private List<String> written() {
        return written(Log4jAuditWriter.class);
    }

    /** The errors that the service logged. */
    private List<String> errors() {
        List<String> errors = written(AuditServiceImpl.class);
        errors.removeIf(line -> !line.startsWith("ERROR "));
        return errors;
    }

    private List<String> written(Class<?> source) {
        List<String> written = new ArrayList<String>();
        for (LoggingEvent record : records) {
            if (record.getLoggerName().equals(source.getName())) {
                // A Level prints as its name, so a line reads as "WARN " followed by the event's
                // toString.
                written.add(record.getLevel() + " " + record.getRenderedMessage());
            }
        }
        return written;
    }
}
