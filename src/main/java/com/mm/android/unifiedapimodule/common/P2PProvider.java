package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

/**
 * The server list is read and replaced as a whole List of ServerInfo.
 */
public interface P2PProvider extends Presenter {

    List<ServerInfo> getServerList();

    void setServerList(List<ServerInfo> list);
}
