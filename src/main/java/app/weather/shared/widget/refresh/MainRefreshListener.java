/*
 * Acts as a refresh header and reacts only to state changes: entering Refreshing shows a short
 * toast, and every other transition does nothing.
 */
package app.weather.shared.widget.refresh;

import android.content.Context;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class MainRefreshListener implements RefreshHeader {
    /**
     * Used only to build the toast.
     */
    private final Context context;

    public MainRefreshListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Refreshing) {
            Toast.makeText(context, "正在刷新…", Toast.LENGTH_SHORT).show();
        }
    }
}
