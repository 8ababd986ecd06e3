/*
 * Edits the profile through ModifyNickNameActivity and ModifyRealNameActivity for a signed-in
 * account. A successful save finishes the screen only after the server answers, so those tests
 * wait on isFinishing. An empty nickname is refused at once, with no wait.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.personalInfo.ModifyNickNameActivity;
import com.alpha.common.ui.activity.personalCenter.realName.ModifyRealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "nick01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void aNewNicknameIsSavedAndTheScreenCloses() throws InterruptedException {
        ModifyNickNameActivity screen = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etNickName)).setText("小明 2024!");
        screen.findViewById(R.id.btnSave).performClick();
        PersonalTestSupport.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Only the letters and digits are kept: the space and the exclamation mark are gone from
        // the stored name.
        assertEquals("小明2024", AppConfig.NICKNAME.get(context));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEightCharacterNicknameReplacedWholeByATwelveCharacterOneIsSaved() throws InterruptedException {
        // Preloading an eight-character name makes the screen show it in the field when it opens.
        AppConfig.NICKNAME.set("Jonathan", context);
        ModifyNickNameActivity screen = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.etNickName);
        assertEquals("Jonathan", field.getText().toString());
        // Select all, then the keyboard commits the new name over the selection.
        field.selectAll();
        // commitText through the field's input connection acts as a keyboard would and replaces
        // the whole selection rather than appending. The resulting twelve characters must be
        // accepted unchanged, so any length limit on the field has to allow at least twelve.
        field.onCreateInputConnection(new EditorInfo()).commitText("Alexanderson", 1);
        assertEquals("Alexanderson", field.getText().toString());
        screen.findViewById(R.id.btnSave).performClick();
        PersonalTestSupport.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Alexanderson", AppConfig.NICKNAME.get(context));
    }

    @Test
    public void anEmptyNicknameShowsTheScreensMessage() {
        ModifyNickNameActivity screen = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etNickName)).setText("");
        screen.findViewById(R.id.btnSave).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(context.getString(R.string.nickname_empty_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRealNameIsSentAndTheScreenCloses() throws InterruptedException {
        ModifyRealNameActivity screen = Robolectric.buildActivity(ModifyRealNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.nameInput)).setText("张三");
        screen.findViewById(R.id.submitButton).performClick();
        PersonalTestSupport.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
