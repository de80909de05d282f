/*
 * Holds the key names the tracing classes share for MDC entries, Dubbo attachments and request
 * headers.
 */
package com.prirora.common.logtrace.constants;

/**
 * Consts for HTTP.
 *
 */
public class BaseConstants {
    public static final String LOG_SESSION_ID = "logSessionId";

    public static final String X_GPMEPLUS_TRACE_ID = "x-prirora-trace-id";

    public static final String TRACE_ID = "traceId";


}
