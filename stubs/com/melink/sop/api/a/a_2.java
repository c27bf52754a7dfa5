// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** Registry of API clients, filled by the subclass's a(); looked up by class name. */
public abstract class a_2 {
    private final Map<String, c_2<?>> services = new LinkedHashMap<String, c_2<?>>();

    // The stand-in talks to no server, so key, secret and URL are accepted as they are.
    public a_2(String apiKey, String apiSecret, String apiUrl) {
    }

    protected abstract void a();

    protected void a(c_2<?> service) {
        services.put(service.getClass().getName(), service);
    }

    public synchronized c_2<?> getService(String className) {
        if (services.isEmpty()) {
            a();
        }
        return services.get(className);
    }
}
