package core.app.base.init;

import weather.app.core.api.ApiFactory;

public class AppInitializer {

    /** Sets up the API client; repeated calls change nothing unless its address setting changed. */
    public static void initialize() {
        ApiFactory.init();
    }
}
