/*
 * Lets the user pick, preview, replace or remove a custom home background image. pick starts a
 * content picker, and the host activity must forward its result to handleActivityResult. That
 * method re-encodes the chosen image as PNG into a fixed file in app-specific external storage,
 * sets the custom flag and posts HomeWallpaperSwitchChangedEvent. show previews that file with
 * change and remove buttons.
 */
package dorvidor.app.pureweather.widget.view;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.widget.ImageView;

import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;

import java.io.*;

import org.greenrobot.eventbus.EventBus;

public class HomeImageDialog {

    /**
     * Request code the host must pass through to handleActivityResult; any other code is ignored
     * there.
     */
    private static final int REQUEST_PICK = 1001;

    private final Activity activity;
    private final File file;

    public HomeImageDialog(Activity activity) {
        this.activity = activity;
        file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
    }

    public void pick() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    public void handleActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // The image is decoded and rewritten as PNG, which ignores the quality argument, so any
        // picked format ends up in the same PNG file.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return; // 读取失败时保留原背景
        }
        // Reached only after the file was written without an IOException.
        setCustom(true);
    }

    public void show() {
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // decodeFile returns null when no readable file exists, which leaves the preview empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        new AlertDialog.Builder(activity)
                .setTitle("首页背景")
                .setView(imageView)
                .setPositiveButton("更换", (d, which) -> pick())
                .setNegativeButton("移除", (d, which) -> {
                    file.delete();
                    setCustom(false);
                })
                .show();
    }

    /**
     * Stores the flag and posts the event that tells listeners to reload the home background.
     */
    private void setCustom(boolean custom) {
        AppSettings.setCustomHomeWallpaper(custom);
        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
    }
}
