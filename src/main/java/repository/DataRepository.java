/*
 * The option list is stored as one Gson JSON string under a single key in a private
 * SharedPreferences file. save, clear and request wrap the disk work in lazy Rx sources, so
 * nothing is read or written until subscribed.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.alpha.origin.entity.homepage.BankOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The last language and currency options the server sent, kept on the device so that screens can
 * show them before (or without) asking the server again. Reading an empty store gives an empty list.
 */
public class DataRepository {

    private static final String FILE_NAME = "option_cache";
    private static final String KEY_OPTIONS = "options";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DataRepository(Context context) {
        // The application context is used so that holding this store does not keep an activity
        // alive.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public Completable save(List<BankOption> options) {
        // commit writes synchronously, on whatever thread subscribes.
        return Completable.fromAction(() -> prefs.edit().putString(KEY_OPTIONS, gson.toJson(options)).commit());
    }

    public Completable clear() {
        return Completable.fromAction(() -> prefs.edit().remove(KEY_OPTIONS).commit());
    }

    public Single<List<BankOption>> request() {
        return Single.fromCallable(() -> {
            String json = prefs.getString(KEY_OPTIONS, null);
            if (json == null) return new ArrayList<BankOption>();
            // The anonymous TypeToken keeps the element type, so Gson builds BankOption objects
            // rather than maps.
            List<BankOption> options = gson.fromJson(json, new TypeToken<List<BankOption>>() {
            }.getType());
            // Gson returns null for a stored "null" string, for example after save(null); that
            // case also becomes an empty list.
            return options == null ? new ArrayList<BankOption>() : options;
        });
    }

    /**
     * Alias of request.
     */
    public Single<List<BankOption>> getBankList() {
        return request();
    }
}
