package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The password dialog of a password chat room: the server checks what is typed. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    private final boolean[] confirmed = new boolean[1];
    private final boolean[] cancelled = new boolean[1];

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.start("pwduser");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    private PasswordDialogFragment typeInLockedRoom(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("roomId", "1003").putExtra("targetId", "1003")
                .putExtra("name", "VIP 私密房").putExtra("password", "8888");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        PasswordDialogFragment dialog = PasswordDialogFragment.newInstance("1003", "VIP 私密房");
        dialog.setListener(new PasswordDialogFragment.Listener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        dialog.show(room.getSupportFragmentManager(), "password");
        ShadowLooper.idleMainLooper();
        dialog.requireView().<EditText>findViewById(R.id.passwordInput).setText(password);
        dialog.requireView().findViewById(R.id.confirmButton).performClick();
        return dialog;
    }

    @Test
    public void theRoomsPasswordIsAcceptedAndClosesTheDialog() throws Exception {
        PasswordDialogFragment dialog = typeInLockedRoom("8888");
        ChatTestSupport.waitFor(() -> confirmed[0] && !dialog.isAdded());
        assertTrue(confirmed[0]);
        assertFalse(cancelled[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        PasswordDialogFragment dialog = typeInLockedRoom("1234");
        ChatTestSupport.waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(confirmed[0]);
        assertTrue(dialog.isAdded());
    }
}
