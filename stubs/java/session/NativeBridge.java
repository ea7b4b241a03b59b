// Stand-in for the Open Measurement SDK's bridge to the ad views' scripts (no ad view here): it keeps each
// message it is given, in order, as "viewId method payload".
package session;

import java.util.ArrayList;
import java.util.List;

public class NativeBridge {
    public static NativeBridge sender = new NativeBridge();
    public final List<String> sent = new ArrayList<>();

    public void send(String viewId, String method, String payload) {
        sent.add(viewId + " " + method + " " + payload);
    }
}
