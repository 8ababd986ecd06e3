/*
 * Checks how ApiCallback routes the outcome of a real HTTP call against GameServer. Each test
 * points ApiClient at a port through AppConfig.apiHost, blocks on a service call with a callback
 * whose overrides record what they get, then reads the two lists and the flag to see which of
 * onSuccess, onError and onNoNetwork ran. The cases are a good answer, an answer the server
 * rejects, and a port with nothing listening.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.request.LoginRequest;

import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import util.RequestHeaders;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<Object> successes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    /**
     * Set only by onNoNetwork; JUnit makes a new instance per test, so it starts false every time.
     */
    private boolean noNetwork;

    private <T> ApiCallback<T> callback() {
        return new ApiCallback<T>(context) {
            @Override
            public void onSuccess(T data) {
                successes.add(data);
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }

            @Override
            public void onNoNetwork() {
                noNetwork = true;
            }
        };
    }

    /**
     * The host is set before ApiClient.init runs, and each test passes its own port, so no service
     * from an earlier test is reused.
     */
    private ApiService service(int port) {
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        return ApiClient.getInstance().getService();
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that already stopped its server to get a dead
        // port.
        GameServer.stop();
    }

    @Test
    public void dataOfASuccessfulAnswerReachesOnSuccess() throws Exception {
        // blockingSubscribe runs the call and the callback's methods on this thread and returns
        // after they finish, so the assertions below need no waiting.
        service(GameServer.start()).querySystemConfig("app", RequestHeaders.build(context)).blockingSubscribe(callback());
        assertEquals(1, successes.size());
        assertFalse(((List<?>) successes.get(0)).isEmpty());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anErrorAnswerReachesOnErrorWithItsMessage() throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUserCode("nobody");
        request.setPassword("wrong");
        service(GameServer.start()).login("app", RequestHeaders.build(context), request).blockingSubscribe(callback());
        assertTrue(successes.isEmpty());
        assertEquals(1, errors.size());
        // The message is the server's own error text, reaching onError unchanged.
        assertEquals("账号或密码错误", errors.get(0));
    }

    @Test
    public void aFailedConnectionReachesOnError() throws Exception {
        // Starting and then stopping the server gives a port that nothing listens on, so the call
        // fails to connect.
        int port = GameServer.start();
        GameServer.stop();
        service(port).querySystemConfig("app", RequestHeaders.build(context)).blockingSubscribe(callback());
        assertTrue(successes.isEmpty());
        // One error is expected as well as the flag: a failed connection reaches both onError and
        // onNoNetwork.
        assertEquals(1, errors.size());
        assertTrue(noNetwork);
    }
}
