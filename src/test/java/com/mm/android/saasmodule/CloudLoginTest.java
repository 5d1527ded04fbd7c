/*
 * Checks the two-step cloud sign-in through the unified API providers. Credentials are saved
 * through the app provider under a key prefix, and the SaaS provider call that follows reads them.
 * GetToken must come first, because userLogin needs the token it returns saved under the token
 * prefix. The second test checks that wrong passwords are refused and that the refusals are
 * counted.
 */
package com.mm.android.saasmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.component.ComponentManager;

/**
 * Signing in to the cloud account as the app does it: the app provider hands the credentials to
 * the SaaS provider, which asks the cloud for a session (GetToken) and then for the user (Login).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private static final String ACCOUNT = "alice@example.com";
    private static final String PASSWORD = "9fbe2ffdb6bf8ba1";

    /**
     * The account the cloud registered in setUp; its userId is what a successful userLogin must
     * return.
     */
    private Easy4IpCloud.Account account;

    @Before
    public void setUp() {
        // Binds the components to this test's application, and resets the cloud before the account
        // is registered again, so no account or failed try carries over between tests.
        ComponentManager.init(RuntimeEnvironment.getApplication());
        Easy4IpCloud.get().reset();
        account = Easy4IpCloud.get().registerAccount(ACCOUNT, PASSWORD);
    }

    @Test
    public void rightPasswordOpensASessionForTheAccount() throws BusinessException {
        // getToken reads the username and password saved under the username\ prefix.
        UnifiedApiProviders.getAppProvider().saveCredentials("username\\" + ACCOUNT, PASSWORD);
        UniLoginInfo login = UnifiedApiProviders.getSaasProvider().getToken(0, 0, 10000);
        assertEquals(ACCOUNT, login.getUsername());
        assertNotNull(login.getToken());
        assertFalse(login.getToken().isEmpty());

        // userLogin reads the token saved under the token/ prefix, so the token from the first
        // step is saved there for the second.
        UnifiedApiProviders.getAppProvider().saveCredentials("token/" + login.getUsername(), login.getToken());
        UniUserInfo user = UnifiedApiProviders.getSaasProvider().userLogin(0, 10000);
        assertEquals(account.userId, user.getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheFailedTries() {
        UnifiedApiProviders.getAppProvider().saveCredentials("username\\" + ACCOUNT, "wrong");
        // Each refusal carries error 22001, and its description counts the failed tries so far:
        // "1" on the first and "2" on the second.
        for (int tries = 1; tries <= 2; tries++) {
            try {
                UnifiedApiProviders.getSaasProvider().getToken(0, 0, 10000);
                fail("a wrong password signed in");
            } catch (BusinessException e) {
                assertEquals(22001, e.errorCode);
                assertEquals(String.valueOf(tries), e.errorDescription);
            }
        }
        // A session was never opened, so the account calls stay refused.
        UnifiedApiProviders.getAppProvider().saveCredentials("token/" + ACCOUNT, "wrong");
        try {
            UnifiedApiProviders.getSaasProvider().userLogin(0, 10000);
            fail("no session, yet the user was returned");
        } catch (BusinessException e) {
            assertEquals(Easy4IpCloud.ERROR_NOT_LOGGED_IN, e.errorCode);
        }
    }
}
