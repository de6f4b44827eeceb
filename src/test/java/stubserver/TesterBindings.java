package stubserver;

import java.util.Collections;

/** Test view of the stand-in server's device bindings (tester area). */
public class TesterBindings {
    /** The name a phone's account has the mac bound under, or null when it is not bound. */
    public static String name(AccountServer server, String phone, String mac) {
        synchronized (server) {
            AccountServer.Device d = server.bindings.getOrDefault(phone, Collections.emptyMap()).get(mac);
            return d == null ? null : d.name;
        }
    }
}
