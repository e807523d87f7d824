/*
 * Callback for requests whose Map result is ignored. Only the error toast, switched on by the
 * constructor flag, has any effect.
 */
package app.net.api;

import java.util.Map;

public class MapCallback extends BaseCallback<Map> {
    public MapCallback(boolean showErrorMsg) {
        super(showErrorMsg);
    }

    @Override
    public void onSuccess(Map data) {
    }
}
