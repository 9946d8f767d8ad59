package app.weather.shared.widget.refresh;

import android.content.Context;
import android.widget.Toast;

import d.f.a.a.a.e_2;
import d.f.a.a.a.i_2;
import d.f.a.a.b.b_2;

public class MainRefreshListener implements e_2 {
    private final Context context;

    public MainRefreshListener(Context context) {
        this.context = context;
    }

    @Override
    public void a(i_2 layout, b_2 oldState, b_2 newState) {
        if (newState == b_2.Refreshing) {
            Toast.makeText(context, "正在刷新…", Toast.LENGTH_SHORT).show();
        }
    }
}
