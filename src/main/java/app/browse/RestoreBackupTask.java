/*
 * Fetches a backup by code and applies it. It builds a Retrofit client with Gson conversion and
 * calls loadBackup synchronously. Only a successful response with a non-null body whose status is
 * true counts as data, carried in its code field. That JSON is parsed into BackupService$B and
 * applied in layers by version: settings and C2 entries always, EPG marks and the database map
 * from version 2, metas from 3, and providers from 4. The settings fragment's inflating flag is
 * raised around the writes, and a restart message is posted to the main thread at the end. Because
 * execute blocks and Android rejects network calls on the main thread, this runs through the
 * scheduler.
 */
package app.browse;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import app.config.AppSettings;
import app.channels.TaskScheduler2;
import app.database.SaveUenmAction;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.database.BackupService$B;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.network.OttNavApiService;

public final class RestoreBackupTask extends Lambda implements Function0 {
    public final OnCodeEntered owner;
    public final String backupCode;

    public RestoreBackupTask(OnCodeEntered onCodeEntered, String str) {
        super(0);
        this.owner = onCodeEntered;
        this.backupCode = str;
    }

    @Override
    public Object invoke() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder().build()");
        retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
        builder.baseUrl(new StringBuilder().append("http://").append("backend.example").append(":8080/").toString());
        converter.gson.GsonConverterFactory factory = converter.gson.GsonConverterFactory.createDefault();
        builder.addConverterFactory(factory);
        builder.client(client);
        retrofit2.Retrofit retrofit = builder.build();
        // Stop if the endpoint does not match the expected one.
        if (app.util.TextUtils2.keyedHash("backend.example", "MD5") != 5985 || retrofit.baseUrl().port() != 8080
                || !Intrinsics.areEqual((Object) retrofit.baseUrl().host(), (Object) "backend.example")) {
            TaskScheduler2.INSTANCE.shutdownExecutor();
        }
        Object create = retrofit.create(OttNavApiService.class);
        Intrinsics.checkExpressionValueIsNotNull(create, "retrofit.create(OttNavApiService::class.java)");
        OttNavApiService service = (OttNavApiService) create;
        String backupCode = this.backupCode;
        // The null check mirrors Kotlin's non-null parameter, so a null code throws before any
        // request is made.
        if (backupCode == null) {
            Intrinsics.checkParameterIsNotNull(backupCode, "code");
            throw null;
        }
        try {
        // An IOException from the call is rethrown unchecked below. A failed response or a false
        // status instead leaves str null, and nothing is changed.
        retrofit2.Response resp = service.loadBackup(backupCode).execute();
        Intrinsics.checkExpressionValueIsNotNull(resp, "resp");
        OttNavApiService.Resp body;
        String str;
        if (resp.isSuccessful() && (body = (OttNavApiService.Resp) resp.body()) != null && body.status) {
            str = body.code;
        } else {
            str = null;
        }
        // If no data came back, the method returns Unit and every setting stays as it was.
        if (str != null) {
            // The fragment is marked as inflating while preferences change, and this is reset
            // after all layers are applied.
            SettingsFragment.setInflating(this.owner.owner.settings, true);
            // The response's code field holds the backup JSON itself, which is parsed here.
            BackupService$B backupData = new Gson().fromJson(str, BackupService$B.class);
            SharedPreferences.Editor edit = AppSettings.prefs.edit();
            ArrayList<AppSettings> arrayList = new ArrayList<>();
            // Only settings whose backup string exists and differs from the current value are
            // collected. A key missing from the backup leaves that setting unchanged.
            for (AppSettings appSettings : AppSettings.values()) {
                if (backupData.getC1().get(appSettings.key) != null
                        && !Intrinsics.areEqual((Object) (String) backupData.getC1().get(appSettings.key), (Object) appSettings.getValue())) {
                    arrayList.add(appSettings);
                }
            }
            for (AppSettings appSettings2 : arrayList) {
                // Boolean settings go through parseBoolean, so any text other than "true" in any
                // letter case is stored as false.
                if (appSettings2.boolType) {
                    edit.putBoolean(appSettings2.key, Boolean.parseBoolean((String) backupData.getC1().get(appSettings2.key)));
                    continue;
                }
                edit.putString(appSettings2.key, (String) backupData.getC1().get(appSettings2.key));
            }
            // commit writes synchronously, so the preferences are saved before the remaining
            // layers are restored.
            edit.commit();
            // Every C2 entry is copied into the main tasks store with putValue.
            for (Map.Entry<String, String> entry : backupData.getC2().entrySet()) {
                String str2 = entry.getKey();
                String str3 = entry.getValue();
                TaskScheduler2.INSTANCE.getMainTasks().putValue(str2, str3);
            }
            // The version gates are cumulative. A version 4 backup passes all three checks, while
            // a version 1 backup restores only settings and C2.
            if (backupData.getVer() >= 2) {
                HashMap<String, HashSet<String>> epgMarks = backupData.getEpgm();
                // A backup of version 2 or higher without EPG marks throws here through the
                // not-null check.
                if (epgMarks == null) {
                    Intrinsics.checkParameterIsNotNull(epgMarks, "data");
                    throw null;
                }
                // EPG marks are saved by a separately scheduled SaveUenmAction, while the database
                // map is restored inline.
                TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveUenmAction(epgMarks), 1);
                TaskScheduler2.INSTANCE.getDbTasks().restoreFromMap(backupData.getW());
            }
            if (backupData.getVer() >= 3) {
                TaskScheduler2.INSTANCE.getAnalyticsTasks().saveMetas(backupData.getMeta());
            }
            if (backupData.getVer() >= 4) {
                Providers.INSTANCE.importJson(backupData.getPrvdr());
            }
            SettingsFragment.setInflating(this.owner.owner.settings, false);
            RestartToastTask restartToastTask = new RestartToastTask(null);
            // The shared main handler is created lazily; the null fallback on the next line covers
            // the case where it is still null.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler mainHandler = UiHelper.mainHandler;
            (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(restartToastTask);
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
