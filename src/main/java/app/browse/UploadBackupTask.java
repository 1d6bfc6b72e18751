/*
 * Gathers local state into a BackupService$B and uploads it; this is the counterpart of
 * RestoreBackupTask. C1 holds settings that differ from their defaults, and C2 holds filtered
 * main-task entries. Providers JSON, stored EPG marks, the database map, and non-empty metas are
 * added too. The object is serialized with Gson and sent synchronously through storeBackup. When a
 * successful response has a true status, its code is saved in SettingsFragment.lastValue, and a
 * ShowBackupCodeTask is posted to the main thread to show it.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.AppSettings;
import app.channels.PrefKeys;
import app.channels.TaskScheduler2;
import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;
import studio.daldefen.ottnavigatou.database.BackupService$B;
import studio.daldefen.ottnavigatou.database.FileStorage;
import studio.daldefen.ottnavigatou.integration.Providers;
import studio.daldefen.ottnavigatou.model.Meta;
import studio.daldefen.ottnavigatou.network.OttNavApiService;

public final class UploadBackupTask extends Lambda implements Function0 {
    public final StartBackupTask owner;

    public UploadBackupTask(StartBackupTask startBackupTask) {
        super(0);
        this.owner = startBackupTask;
    }

    @Override
    public Object invoke() {
        BackupService$B backupData = new BackupService$B();
        // Only settings that differ from their defaults are stored.
        ArrayList<AppSettings> arrayList = new ArrayList<>();
        for (AppSettings appSettings : AppSettings.values()) {
            // Settings with a null current value are skipped as well.
            if (appSettings.getValue() != null && !Intrinsics.areEqual((Object) appSettings.getValue(), (Object) appSettings.getDefaultValue())) {
                arrayList.add(appSettings);
            }
        }
        for (AppSettings appSettings2 : arrayList) {
            Map c1 = backupData.getC1();
            String key = appSettings2.key;
            String value = appSettings2.getValue();
            if (value == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            c1.put(key, value);
        }
        HashMap c2 = backupData.getC2();
        // The main tasks' cache map is read directly, and only entries that pass the filter below
        // are copied.
        Map data = TaskScheduler2.INSTANCE.getMainTasks().cache;
        Map linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            boolean keep;
            // An entry is kept if its key is in PrefKeys.settingKeys or starts with one of
            // PrefKeys.channelPrefixes, matched case-sensitively because ignoreCase is false. For
            // example, with a prefix "ch_", the key "ch_12" is kept and "Ch_12" is not.
            if (!kotlin.collections.ArraysKt.contains(PrefKeys.settingKeys, entry.getKey())) {
                String matched = null;
                for (String prefix : PrefKeys.channelPrefixes) {
                    if (kotlin.text.StringsKt.startsWith((String) entry.getKey(), prefix, false)) {
                        matched = prefix;
                        break;
                    }
                }
                keep = matched != null;
            } else {
                keep = true;
            }
            if (keep) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        c2.putAll(kotlin.collections.MapsKt.toMap(linkedHashMap));
        backupData.setPrvdr(Providers.INSTANCE.toJson2());
        HashMap epgm = backupData.getEpgm();
        // When load returns null, an empty map is added, so the EPG section is still present.
        HashMap stored = (HashMap) FileStorage.instance.load("f_uenm");
        epgm.putAll(stored == null ? new HashMap<>() : stored);
        backupData.getW().putAll(TaskScheduler2.INSTANCE.getDbTasks().toMap());
        ArrayList meta = backupData.getMeta();
        Iterable values2 = TaskScheduler2.INSTANCE.getAnalyticsTasks().metas.values();
        Intrinsics.checkExpressionValueIsNotNull(values2, "data.values");
        ArrayList arrayList2 = new ArrayList<>();
        for (Object next : values2) {
            // Empty metas are dropped here; the JSON strings built below are deduplicated with
            // distinct, which keeps the first-seen order.
            if (!((Meta) next).isEmpty()) {
                arrayList2.add(next);
            }
        }
        // collectionSizeOrDefault only presizes the list to the filtered count.
        Collection arrayList3 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) arrayList2, 10));
        Iterator iterator = arrayList2.iterator();
        while (iterator.hasNext()) {
            arrayList3.add(((Meta) iterator.next()).toJson());
        }
        meta.addAll(kotlin.collections.CollectionsKt.distinct(arrayList3));
        String toJson = new Gson().toJson(backupData);
        Intrinsics.checkExpressionValueIsNotNull((Object) toJson, "Gson().toJson(b)");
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
        try {
        // execute blocks the calling thread, and an IOException is wrapped unchecked for the
        // caller.
        retrofit2.Response resp = ((OttNavApiService) create).storeBackup(toJson).execute();
        Intrinsics.checkExpressionValueIsNotNull(resp, "resp");
        OttNavApiService.Resp body;
        String code;
        if (resp.isSuccessful() && (body = (OttNavApiService.Resp) resp.body()) != null && body.status) {
            code = body.code;
        } else {
            code = null;
        }
        if (code != null) {
            // lastValue is set before posting, so the display task and the backup input dialog's
            // prefill both see this code.
            SettingsFragment.lastValue = code;
            ShowBackupCodeTask showBackupCodeTask = new ShowBackupCodeTask(null, this, code);
            // The shared main handler is created lazily, with a fresh main-looper handler as the
            // fallback below.
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler mainHandler = UiHelper.mainHandler;
            (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(showBackupCodeTask);
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
