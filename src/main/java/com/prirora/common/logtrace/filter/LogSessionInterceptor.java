/*
 * Keeps a session id in the MDC for each Spring MVC request: preHandle takes it from the trace
 * header or makes one, and afterCompletion removes it so the pooled thread does not carry it on.
 */
package com.prirora.common.logtrace.filter;

import static com.prirora.common.logtrace.constants.BaseConstants.LOG_SESSION_ID;
import static com.prirora.common.logtrace.constants.BaseConstants.X_GPMEPLUS_TRACE_ID;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.MDC;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 拦截器
 */
public class LogSessionInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        //全局日志id，取请求头中的，没有的生成.
        String logSessionId = request.getHeader(X_GPMEPLUS_TRACE_ID);

        // Only a missing header gets a new id, and an empty header value is kept as it is. The new
        // id is a random UUID with its hyphens stripped, which leaves 32 upper-case hex
        // characters.
        if (null == logSessionId) {
            logSessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        MDC.put(LOG_SESSION_ID, logSessionId);
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        MDC.remove(LOG_SESSION_ID);
    }
}
