/*
 * Asks Environment for the external storage state and compares it with MEDIA_MOUNTED. A read-only
 * mount reports a different state, so it gives false.
 */
package storage;

import android.os.Environment;

/**
 * 外部存储状态
 */
public final class ExternalStorage {

    /**
     * 外部存储已挂载且可读写时为 true
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
