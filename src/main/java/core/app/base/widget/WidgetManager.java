/*
 * Keeps one shared instance that asks this app's widget providers to redraw, by broadcasting
 * ACTION_APPWIDGET_UPDATE limited to the app's own package.
 */
package core.app.base.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import dorvidor.app.pureweather.App;

public class WidgetManager {

    private static final WidgetManager INSTANCE = new WidgetManager();

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void refreshWidgets() {
        App.context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(App.context.getPackageName()));
    }
}
