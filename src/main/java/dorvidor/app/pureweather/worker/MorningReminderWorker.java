/*
 * A daily reminder that posts forecast entry 0, today, for the selected city. It fires at the
 * morning time from AppSettings and is registered under this class's name.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import core.app.base.settings.AppSettings;

public class MorningReminderWorker extends ReminderWorker {

    public MorningReminderWorker(Context context, WorkerParameters params) {
        super(context, params, 0);
    }

    public static void schedule(Context context) {
        schedule(context, MorningReminderWorker.class, AppSettings.getMorningRemindTime());
    }

    public static void cancel(Context context) {
        cancel(context, MorningReminderWorker.class);
    }
}
