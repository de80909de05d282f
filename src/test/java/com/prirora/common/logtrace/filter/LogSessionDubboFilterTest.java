/*
 * Checks that Dubbo activates LogSessionDubboFilter for consumer references and that it copies the
 * MDC "logSessionId" into the call's RpcContext attachments before passing the call on. The filter
 * is looked up through ExtensionLoader rather than constructed, so these tests also fail if its
 * activation settings stop matching the consumer group.
 */
package com.prirora.common.logtrace.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.common.extension.ExtensionLoader;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.RpcContext;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

public class LogSessionDubboFilterTest {

    private final Invoker<?> invoker = mock(Invoker.class);
    private final Invocation invocation = mock(Invocation.class);

    @After
    public void clear() {
        RpcContext.removeContext();
        MDC.clear();
    }

    private void invokeConsumerFilter() {
        URL url = URL.valueOf("dubbo://localhost:20880/DemoService");
        // The URL has no "reference.filter" parameter, so the list holds only filters whose
        // activation matches the "consumer" group.
        for (Filter filter : ExtensionLoader.getExtensionLoader(Filter.class)
                .getActivateExtension(url, "reference.filter", "consumer")) {
            if (filter instanceof LogSessionDubboFilter) {
                filter.invoke(invoker, invocation);
                // The mocked invoker must be called once with the same invocation, which shows the
                // filter passes the call down the chain.
                verify(invoker).invoke(invocation);
                return;
            }
        }
        // Reached only when the consumer activation list has no LogSessionDubboFilter.
        throw new AssertionError("LogSessionDubboFilter is not a consumer filter");
    }

    @Test
    public void mdcIdIsAttachedToTheCall() {
        MDC.put("logSessionId", "abc-1");
        invokeConsumerFilter();
        assertEquals("abc-1", RpcContext.getContext().getAttachment("logSessionId"));
    }

    @Test
    public void noMdcIdSetsNoAttachment() {
        invokeConsumerFilter();
        assertNull(RpcContext.getContext().getAttachment("logSessionId"));
    }
}
