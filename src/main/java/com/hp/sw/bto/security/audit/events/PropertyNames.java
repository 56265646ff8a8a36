/*
 * Key strings for audit event properties; since BasicAuditEventImpl keeps them in a TreeMap, these
 * strings also set the order in which fields print. BasicAuditEventImpl sets only the event_ keys
 * itself, and never sets the user name among those. The object, item, container, login and
 * request-url keys are filled only by callers through setProperty.
 */
package com.hp.sw.bto.security.audit.events;

public interface PropertyNames {
    public static final String STATUS_PROPERTY = "event_status";
    /**
     * Written by AuditServiceImpl's failure log together with the FAILED status.
     */
    public static final String FAILURE_REASON_PROPERTY = "event_failure_reason";
    public static final String DATE_AND_TIME_PROPERTY = "event_date_and_time";
    public static final String USER_NAME_PROPERTY = "event_user_login_name";
    public static final String CATEGORY_PROPERTY = "event_category";
    public static final String EVENT_NAME_PROPERTY = "event_name";
    public static final String EVENT_DESCRIPTION_PROPERTY = "event_description";
    public static final String SERVER_NAME = "event_server_name";
    public static final String SERVER_IP = "event_server_ip";
    public static final String CLIENT_NAME = "event_client_name";
    public static final String CLIENT_IP = "event_client_ip";
    public static final String HTTP_SESSION_ID = "event_http_session_id";
    /**
     * Holds the request UUID as text.
     */
    public static final String REQUEST_ID = "event_request_id";
    public static final String OBJECT_TYPE_PROPERTY = "object_type";
    public static final String OBJECT_ID_PROPERTY = "object_id";
    public static final String OBJECT_NAME_PROPERTY = "object_name";
    public static final String OBJECT_PROPERTIES_PROPERTY = "object_properties";
    public static final String OBJECT_MODIFIED_PROPERTIES_PROPERTY = "object_modified_properties";
    public static final String LOGIN_NAME = "login_name";
    public static final String REQUEST_URL = "request_url";
    public static final String ITEM_TYPE_PROPERTY = "item_type";
    public static final String ITEM_ID_PROPERTY = "item_id";
    public static final String ITEM_NAME_PROPERTY = "item_name";
    public static final String CONTAINER_TYPE_PROPERTY = "container_type";
    public static final String CONTAINER_ID_PROPERTY = "container_id";
    public static final String CONTAINER_NAME_PROPERTY = "container_name";
}
