/*
 * Describes an object for auditing: category, type, id, name and sorted properties.
 */
package com.hp.sw.bto.security.audit.spi;

import java.util.SortedMap;

public interface AuditedObject {

    public String getObjectCategory();

    public String getObjectType();

    public String getObjectId();

    public String getObjectName();

    public SortedMap<String, Object> getAuditProperties();

}
