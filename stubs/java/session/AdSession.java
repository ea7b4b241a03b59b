// Stand-in for the Open Measurement SDK's session registry that app/tracking reads: the current ads.
package session;

import ads.AdItem;

import java.util.ArrayList;
import java.util.Collection;

public class AdSession {
    public static AdSession instance;
    private final Collection<AdItem> adItems = new ArrayList<>();

    public Collection<AdItem> getAdItems() {
        return adItems;
    }
}
