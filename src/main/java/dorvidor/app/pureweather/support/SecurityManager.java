/*
 * Eager singleton whose verify passes only when the running package name equals the literal name
 * and the application object's class is exactly App, not a subclass.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import dorvidor.app.pureweather.App;

public class SecurityManager {

    private static final SecurityManager INSTANCE = new SecurityManager();

    public static SecurityManager getInstance() {
        return INSTANCE;
    }

    public boolean verify(Context context) {
        return "dorvidor.app.pureweather".equals(context.getPackageName())
                && context.getApplicationContext().getClass() == App.class;
    }
}
