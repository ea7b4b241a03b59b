// Stand-in for the Open Measurement SDK's per-ad view state that app/tracking updates.
package viewstate;

public class AdViewState {
    public enum AdState { AD_STATE_IDLE, AD_STATE_VISIBLE, AD_STATE_NOTVISIBLE }

    private final String viewId;
    public final long startTime;
    public AdState state = AdState.AD_STATE_IDLE;

    public AdViewState(String viewId, long startTime) {
        this.viewId = viewId;
        this.startTime = startTime;
    }

    public String getViewId() {
        return viewId;
    }
}
