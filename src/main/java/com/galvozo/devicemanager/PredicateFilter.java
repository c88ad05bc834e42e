/*
 * Predicate whose kind picks the test. Kind 0 matches a request-callback map entry whose Request
 * key has the response's command byte, so payloads play no part in pairing responses with
 * requests. Kind 1 checks that an Item's key is in a collection, and any other kind asks a
 * DataFilter whether the byte message is present.
 */
package com.galvozo.devicemanager;

import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.Response;

import filters.DataFilter;

import items.Item;

import java.util.Collection;
import java.util.Map;
import java.util.function.Predicate;

public final class PredicateFilter implements Predicate {
    public final int kind;
    public final Object target;
    public PredicateFilter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean test(Object t) {
        return switch (kind) {
            case 0 -> {
                var response = (Response) target;
                yield ((Request) ((Map.Entry<?, ?>) t).getKey()).getCommand() == response.getCommand();
            }
            case 1 -> ((Collection<?>) target).contains(((Item) t).key);
            default -> {
                var msg = (byte[]) target;
                yield ((DataFilter) t).isPresent(msg);
            }
        };
    }
}
