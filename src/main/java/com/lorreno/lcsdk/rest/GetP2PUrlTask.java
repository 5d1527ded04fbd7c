/*
 * Wraps one P2P port lookup as a Callable so it can run on an executor. call stores the returned
 * local port and the state reported back, and the getters expose both once it has finished.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.lcsdk.login.Login;

import java.util.concurrent.Callable;

public class GetP2PUrlTask implements Callable<Integer> {
	String deviceSn;//设备序列号
	int channelId;//通道ID
	int streamMode;//码流类型
	long context;
	int isAssistFrame;//是否获取辅帧
	int localPort;
	int p2pState;//p2p状态
	
	public GetP2PUrlTask(String deviceSn,int channelId,int streamMode,long context) {
		super();
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.streamMode = streamMode;
		this.context=context;
		this.localPort = 0;
		this.p2pState = 0;
	}

	@Override
	public Integer call() throws Exception {
		// A one-element array acts as an out-parameter, so getP2PPort can hand the state back
		// along with the port.
		int p2pstate[] = new int[1]; 
		p2pstate[0] = p2pState;
		localPort = Login.getInstance().getP2PPort(deviceSn,p2pstate,5000,context);
		p2pState = p2pstate[0];
		return localPort;
	}

	public int getLocalPort() {
		return localPort;
	}
	
	public int getP2pState(){
		return p2pState;
	}

}
