package com.prirora.common.logtrace.filter;

import static com.prirora.common.logtrace.constants.BaseConstants.LOG_SESSION_ID;

import com.alibaba.dubbo.rpc.RpcContext;

import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.slf4j.MDC;

/**
 * Dubbo 的aop,从Dubbo上下文取logSessionId
 */
public class LogSessionDubboAop {

    /**
     * 前置通知，把Dubbo传来的logSessionId放入MDC
     *
     * @param joinPoint
     * @throws IOException
     */
    public void doBefore(JoinPoint joinPoint) throws IOException {
        String logSessionId = RpcContext.getContext().getAttachment(LOG_SESSION_ID);
        // A missing or blank attachment on a provider call drops an id an earlier call left in this
        // pooled thread's MDC; elsewhere (a local call, or one after an outgoing Dubbo call) the MDC
        // is left as is.
        if (logSessionId != null && logSessionId.trim().length() > 0) {
            MDC.put(LOG_SESSION_ID, logSessionId);
        } else if (RpcContext.getContext().getUrl() != null && RpcContext.getContext().isProviderSide()) {
            MDC.remove(LOG_SESSION_ID);
        }
    }


}
