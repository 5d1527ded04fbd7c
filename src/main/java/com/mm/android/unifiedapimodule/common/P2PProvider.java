package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

/**
 * The server list is read and replaced as a whole List of ServerInfo; setCaInfo names the
 * certificate the link trusts.
 */
public interface P2PProvider extends Presenter {

    List<ServerInfo> getServerList();

    void setServerList(List<ServerInfo> list);

    /**
     * The certificate file (of the given type) the P2P link trusts.
     */
    void setCaInfo(int type, String caPath);
}
