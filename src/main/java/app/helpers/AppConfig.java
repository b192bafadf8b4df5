package app.helpers;

import app.model.ClickEventKey;

/**
 * App-wide settings and state.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();
    // The enum itself, not its code: two keys share code 6.
    private static ClickEventKey pendingAction = ClickEventKey.KEY_NONE;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The action whose download is under way; read back by getPendingAction when it completes.
     */
    public void setImagePreviewRep(ClickEventKey key) {
        pendingAction = key;
    }

    public ClickEventKey getPendingAction() {
        return pendingAction;
    }
}
