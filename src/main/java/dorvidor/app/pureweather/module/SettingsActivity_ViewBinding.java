/*
 * Binds SettingsActivity's mTopBar to the PureTopBar with id R.id.topBar inside the given source
 * view; findRequiredViewAsType fails if that view is missing or has another type.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.imhanjie.app.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", PureTopBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {

    }
}
