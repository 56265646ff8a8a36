package com.hp.sw.bto.security.audit.example;

import com.hp.sw.bto.security.audit.AuditService;
import com.hp.sw.bto.security.audit.AuditServiceImpl;
import com.hp.sw.bto.security.audit.events.BasicAuditEventImpl;

/**
 * Logs one audit event as a caller would. Arguments: category, event name, then optionally a
 * description and a failure reason.
 */
public class AuditExample {

    public static void main(String[] args) {
        String description = (args.length > 2) ? args[2] : null;
        BasicAuditEventImpl event = new BasicAuditEventImpl(args[0], args[1], description);

        AuditService auditService = AuditServiceImpl.getInstance();
        if (args.length > 3) {
            auditService.log(event, args[3]);
        } else {
            auditService.log(event);
        }
    }
}
