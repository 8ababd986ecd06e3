/*
 * Loads one bitmap at a time for a Uri on a background AsyncTask and passes it to a callback. load
 * starts a BitmapFetchTask, which is given this loader, for each new Uri. reset cancels any
 * running task and forgets the Uri, bitmap and loaded flag, so the next Uri starts fresh; clear
 * does the same and also drops the callback.
 */
package app.obrofen;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.media.b_2;

public final class CastImageLoader {

    private final Context context;
    private final b_2 options;

    @Nullable private BitmapFetchTask fetchTask;
    @Nullable private Uri uri;
    @Nullable private Bitmap bitmap;
    private boolean loaded;
    @Nullable private BitmapCallback callback;

    private ImageLoadState loadState;


    public CastImageLoader(Context context) {
        this(context, new b_2(-1, 0, 0));
    }
    private void reset() {
        if (fetchTask != null) {
            // cancel(true) also allows the thread running the task to be interrupted.
            fetchTask.cancel(true);
            fetchTask = null;
        }
        uri = null;
        bitmap = null;
        loaded = false;
    }
    public final void clear() {
        reset();
        callback = null;
    }
    public CastImageLoader(Context context, @NonNull b_2 options) {

        this.context = context;
        this.options = options;
        loadState = new ImageLoadState();

        reset();
    }
    /**
     * Clearing fetchTask after delivery leaves reset nothing to cancel.
     */
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
        loaded = true;
        if (callback != null) {
            callback.onBitmapReady(bitmap);
        }
        fetchTask = null;
    }

    public final void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }
    /**
     * Returns whether a result is already there. load(A) starts a task and returns false, and
     * after onBitmapLoaded another load(A) returns true. load(B) then resets and returns false.
     * load(null) clears state and returns true.
     */
    public final boolean load(@Nullable Uri newUri) {
        //load参数为NULL
        if (newUri == null) {
            reset();
            return true;
        }
        else if (!newUri.equals(uri)) {
            reset();

            uri = newUri;
            // When either of the two option values is zero, zeros are passed for both.
            if (options.k() == 0 || options.i() == 0) {
                fetchTask = new BitmapFetchTask(context, 0, 0, false, 2097152L,
                        5, 333, 10000, this);
            } else {
                fetchTask = new BitmapFetchTask(context, options.k(), options.i(), false, 2097152L,
                        5, 333, 10000, this);
            }

            BitmapFetchTask fetchTask_ = (BitmapFetchTask) common.Guard.checkNotNull(fetchTask);

            // THREAD_POOL_EXECUTOR lets fetches run alongside other AsyncTasks instead of waiting
            // on the serial default executor.
            fetchTask_.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, common.Guard.checkNotNull(uri));
            return false;
        }
        //相同newUri的情况
        else { return loaded; }
    }
}
