/*
 * Persists the P2P server list and the CA settings in shared preferences. When no list is stored,
 * it builds a default list from the app configuration. The default list holds a p2p entry and a
 * pss entry and, when the push settings parse, iOS and Android alarm entries, each carrying the
 * P2pConfig's Sk and Ak values. The defaults are then saved through the P2P provider from
 * UnifiedApiProviders before being returned.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.P2PProvider;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;
import com.mm.easy4ip.dhcommonlib.config.P2pConfig;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/P2PProvider")
public class ServerConfigBridge implements P2PProvider {
    /**
     * Saves the list under "ServerConfig", the key getServerList reads. Nothing is written when
     * PreferenceUtils returns null.
     */
    @Override
    public void setServerList(List<ServerInfo> serverList) {
        PreferenceUtils preferences = PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getContext());
        if (preferences != null) {
            preferences.putList("ServerConfig", serverList);
        }
    }

    @Override
    public void init(Context context) {

    }


    @Override
    public List<ServerInfo> getServerList() {

        List<ServerInfo> serverList;

        // Missing preferences leave serverList null, which is treated like an empty stored list:
        // both lead to the default build.
        PreferenceUtils p = PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getContext());
        if (p != null) {
            serverList = (ArrayList) p.getList("ServerConfig", new ArrayList<ServerInfo>());
        } else {
            serverList = null;
        }

        // 如果取出的服务器列表是空，就加载默认的配置项
        if (serverList == null || serverList.isEmpty()) {
            // The p2p entry takes its address, port, Sk and Ak from P2pConfig.
            P2pConfig p2pConfig = AppConfig.getInstance().getP2pConfig();

            serverList = new ArrayList<ServerInfo>();

            // p2p server
            ServerInfo p2pServerInfo = new ServerInfo();
            p2pServerInfo.setIp(p2pConfig.getP2pServer());
            p2pServerInfo.setPort(p2pConfig.getP2pServerPort());
            p2pServerInfo.setType("p2p");
            p2pServerInfo.setmP2pSk(p2pConfig.getP2pSk());
            p2pServerInfo.setmP2pAk(p2pConfig.getP2pAk());
            serverList.add(p2pServerInfo);

            // pss server
            ServerInfo pssServerInfo = new ServerInfo();
            // The pss entry has no address, with an empty IP and port 0, but carries the same Sk
            // and Ak as the p2p entry.
            pssServerInfo.setIp("");
            pssServerInfo.setPort(0);
            pssServerInfo.setType("pss");
            pssServerInfo.setmP2pSk(p2pConfig.getP2pSk());
            pssServerInfo.setmP2pAk(p2pConfig.getP2pAk());
            serverList.add(pssServerInfo);

            // The push ports are strings parsed with Integer.valueOf. If any step here throws, the
            // exception is printed and the entries not yet added are left out. A failing iOS port
            // leaves two entries, and a failing Android port leaves three.
            try {
                // ios alarm server
                ServerInfo iosAlarmServerInfo = new ServerInfo();
                iosAlarmServerInfo.setIp(AppConfig.getInstance().getIosPushServer());
                iosAlarmServerInfo.setPort(Integer.valueOf(AppConfig.getInstance().getIosPushPort()));
                iosAlarmServerInfo.setType("p2p-ios-alarm");
                iosAlarmServerInfo.setmP2pSk(p2pConfig.getP2pSk());
                iosAlarmServerInfo.setmP2pAk(p2pConfig.getP2pAk());
                serverList.add(iosAlarmServerInfo);


                // android alarm server
                ServerInfo androidAlarmServerInfo = new ServerInfo();
                androidAlarmServerInfo.setIp(AppConfig.getInstance().getAndroidPushServer());
                androidAlarmServerInfo.setPort(Integer.valueOf(AppConfig.getInstance().getAndroidPushPort()));
                androidAlarmServerInfo.setType("p2p-android-alarm");
                androidAlarmServerInfo.setmP2pSk(p2pConfig.getP2pSk());
                androidAlarmServerInfo.setmP2pAk(p2pConfig.getP2pAk());
                serverList.add(androidAlarmServerInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 将配置存到文档中
            UnifiedApiProviders.getP2PProvider().setServerList(serverList);

        }

        // Returns either the stored list or the freshly built defaults.
        return serverList;
    }

    /**
     * Kept beside the server list, under "ServerConfigCaType" and "ServerConfigCaPath".
     */
    @Override
    public void setCaInfo(int type, String caPath) {
        // Like setServerList, this writes nothing when PreferenceUtils is null.
        PreferenceUtils preferences = PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getContext());
        if (preferences != null) {
            preferences.putInt("ServerConfigCaType", type);
            preferences.putString("ServerConfigCaPath", caPath);
        }
    }
}
