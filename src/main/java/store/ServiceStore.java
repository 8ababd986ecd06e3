/*
 * Keeps one QrsAndServicesEntity as JSON under a single key in a private preferences file. Gson
 * turns it to text and back. Every operation is a lazy Rx source: nothing touches the file until
 * it is subscribed, and the work runs on the subscribing thread. load never fails on an empty
 * file; it falls back to a freshly built entity instead.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alpha.origin.entity.homepage.QrsAndServicesEntity;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The customer-service entry last fetched, kept on the device with the time and language it was
 * fetched in, so that a screen can open the chat again without asking the server. Reading an
 * empty store gives an entry without a servicer.
 */
public class ServiceStore {
    private static final String FILE_NAME = "servicer_cache";
    private static final String KEY_SERVICER = "servicer";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public ServiceStore(Context context) {
        // Uses the application context, so the store keeps no reference to the activity that
        // created it.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public Single<QrsAndServicesEntity> load() {
        return Single.fromCallable(() -> {
            String json = prefs.getString(KEY_SERVICER, null);
            // An absent key skips Gson entirely. A stored JSON "null" parses to null and is caught
            // by the fallback on the next line.
            QrsAndServicesEntity entity = json == null ? null : gson.fromJson(json, QrsAndServicesEntity.class);
            return entity == null ? new QrsAndServicesEntity() : entity;
        });
    }

    public Completable save(QrsAndServicesEntity entity) {
        // commit writes synchronously, so the Completable completes only after the write has run.
        // clear works the same way.
        return Completable.fromAction(() -> prefs.edit().putString(KEY_SERVICER, gson.toJson(entity)).commit());
    }

    public Completable clear() {
        return Completable.fromAction(() -> prefs.edit().remove(KEY_SERVICER).commit());
    }
}
