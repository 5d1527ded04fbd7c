/*
 * Loads the raw config resource into the AppConfig singleton. loadConfig reads the text, strips a
 * marker prefix and decodes the rest when that prefix is present, then runs a namespace-aware SAX
 * parse whose handler createConfigHandler builds. The handler registers one end-text listener per
 * element path under the config root, and each listener hands the element's text to an AppConfig
 * setter. resolveHttpsFlag and resolveServerAddress can first substitute values that a tool launch
 * stored in preferences. Because the target is a singleton, values from an earlier load remain for
 * elements the new file lacks.
 */
package com.mm.easy4ip.dhcommonlib.config;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.R;
import com.mm.easy4ip.dhcommonlib.crypto.ConfigDecryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import org.xml.sax.ContentHandler;

public class ConfigLoader {

    /**
     * Rebound to the AppConfig singleton by each createConfigHandler call, before any listener can
     * fire.
     */
    private static AppConfig config;

    /**
     * Builds the element tree. Listeners fire in document order as each element closes, so when
     * two paths feed one setter the later text wins. Matching is by exact path from the config
     * root, for example config/ServerConfig/usaddr; elements that are not registered are ignored.
     */
    private static ContentHandler createConfigHandler(final Context context) {
        config = AppConfig.getInstance();
        RootElement root = new RootElement("config");
        // No listener trims or checks its body, so any whitespace inside an element becomes part
        // of the stored value.
        root.getChild("facebookID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setFacebookId(body);
            }
        });

        root.getChild("fakeUsername").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setFakeUsername(body);
            }
        });

        root.getChild("fakePasswd").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setFakePasswd(body);
            }
        });
        root.getChild("clientid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setClientId(body);
            }
        });
        root.getChild("AK").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setAccessKey(body);
            }
        });

        root.getChild("SK").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setSecretKey(body);
            }
        });

        root.getChild("encrypt_iv").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setEncryptIv(body);
            }
        });

        root.getChild("qrencrypt_iv").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setQrEncryptIv(body);
            }
        });

        root.getChild("default_encrypt_key").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setDefaultEncryptKey(body);
            }
        });

        root.getChild("start_encrypt_key").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setStartEncryptKey(body);
            }
        });


        root.getChild("end_encrypt_key").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setEndEncryptKey(body);
            }
        });

        root.getChild("encrypt_head").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setEncryptHead(body);
            }
        });

        // google_push and pushconfig both feed senderId, apiKey and topic; note "api_key" here
        // against "apikey" under pushconfig.
        Element googlePush = root.getChild("google_push");
        googlePush.getChild("sender_id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setGooglePushSenderId(body);
            }
        });

        googlePush.getChild("api_key").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setApiKey(body);
            }
        });

        googlePush.getChild("topic").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setTopic(body);
            }
        });

        Element pushConfig = root.getChild("pushconfig");
        pushConfig.getChild("sender_id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setPushConfigSenderId(body);
            }
        });

        pushConfig.getChild("apikey").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setApiKey(body);
            }
        });

        pushConfig.getChild("topic").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setTopic(body);
            }
        });

        // Both OEMRestrict values are stored as text; the flag's default "true" survives when
        // isIdentifier is missing.
        Element oemRestrict = root.getChild("OEMRestrict");
        oemRestrict.getChild("identifier").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setIdentifier(body);
            }
        });

        oemRestrict.getChild("isIdentifier").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setIsIdentifier(body);
            }
        });

        // All network endpoints sit under ServerConfig; most are stored verbatim, the https flag
        // and token server entries after preference checks.
        Element serverConfig = root.getChild("ServerConfig");
        serverConfig.getChild("httpsEnable").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // The XML text is used only when the app was not started from the tool; otherwise
                // preferences decide.
                config.setHttpsEnable(resolveHttpsFlag(body, context));
            }
        });

        serverConfig.getChild("usaddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUsaddr(body);
            }
        });

        serverConfig.getChild("usaddrPortHttp").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUsaddrPortHttp(body);
            }
        });

        serverConfig.getChild("usaddrPortHttps").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setUsaddrPortHttps(body);
            }
        });

        serverConfig.getChild("tokenSvrAddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Passes the body as the address with an empty port and keeps slot 0. A stored
                // custom address "host.test:9443" stores "host.test"; with no custom address the
                // body is kept.
                String[] addressPort = resolveServerAddress(body, "", context);
                config.setTokenSvrAddr(addressPort[0]);
            }
        });

        serverConfig.getChild("tokenSvrAddrHttp").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Passes the body as the port and keeps slot 1. With custom "host.test:9443" this
                // and tokenSvrAddrHttps both become "9443"; with custom "host.test" (no colon)
                // slot 1 stays the body.
                String[] addressPort = resolveServerAddress("", body, context);
                config.setTokenSvrAddrHttp(addressPort[1]);
            }
        });

        serverConfig.getChild("tokenSvrAddrHttps").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                String[] addressPort = resolveServerAddress("", body, context);
                config.setTokenSvrAddrHttps(addressPort[1]);
            }
        });

        serverConfig.getChild("thirdAccessSvrAddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setThirdAccessSvrAddr(body);
            }
        });

        serverConfig.getChild("thirdAccessSvrAddrHttp").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setThirdAccessSvrAddrHttp(body);
            }
        });

        serverConfig.getChild("thirdAccessSvrAddrHttps").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setThirdAccessSvrAddrHttps(body);
            }
        });

        serverConfig.getChild("deviceaddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setDeviceAddr(body);
            }
        });

        serverConfig.getChild("deviceaddrPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setDeviceAddrPort(body);
            }
        });

        serverConfig.getChild("dusaddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setDusaddr(body);
            }
        });

        serverConfig.getChild("dusaddrPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setDusaddrPort(body);
            }
        });

        serverConfig.getChild("mssDataCenterAddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setMssDataCenterAddr(body);
            }
        });

        serverConfig.getChild("mssDataCenterAddrPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setMssDataCenterAddrPort(body);
            }
        });

        serverConfig.getChild("mtsLBaddr").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setMtsLBaddr(body);
            }
        });

        serverConfig.getChild("mtsLBaddrPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setMtsLBaddrPort(body);
            }
        });

        serverConfig.getChild("shareWebServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setShareWebServer(body);
            }
        });


        serverConfig.getChild("shareWebPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setShareWebPort(body);
            }
        });

        // One P2pConfig per handler, filled by the next five listeners. It reaches AppConfig only
        // when p2pWebServices closes; a file without that element leaves AppConfig's previous
        // P2pConfig in place. Because a reference is stored, fields that close after
        // p2pWebServices still land in the attached object.
        final P2pConfig p2pConfig = new P2pConfig();
        serverConfig.getChild("p2pServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                p2pConfig.setP2pServer(body);
            }
        });

        serverConfig.getChild("p2pServerPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Integer.valueOf accepts only a plain decimal; text such as "" or " 80" throws
                // NumberFormatException and stops the parse.
                p2pConfig.setP2pServerPort(Integer.valueOf(body));
            }
        });
        serverConfig.getChild("p2p_ak").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                p2pConfig.setP2pAk(body);
            }
        });

        serverConfig.getChild("p2p_sk").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                p2pConfig.setP2pSk(body);
            }
        });
        serverConfig.getChild("p2pWebServices").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                p2pConfig.setP2pWebServices(body);
                config.setP2pConfig(p2pConfig);
            }
        });

        serverConfig.getChild("IOSPushServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setIosPushServer(body);
            }
        });

        serverConfig.getChild("IOSPushPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setIosPushPort(body);
            }
        });

        serverConfig.getChild("AndroidPushServer").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setAndroidPushServer(body);
            }
        });

        serverConfig.getChild("AndroidPushPort").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                config.setAndroidPushPort(body);
            }
        });
        // The returned SAX handler dispatches start, end and text events to the listeners
        // registered above.
        return root.getContentHandler();
    }

    /**
     * Outside a tool launch it returns the XML text unchanged. When the preference
     * isStartEasy4ipFromTool is true, the XML is ignored and the result is "true" if
     * serverRequestMode equals 1, which is also its value when unset; mode 2 gives "false".
     */
    private static String resolveHttpsFlag(String httpsEnable, Context context) {
        String uri = "";
        if (!PreferenceUtils.getInstance(context).getBooleanOrDefault("isStartEasy4ipFromTool", false)) {
            uri = httpsEnable;
        } else {
            boolean httpEnable = PreferenceUtils.getInstance(context).getInt("serverRequestMode", 1) == 1;
            uri = String.valueOf(httpEnable);
        }
        return uri;
    }

    /**
     * Returns {address, port} seeded from the arguments. They are overridden only on a tool launch
     * whose stored launch pad is TESTING_SZ, TESTING_SG or CUSTOM and whose stored address is
     * non-empty. The default pad, OFFICIAL, leaves both slots untouched.
     */
    private static String[] resolveServerAddress(String usaddr, String usaddrPortHttp, Context context) {
        String[] usaddr_Port_https = new String[2];
        usaddr_Port_https[0] = usaddr;
        usaddr_Port_https[1] = usaddrPortHttp;
        //是否从调试工具启动
        if (PreferenceUtils.getInstance(context).getBooleanOrDefault("isStartEasy4ipFromTool", false)) {
            //获取服务地址启动项
            int easy4ipLaunchPad = PreferenceUtils.getInstance(context).getInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal());
            // Compares the stored int with enum ordinals, so reordering the AppLaunchPad constants
            // changes which stored values match.
            if (easy4ipLaunchPad == AppConstant.AppLaunchPad.TESTING_SZ.ordinal() || easy4ipLaunchPad == AppConstant.AppLaunchPad.TESTING_SG.ordinal()
                    || easy4ipLaunchPad == AppConstant.AppLaunchPad.CUSTOM.ordinal()) {
                //如果是从测试环境进入，域名地址使用自定义地址
                String customUri = PreferenceUtils.getInstance(context).getString("easy4ipLaunchServerAddress");
                if (!TextUtils.isEmpty(customUri)) {
                    // A colon splits the address into host and port. The limit of -1 keeps empty
                    // parts, so "h:" gives port "". Only the first two pieces are used, so "a:b:c"
                    // gives "a" and "b". Without a colon, only the address slot is replaced.
                    if (customUri.contains(":")) {
                        String[] split = customUri.split(":", -1);
                        usaddr_Port_https[0] = split[0];
                        usaddr_Port_https[1] = split[1];
                    } else {
                        usaddr_Port_https[0] = customUri;
                    }
                }
            }
        }
        return usaddr_Port_https;
    }

    /**
     * Reads the resource as UTF-8 line by line and appends '\n' after each line. "\r\n" endings
     * therefore become "\n", and non-empty text always ends with a newline. On IOException it
     * returns "", which then fails in the parse.
     */
    private static String readRawText(Context context, int resId) {
        InputStream is = context.getResources().openRawResource(resId);
        try {
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            BufferedReader in = new BufferedReader(reader);
            StringBuilder res = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                res.append(line);
                res.append('\n');
            }
            return res.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs after both the return and the catch, so the raw stream is closed on every
                // path; a close failure is only printed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Fills the AppConfig singleton from R.raw.config. Values present in the file overwrite
     * earlier ones, and absent ones keep their previous state.
     */
    public static void loadConfig(Context context) {
        String text = readRawText(context, R.raw.config);
        // content with the DHMOBILE prefix is decoded before parsing
        if (text.startsWith("DHMOBILE")) {
            // replaceFirst takes a regex, but the marker has no special characters, so only the
            // leading occurrence is removed. The decoder receives the rest, including the newlines
            // readRawText appended.
            text = text.replaceFirst("DHMOBILE", "");
            text = ConfigDecryptor.decrypt(context, text);
        }
        try {
            // Any parse or listener failure, including a bad port number, is rethrown unchecked to
            // the caller.
            // A namespace-aware SAX reader, as android.util.Xml.parse uses, so the android.sax
            // elements match by local name.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // A fresh handler is built for each parse, so every load gets its own P2pConfig and
            // the current context.
            reader.setContentHandler(createConfigHandler(context));
            reader.parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
