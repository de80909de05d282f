/*
 * Checks that LogSessionDubboAop.doBefore copies the "logSessionId" attachment of the thread's
 * RpcContext into the SLF4J MDC. A present value is copied, and a blank or missing one leaves the
 * MDC as it was. On a provider-side call with no attachment, an earlier MDC id is removed.
 */
package com.prirora.common.logtrace.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.RpcContext;

import org.aspectj.lang.JoinPoint;
import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

public class LogSessionDubboAopTest {

    private final LogSessionDubboAop aop = new LogSessionDubboAop();

    /**
     * RpcContext and MDC are both per-thread, so both are cleared to keep one test's id or URL out
     * of the next.
     */
    @After
    public void clear() {
        RpcContext.removeContext();
        MDC.clear();
    }

    @Test
    public void attachmentIsPutInMdc() throws Exception {
        RpcContext.getContext().setAttachment("logSessionId", "from-consumer");
        aop.doBefore(mock(JoinPoint.class));
        assertEquals("from-consumer", MDC.get("logSessionId"));
    }

    @Test
    public void blankOrMissingAttachmentKeepsMdc() throws Exception {
        MDC.put("logSessionId", "kept");
        // A single space counts as blank, and no URL is set here, so this is not a provider call
        // and "kept" must survive both calls.
        RpcContext.getContext().setAttachment("logSessionId", " ");
        aop.doBefore(mock(JoinPoint.class));
        RpcContext.getContext().removeAttachment("logSessionId");
        aop.doBefore(mock(JoinPoint.class));
        assertEquals("kept", MDC.get("logSessionId"));
    }

    @Test
    public void providerCallWithoutAttachmentDropsEarlierId() throws Exception {
        MDC.put("logSessionId", "earlier");
        RpcContext.getContext().setUrl(URL.valueOf("dubbo://localhost/Service?side=provider"));
        aop.doBefore(mock(JoinPoint.class));
        assertNull(MDC.get("logSessionId"));
    }
}
