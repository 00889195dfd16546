package in.norrivio.voiceofmp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the newest version code and, when it is above the installed one, sends the
 * local broadcast in.norrivio.voiceofmp.UPDATE. It stops itself after the answer.
 */
public class VersionCheckService extends Service implements Callback<String> {

    public static final String ACTION_UPDATE = "in.norrivio.voiceofmp.UPDATE";

    public static void start(Context context) {
        context.startService(new Intent(context, VersionCheckService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Request.create().version().enqueue(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (response.body() != null && Integer.parseInt(response.body().trim()) > installed) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_UPDATE));
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            // No known version to compare with: no prompt.
        }
        stopSelf();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
