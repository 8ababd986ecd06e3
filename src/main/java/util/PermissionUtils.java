/*
 * Holds two separate jobs: checking and requesting the picture storage permission, and copying
 * game lists between the server's GameInfo and the cache's PlatformGameEntity. The permission set
 * depends on the API level. Every check and request goes through permissions(), so checks and
 * requests always name the same permissions. The user's answer to a request arrives in the
 * activity's onRequestPermissionsResult under REQUEST_CODE, not through PermissionCallback.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.game.GameInfo;

import java.util.ArrayList;
import java.util.List;

import jalrorix.PlatformGameEntity;

/** The storage permission the app needs to pick and save pictures, and the game list cache conversions. */
public class PermissionUtils {

    /**
     * This is the request code passed to ActivityCompat.requestPermissions. The activity's result
     * handler must match this value to recognise the answer.
     */
    public static final int REQUEST_CODE = 1001;

    /** Told whether the permission is there when a request is made. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils() {
    }

    private static String[] permissions() {
        // From API level 33 the broad storage permissions no longer grant image access, so
        // READ_MEDIA_IMAGES is requested alone.
        if (Build.VERSION.SDK_INT >= 33) return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermission(Context context) {
        for (String permission : permissions()) {
            // Every listed permission must be granted; a single missing one makes the whole check
            // false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGranted(Context context) {
        return hasPermission(context);
    }

    /** Asks the user for the permission; only an activity can ask. */
    public static void requestPermission(Context context) {
        // A non-activity context, such as the application context, makes this a silent no-op: no
        // dialog is shown and no result arrives.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions(), REQUEST_CODE);
        }
    }

    public static void request(Context context) {
        requestPermission(context);
    }

    /**
     * Calls onGranted when the permission is there. Otherwise asks for it and calls onDenied; the
     * user repeats the action once the permission has been given.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback) {
        // onDenied runs right after the request is sent, before the user answers, so it fires even
        // when the user then grants. The callback never hears the answer.
        if (hasPermission(activity)) {
            callback.onGranted();
        } else {
            requestPermission(activity);
            callback.onDenied();
        }
    }

    /** The games of a platform as rows of the local platform_game cache. */
    public static List<PlatformGameEntity> toEntities(List<GameInfo> games) {
        List<PlatformGameEntity> entities = new ArrayList<>();
        // A null list throws NullPointerException, an empty list gives an empty list, and the
        // order is kept. toGameInfos mirrors these seven fields, so a field added here must be
        // added there too.
        for (GameInfo game : games) {
            PlatformGameEntity entity = new PlatformGameEntity();
            entity.setGameId(game.getGameId());
            entity.setGameName(game.getGameName());
            entity.setPlatformId(game.getPlatformId());
            entity.setPlatformCode(game.getPlatformCode());
            entity.setGameTerminal(game.getGameTerminal());
            entity.setTypeCode(game.getTypeCode());
            entity.setGameIcon(game.getGameIcon());
            entities.add(entity);
        }
        return entities;
    }

    /** The cached rows back as the games the list shows. */
    public static List<GameInfo> toGameInfos(List<PlatformGameEntity> entities) {
        List<GameInfo> games = new ArrayList<>();
        for (PlatformGameEntity entity : entities) {
            GameInfo game = new GameInfo();
            game.setGameId(entity.getGameId());
            game.setGameName(entity.getGameName());
            game.setPlatformId(entity.getPlatformId());
            game.setPlatformCode(entity.getPlatformCode());
            game.setGameTerminal(entity.getGameTerminal());
            game.setTypeCode(entity.getTypeCode());
            game.setGameIcon(entity.getGameIcon());
            games.add(game);
        }
        return games;
    }
}
