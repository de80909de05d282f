/*
 * Checks that LogSessionInterceptor puts the "x-prirora-trace-id" header value into the MDC on
 * preHandle and removes it on afterCompletion.
 */
package com.prirora.common.logtrace.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

public class LogSessionInterceptorTest {

    private final LogSessionInterceptor interceptor = new LogSessionInterceptor();

    @After
    public void clear() {
        MDC.clear();
    }

    /**
     * Runs preHandle with null handler and response, so it must need only the request, and the
     * request must be let through.
     */
    private String idFor(String header) throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getHeader("x-prirora-trace-id")).thenReturn(header);
        assertTrue(interceptor.preHandle(request, null, null));
        return MDC.get("logSessionId");
    }

    @Test
    public void headerIdIsPutInMdcAndRemovedAfterTheRequest() throws Exception {
        assertEquals("abc-1", idFor("abc-1"));
        interceptor.afterCompletion(null, null, null, null);
        assertNull(MDC.get("logSessionId"));
    }

    @Test
    public void missingHeaderGetsNewIdButEmptyHeaderIsKept() throws Exception {
        // Only a null header gets a fresh id of 32 uppercase hex digits. An empty header is stored
        // unchanged, so the check is for null, not blank.
        assertTrue(idFor(null).matches("[0-9A-F]{32}"));
        assertEquals("", idFor(""));
    }
}
