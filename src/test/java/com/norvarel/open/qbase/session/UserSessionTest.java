/*
 * Checks that UserSession keeps a saved user across a simulated process restart, and that saving
 * null logs the user out. After each save the test clears the class's static cache by reflection,
 * so the getters must answer from what saveUser stored rather than from the object they were
 * handed.
 */
package com.norvarel.open.qbase.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvarel.open.biz.account.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void aSavedUserIsReadBackAfterARestartAndSavingNullLogsOut() throws Exception {
        UserModel user = new UserModel();
        user.setUserId("1001");
        user.setToken("tok-1001");
        user.setNickname("sea");
        UserSession.saveUser(user);
        // Without this reset the asserts below would only read back the in-memory object, so
        // persistence would go untested.
        forgetCachedUser();

        assertTrue(UserSession.isLogin());
        assertEquals("tok-1001", UserSession.getToken());
        assertEquals("1001", UserSession.getUserId());
        assertEquals("sea", UserSession.getUser().getNickname());

        // Saving null is the logout path. Afterwards the token reads as the empty string and
        // getUser returns the shared UserModel.EMPTY instance rather than null.
        UserSession.saveUser(null);
        forgetCachedUser();

        assertFalse(UserSession.isLogin());
        assertEquals("", UserSession.getToken());
        assertSame(UserModel.EMPTY, UserSession.getUser());
    }

    /** The class state a new process starts with: nothing cached, only the preferences. */
    private static void forgetCachedUser() throws Exception {
        Field user = UserSession.class.getDeclaredField("user");
        user.setAccessible(true);
        // The receiver is null because the field is static. Writing null there is what forces the
        // next getter call to reload.
        user.set(null, null);
    }
}
