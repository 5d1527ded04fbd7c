/*
 * Robolectric tests of ConfigLoader.loadConfig. The loader fills the AppConfig and ServerConfig
 * singletons from the app's raw config, and the result depends on the preference
 * isStartEasy4ipFromTool, so each test sets that flag itself. With the flag off, the values come
 * from the file. With the flag on, the saved launch pad, server address and request mode replace
 * the token server and the SSL setting, while the other servers keep the file's values.
 */
package com.mm.easy4ip.dhcommonlib.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** raw/config (plain XML) fills AppConfig, which the SDK set-up reads through ServerConfig. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void fillsAppConfigFromRawConfig() {
        Context context = RuntimeEnvironment.getApplication();
        // PreferenceUtils is a process-wide singleton: state the normal (not debug-tool) start
        PreferenceUtils.getInstance(context).putBoolean("isStartEasy4ipFromTool", false);
        ConfigLoader.loadConfig(context);

        AppConfig config = AppConfig.getInstance();
        assertEquals("android-client", config.getClientId());
        assertEquals("app.videocloud.example", config.getUsaddr());
        assertEquals(8800, config.getP2pConfig().getP2pServerPort());

        ServerConfig server = ServerConfig.getInstance();
        assertEquals("true", server.getUseSsl());
        assertEquals("443", server.getUsSslPort());
        P2pLoginInfo p2p = server.getP2pLoginInfo();
        assertEquals("p2p.videocloud.example", p2p.getHost());
        assertEquals("p2p-access-key", p2p.getUsername());
        assertEquals("p2p-secret-key", p2p.getPassword());
    }

    @Test
    public void debugToolStartUsesItsServerAndRequestMode() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        prefs.putBoolean("isStartEasy4ipFromTool", true);
        // The launch pad is stored by its position in AppLaunchPad; CUSTOM selects the saved
        // server address.
        prefs.putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.CUSTOM.ordinal());
        prefs.putString("easy4ipLaunchServerAddress", "token.test.example:8443");
        prefs.putInt("serverRequestMode", 0);

        ConfigLoader.loadConfig(context);

        AppConfig config = AppConfig.getInstance();
        // "token.test.example:8443" is split at the colon: the host becomes the token server
        // address and 8443 its HTTPS port.
        assertEquals("token.test.example", config.getTokenSvrAddr());
        assertEquals("8443", config.getTokenSvrAddrHttps());
        // Request mode 0 turns SSL off, overriding the file's "true".
        assertEquals("false", ServerConfig.getInstance().getUseSsl());
        // the other servers keep the file's values
        assertEquals("app.videocloud.example", config.getUsaddr());
    }
}
