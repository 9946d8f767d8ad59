/*
 * Requests fine location permission and runs onGranted once it is held, either at once or after
 * the user grants it through the activity result registry.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.app.Activity;

import androidx.activity.result.*;
import androidx.activity.result.contract.ActivityResultContracts;

import lib.permission.check.PermissionHelper;

public class LocationPermissionHelper {

    private final Activity activity;
    private final ActivityResultRegistryOwner owner;
    private final Runnable onGranted;
    private ActivityResultLauncher<String> launcher;

    public LocationPermissionHelper(Activity activity, ActivityResultRegistryOwner owner, Runnable onGranted) {
        this.activity = activity;
        this.owner = owner;
        this.onGranted = onGranted;
    }

    public void request() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // If the permission is already granted, the callback runs at once and no launcher is
        // registered.
        if (new PermissionHelper(activity).isGranted(permission)) {
            onGranted.run();
            return;
        }
        // Registered directly on the registry under the key "location". Such a registration has no
        // lifecycle owner and must be unregistered by hand, so the callback unregisters first,
        // letting a later request reuse the key. A denial runs nothing.
        launcher = owner.getActivityResultRegistry().register("location",
                new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher.unregister();
                    if (granted) {
                        onGranted.run();
                    }
                });
        launcher.launch(permission);
    }
}
