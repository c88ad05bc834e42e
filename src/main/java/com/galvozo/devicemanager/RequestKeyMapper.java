/*
 * Turns a request-callback map entry into its Request key, used once PredicateFilter has found the
 * entry matching a response.
 */
package com.galvozo.devicemanager;

import com.galvozo.devicemanager.cmd.Request;

import java.util.Map;
import java.util.function.Function;

public final class RequestKeyMapper implements Function {
    public RequestKeyMapper() {}

    @Override
    public Object apply(Object t) {
        return (Request) ((Map.Entry<?, ?>) t).getKey();
    }
}
