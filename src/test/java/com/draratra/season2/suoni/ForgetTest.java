/*
 * Robolectric tests of the Forget screen, with Shop.start given a member row with id 4. A code
 * sent for the known phone, entered with two matching passwords, finishes the screen, opens Mem
 * and lets Login store memid 4 with the new password. An unknown phone gets no code and a toast. A
 * wrong code, or passwords that differ, get a toast and leave the screen open.
 */
package com.draratra.season2.suoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetTest {
    private Forget forget;

    @Before
    public void setUp() throws Exception {
        Shop.start("insert into mem (id, uname, upass) values (4, '13800000001', 'secret1')");
        forget = Robolectric.buildActivity(Forget.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) forget.findViewById(id)).setText(text);
    }

    /**
     * Types the phone, taps sendMes and returns the text of codes1, which is empty when no code
     * came.
     */
    private String sendCode(String phone) throws InterruptedException {
        type(R.id.uname, phone);
        forget.findViewById(R.id.sendMes).performClick();
        TextView sent = forget.findViewById(R.id.codes1);
        // Either a filled codes1 or any toast ends the wait, so the unknown-phone case returns
        // instead of waiting for a code that never comes.
        Shop.waitFor(() -> sent.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return sent.getText().toString();
    }

    @Test
    public void codeFromTheServerResetsThePassword() throws Exception {
        String code = sendCode("13800000001");
        // The code is expected to be exactly six characters long.
        assertEquals(6, code.length());
        type(R.id.codes, code);
        type(R.id.upass, "newpass1");
        type(R.id.upass1, "newpass1");
        forget.findViewById(R.id.goReg).performClick();
        // Finishing marks the change as done; the toast and the started Mem screen are checked
        // after it.
        Shop.waitFor(forget::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Mem.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        // Reuses LoginTest.logIn. A stored memid of 4 proves the new password now matches member
        // 4.
        Login login = LoginTest.logIn("13800000001", "newpass1");
        Shop.waitFor(login::isFinishing);
        assertEquals(4, login.getSharedPreferences("userinfo", 0).getInt("memid", 0));
    }

    @Test
    public void unknownPhoneGetsNoCode() throws Exception {
        assertEquals("", sendCode("13900000000"));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeOrShortPasswordIsRefused() throws Exception {
        String code = sendCode("13800000001");
        // An extra digit makes the code wrong while the passwords match, so only the code check
        // can refuse.
        type(R.id.codes, code + "1");
        type(R.id.upass, "newpass1");
        type(R.id.upass1, "newpass1");
        forget.findViewById(R.id.goReg).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(R.id.codes, code);
        // Now the code is right, but upass and upass1 differ (newpass1 and newpass2). The test
        // expects the second toast and the screen still open.
        type(R.id.upass1, "newpass2");
        forget.findViewById(R.id.goReg).performClick();
        assertEquals("密码不低于六位字符", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
