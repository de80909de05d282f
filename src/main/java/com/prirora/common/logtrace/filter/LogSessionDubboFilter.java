/*
 * Copies the session id from the calling thread's MDC into the Dubbo attachments before each
 * consumer-side call, so the provider side can read it back and log under it.
 */
package com.prirora.common.logtrace.filter;

import static com.prirora.common.logtrace.constants.BaseConstants.LOG_SESSION_ID;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;

import org.slf4j.MDC;

/**
 * Dubbo filter
 */
@Activate(group = "consumer", order = 10000)
public class LogSessionDubboFilter implements Filter {

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {

        String logSessionId = MDC.get(LOG_SESSION_ID);
        // An absent or empty id sets no attachment, and the call still goes ahead without one.
        if (logSessionId != null && logSessionId.length() > 0) {
            RpcContext.getContext().setAttachment(LOG_SESSION_ID, logSessionId);
        }
        return invoker.invoke(invocation);
    }

}
