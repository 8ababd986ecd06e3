/*
 * Keeps one process-wide IM session on RongIMClient: stores the user's token and identity,
 * connects, and tracks which chat room was asked for and which one was joined. A successful
 * connect posts RongConnectedEvent, runs the caller's action, then every room's rejoin listener.
 * Before a room is opened, prepareChatRoom quits a different room still joined; the join methods
 * then record the new one, and disconnect or reset forget it.
 */
package im;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import event.RongConnectedEvent;
import io.rong.imlib.RongIMClient;
import org.greenrobot.eventbus.EventBus;

/**
 * The app's side of the IM connection, on top of RongIMClient: it keeps the IM token and user of
 * this device, connects with that token (posting RongConnectedEvent once connected, and then
 * running each screen's rejoin listener), joins chat rooms and remembers which room is joined. The
 * joinRoom, requestRoom and joinChatRoom spellings all join a room; the Runnable forms run their
 * action once the join succeeded.
 */
public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    /**
     * One rejoin action per room id; setting a listener for the same room replaces the earlier
     * one.
     */
    private final Map<String, Runnable> rejoinListeners = new HashMap<>();
    private Context context;
    private String token;
    private String userId;
    private String userInfo;
    private String apiToken;
    private String platformId;
    private String platformKey;
    private String platformName;
    /**
     * joiningRoomId is the room of the latest join request, joinedRoomId the room whose join
     * succeeded; a failed join leaves joinedRoomId as it was.
     */
    private String joinedRoomId;
    private String joiningRoomId;
    private boolean joined;
    private boolean started;

    public static ImManager getInstance() {
        return INSTANCE;
    }

    /** Platform set-up from the home page: which platform this IM user belongs to. */
    public void init(Context context, String platformId, String platformKey, String platformName) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.platformId = platformId;
        this.platformKey = platformKey;
        this.platformName = platformName;
    }

    public void setUser(Context context, String userId, String userInfo, String apiToken) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.userInfo = userInfo;
        this.apiToken = apiToken;
    }

    /** Marks the manager as running; connect and join calls before it still work. */
    public void start() {
        started = true;
    }

    public void registerListeners() {
        start();
    }

    /** Keeps the token and connects with it; onConnected runs after the connection is up. */
    public void login(String token, Runnable onConnected) {
        connect(token, onConnected);
    }

    public void connect(String token, Runnable onConnected) {
        this.token = token;
        // The token is kept even when empty, so a later connect() also does nothing until a real
        // token arrives.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String imUserId) {
                // Order on success: the event is posted, then onConnected runs, then every rejoin
                // listener in the map's unspecified order.
                EventBus.getDefault().post(new RongConnectedEvent());
                if (onConnected != null) {
                    onConnected.run();
                }
                // Copying to an array first lets a listener add or remove rejoin listeners without
                // breaking this loop.
                for (Runnable listener : rejoinListeners.values().toArray(new Runnable[0])) {
                    listener.run();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** Connects again with the last token, when there is one and the connection is down. */
    public void connect() {
        if (!RongIMClient.getInstance().isConnected()) {
            connect(token, null);
        }
    }

    /** Ends the connection and forgets its token, so connect() does not bring that user back. */
    public void disconnect() {
        token = null;
        RongIMClient.getInstance().disconnect();
        joinedRoomId = null;
        joined = false;
    }

    public void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        // Recorded before the request so markJoined can pick up this room; if two joins overlap,
        // the later call's room wins.
        joiningRoomId = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                joinedRoomId = roomId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public void joinChatRoom(String roomId, int defMessageCount, Runnable onJoined) {
        // On success the room is marked joined and onJoined runs; on failure nothing happens and
        // onJoined never runs.
        joinChatRoom(roomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                markJoined();
                if (onJoined != null) {
                    onJoined.run();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public void joinRoom(String roomId, int defMessageCount, Runnable onJoined) {
        joinChatRoom(roomId, defMessageCount, onJoined);
    }

    public void joinRoom(String roomId, Runnable onJoined) {
        joinChatRoom(roomId, -1, onJoined);
    }

    public void requestRoom(String roomId, int defMessageCount, Runnable onJoined) {
        joinChatRoom(roomId, defMessageCount, onJoined);
    }

    /** Leaves the room joined before (if another one), then runs next. */
    public void prepareChatRoom(String roomId, Runnable next) {
        String previous = joinedRoomId;
        // Example: with room A joined, asking for B quits A and then runs next; asking for A
        // again, having no room joined, or being offline runs next at once.
        if (previous == null || previous.equals(roomId) || !RongIMClient.getInstance().isConnected()) {
            next.run();
            return;
        }
        // Cleared before the quit finishes, so a second call arriving meanwhile finds nothing
        // joined and does not quit A again.
        joinedRoomId = null;
        joined = false;
        RongIMClient.getInstance().quitChatRoom(previous, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                next.run();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // next runs even if quitting fails, so opening the new room never waits on the old
                // one.
                next.run();
            }
        });
    }

    public void markJoined() {
        joined = true;
        // Without any join request there is no room to record, so only the joined flag changes.
        if (joiningRoomId != null) {
            joinedRoomId = joiningRoomId;
        }
    }

    /** The listener runs after each later connect; a null listener removes the room's one. */
    public void setRejoinListener(String roomId, Runnable listener) {
        if (listener == null) {
            rejoinListeners.remove(roomId);
        } else {
            rejoinListeners.put(roomId, listener);
        }
    }

    /** Forgets the joined room, so the next open of a room joins it again. */
    public void reset() {
        joined = false;
        joinedRoomId = null;
    }

    public void updateUserInfo(Context context, String userId, String nickName, String avatar) {
        com.alpha.expansion.iMlib.ImClient.getInstance().updateUserInfo(context, userId, nickName, avatar);
    }

    public void refresh() {
        // Does nothing until init or setUser has stored a context.
        if (context != null) {
            com.alpha.expansion.iMlib.ImClient.getInstance().refreshUserInfo(context);
        }
    }
}
