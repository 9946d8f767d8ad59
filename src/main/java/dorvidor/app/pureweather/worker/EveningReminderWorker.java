/*
 * A daily reminder that posts forecast entry 1, tomorrow, for the selected city. It fires at the
 * evening time from AppSettings and is registered under this class's name.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import core.app.base.settings.AppSettings;

public class EveningReminderWorker extends ReminderWorker {

    public EveningReminderWorker(Context context, WorkerParameters params) {
        super(context, params, 1);
    }

    public static void schedule(Context context) {
        schedule(context, EveningReminderWorker.class, AppSettings.getEveningRemindTime());
    }

    public static void cancel(Context context) {
        cancel(context, EveningReminderWorker.class);
    }
}
