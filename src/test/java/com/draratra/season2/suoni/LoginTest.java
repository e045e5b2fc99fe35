/*
 * Robolectric tests of Login, with Shop.start given a member row with id 4. The right password
 * stores memid 4 and finishes with result code 1. A wrong password gets a toast and stores
 * nothing. An empty password or no active network is refused at once. The register text and forget
 * link open Reg and Forget.
 */
package com.draratra.season2.suoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Shop.start("insert into mem (id, uname, upass) values (4, '13800000001', 'secret1')");
    }

    /** Types the name and password into a new Login and taps goLogin. */
    static Login logIn(String name, String pass) {
        // Builds a fresh Login on every call; ForgetTest also uses this helper to check a changed
        // password.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.uname)).setText(name);
        ((EditText) login.findViewById(R.id.upass)).setText(pass);
        // Returns right after the click, so callers wait on isFinishing or a toast when the
        // outcome arrives later.
        login.findViewById(R.id.goLogin).performClick();
        return login;
    }

    @Test
    public void rightPasswordSavesMemidAndFinishesWithResult1() throws Exception {
        Login login = logIn("13800000001", "secret1");
        Shop.waitFor(login::isFinishing);
        // Result code 1 and memid 4, the id of the member row, are expected.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(4, login.getSharedPreferences("userinfo", 0).getInt("memid", 0));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Login login = logIn("13800000001", "secret2");
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // memid stays at the preference default of 0.
        assertEquals(0, login.getSharedPreferences("userinfo", 0).getInt("memid", 0));
    }

    @Test
    public void emptyFieldOrNoNetworkIsRefusedBeforeTheDatabase() {
        // No wait here: the empty-field toast is expected right after the click.
        logIn("13800000001", "");
        assertEquals("账号密码不得为空", ShadowToast.getTextOfLatestToast());
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A null active network makes SuoniUtils.isNetworkConnected report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The right password is used, so only the missing network can cause this refusal.
        Login login = logIn("13800000001", "secret1");
        assertEquals("无效网络", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void regTextAndForgetOpenTheirScreens() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // getNextStartedActivity removes each intent, so the second check sees only the start
        // caused by the forget link.
        login.findViewById(R.id.regText).performClick();
        assertEquals(Reg.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forget).performClick();
        assertEquals(Forget.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
