// Stand-in for the Open Measurement SDK's ad session entry that app/tracking walks: an ad id and its view state.
package ads;

import viewstate.AdViewState;

public class AdItem {
    public final String id;
    public final AdViewState viewState;

    public AdItem(String id, AdViewState viewState) {
        this.id = id;
        this.viewState = viewState;
    }
}
