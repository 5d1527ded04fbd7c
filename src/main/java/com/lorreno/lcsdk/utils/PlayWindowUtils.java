/*
 * Resolves a playable stream URL for a device channel on a background thread and posts it to an
 * Android Handler. The live and record lookups start a GetP2PUrlTask on CustomExecutor unless MTS
 * is forced, wait briefly for a local port, and build a local P2P URL when the port is positive;
 * otherwise a REST task supplies an MTS URL within ten seconds. The result message carries the
 * play type or protocol as what, 1 for P2P or 0 otherwise as arg1, playReqTag as arg2, and the URL
 * or null as obj. AnalysisData records the link type and P2P state, and getDHHandle fetches a
 * NetSDK handle instead.
 */
package com.lorreno.lcsdk.utils;

import android.os.Handler;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.AnalysisData;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_StatusCode.LogEventStatus;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.rest.CustomExecutor;
import com.lorreno.lcsdk.rest.GetP2PUrlTask;
import com.lorreno.lcsdk.rest.GetRTRestUrlByMTSTask;
import com.lorreno.lcsdk.rest.GetRTRestUrlTask;
import com.lorreno.lcsdk.rest.GetRecordExRestUrlTask;
import com.lorreno.lcsdk.rest.GetRecordRestUrlTask;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PlayWindowUtils {

	/**
	 * Log tag for every Logger.d call in this class.
	 */
	private final static String tag = "LCSDK";
	
	public static final int SUB_TYPE_MTS = 0;
	public static final int SUB_TYPE_P2P = 1;
	public static final int PROTOCOL_RTSP = 1;
	public static final int PROTOCOL_HLS = 2;
	public static final int PROTOCOL_NETSDK = 3;
	public static final int PROTOCOL_LOCAL = 4;
	public static final int PROTOCOL_P2P = 5;
	public static final int PROTOCOL_DHHTTP = 6;

	public static final int USE_SIGNAL_LINK = 0;
	public static final int USE_SHARE_MAIN_LINK = 1;
	public static final int USE_SHARE_SUB_LINK = 2;

	/**
	 * Seconds, as used with TimeUnit.SECONDS when waiting on the MTS REST tasks.
	 */
	public static final int RTSP_TIMEOUT = 10;
	/**
	 * P2P waits are in milliseconds: with a relay the wait is 5000 ms, without one only 50 ms, so
	 * a port that is not ready almost at once leads to the MTS fallback.
	 */
	public static final int P2P_WITHOUTRELAY_TIMEOUT = 50;
	public static final int P2P_WITHRELAY_TIMEOUT = 5000;
	/**
	 * Passed as the timeout to getNetSDKHandler in getDHHandle.
	 */
	public static final int GETNETSDKHANDLE_TIMEOUT = 15000;

	/**
	 * TYPE_PLAY_RT and TYPE_PLAY_DHHTTP are the what values of the live-view result messages; the
	 * record lookups use PROTOCOL_RTSP and PROTOCOL_DHHTTP instead.
	 */
	public static final int TYPE_PLAY_RT = 0;
	public static final int TYPE_PLAY_DEV_RECORD = 1;
	public static final int TYPE_PLAY_CLOUD_RECORD = 2;
	public static final int TYPE_PLAY_DH_RT = 3;
	public static final int TYPE_RE_PLAY = 4;
	public static final int TYPE_PLAY_DHHTTP = 5;
	public static final int TYPE_PLAY_DEV_RECORD_DHHTTP = 6;
	public static final int TYPE_RE_PLAY_P2P = 7;
	
	/**
	 * @param deviceSn
	 *            设备序列号
	 * @param channelId
	 *            通道号
	 * @param streamMode
	 *            码流类型，0 主码流 1 辅码流
	 * @param isOPT  0非短点协议，1短点协议
	 */
	public static void getRTUrl(final String deviceSn, final int channelId,
			final int streamMode, final int encryptMode,
			final int playReqTag, final boolean forceMts, final boolean isUseRep, 
			final int isOPT, final long context,
			final Handler handler, final boolean isSharedLink, final String skipAuth, final boolean isTls,
			final String requestId, final ProxySeverParameter severParameter, final int isAssistFrame, final AnalysisData analysisData) {
		// Live-view lookup. The whole P2P-then-MTS sequence runs on a new thread because it blocks
		// on Future.get, so the caller only sees Handler messages.
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Future<Integer> p2pTask = null;
				// The task is built even when it is never submitted, so getP2pState then reads its
				// initial 0.
				final GetP2PUrlTask getP2PUrlTask = new GetP2PUrlTask(deviceSn,
						channelId, streamMode,context);
				int p2pPort =0;
				
				if (!forceMts) {
					// With isUseRep, P2P is only tried when getStreamMode reports 0 for this
					// stream; any other value leaves p2pTask null, so the port stays 0 and the MTS
					// branch runs.
					if(isUseRep)//设备支持双建链或者设备在多个通道上需要支持双连接
					{	
						if(Login.getInstance().getStreamMode(deviceSn, channelId,streamMode)==0) {
							p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
						}
					}
					else {
						p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
					}
				
				}else{
					// Forced MTS skips P2P entirely, and the link type is recorded up front.
					analysisData.setLink(AnalysisData.LinkType.MTS.toString());
				}
				handler.obtainMessage(
						LogEventStatus.getP2PPortBegin.getValue(),System.currentTimeMillis()).sendToTarget();
				try {
					
					boolean isRelay = LCSDK_Login.getInstance().isRelay();
					// Example: isRelay true waits up to 5000 ms and false up to 50 ms; a null task
					// gives 0. A timeout throws into the catch below, which leaves the port at 0
					// and the P2P info unset.
					p2pPort = (p2pTask != null) ? p2pTask.get(isRelay ? P2P_WITHRELAY_TIMEOUT : P2P_WITHOUTRELAY_TIMEOUT, TimeUnit.MILLISECONDS) : 0;
					// Read only after get returns, because call writes the state once getP2PPort
					// comes back.
					int p2pState = getP2PUrlTask.getP2pState();
					analysisData.setP2pInfo(p2pState+"");
				} catch (Exception e) {
					Logger.d(tag, e.toString());
				}

				try {
					Logger.d(tag, " p2pPort  : " + p2pPort);
					if (p2pPort > 0) {
						handler.obtainMessage(
								LogEventStatus.getP2PPortOK.getValue(),System.currentTimeMillis()).sendToTarget();
						String p2pUrl;
						// isOPT 1 selects the DHHTTP URL form, which also takes isSharedLink; any
						// other value builds the plain P2P URL.
						if (isOPT == 1) {
							p2pUrl = Utils.buildDHHTTPP2pUrl(p2pPort, channelId, streamMode, encryptMode, isSharedLink, isAssistFrame);
						} else {
							p2pUrl = Utils.buildP2pUrl(p2pPort, channelId, streamMode, encryptMode, isAssistFrame);
						}
						Logger.d(tag, "LCSDK_PlayWindow p2pUrl  " + p2pUrl);
						
						int linkSource = LoginManager.getInstance().getP2PLinkType(deviceSn);

						analysisData.setLink(AnalysisData.LinkType.init(linkSource).toString());
						// An arg1 of 1 marks the URL as a P2P one.
						handler.obtainMessage(
								isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 1,
								playReqTag, p2pUrl).sendToTarget();
					} else {
						Login.getInstance().getLoginMgr().getErrNo(deviceSn);
						
						analysisData.setLink(AnalysisData.LinkType.MTS.toString());

						// Fallback path: both events carry the current time in milliseconds as obj
						// and are sent before the MTS request.
						handler.obtainMessage(
								LogEventStatus.getP2PPortFail.getValue(),System.currentTimeMillis()).sendToTarget();
						handler.obtainMessage(
								LogEventStatus.getMTSUrlBegin.getValue(),System.currentTimeMillis()).sendToTarget();
						
						final Future<URLData> rtRestUrlTask = CustomExecutor
								.getInstance().sumbit(
										new GetRTRestUrlTask(deviceSn, channelId,
												streamMode, encryptMode, isOPT,
												context, isSharedLink, skipAuth, 
												isTls, requestId, severParameter, isAssistFrame));
						// Waits at most RTSP_TIMEOUT (10) seconds; a timeout or a task failure
						// throws into the catch below.
						URLData urlData = rtRestUrlTask.get(RTSP_TIMEOUT,TimeUnit.SECONDS);
						// The MTS OK event, which carries the whole URLData, is sent only when a
						// URL came back.
						if(urlData!=null&&urlData.getUrl()!=null){
							handler.obtainMessage(LogEventStatus.getMTSUrlOK.getValue(), urlData).sendToTarget();
						}
						Logger.d(tag, "LCSDK_PlayWindow rtspUrl  "
								+ urlData.getUrl());
						handler.obtainMessage(
								isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT,
								0, playReqTag, urlData.getUrl()).sendToTarget();
					}

				} catch (Exception e) {
					// Any exception in the lookup ends here. The MTS info becomes -1, a fail event
					// with the exception text is sent, and then a result message with arg1 0 and a
					// null URL, so the caller still gets an answer.
					Logger.d(tag, "receive an exception" + e);
					analysisData.setMtsInfo("-1");
					handler.obtainMessage(
							LogEventStatus.getMTSUrlFail.getValue(),e.toString()).sendToTarget();
					handler.obtainMessage(
							isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT,
							0, playReqTag, null).sendToTarget();
					e.printStackTrace();
				}
			}
		};

		// A fresh thread per call; CustomExecutor only runs the sub-tasks.
		new Thread(r).start();
	}

	/**
	 * Submits the MTS REST task alongside the P2P task, so both run in parallel and the MTS URL
	 * may already be ready if P2P fails. P2P gets a fixed 5000 ms here whatever the relay state,
	 * isUseRep is not consulted, and no LogEventStatus events are posted.
	 */
	public static void getRTUrlByMTS(final String deviceSn,
			final int channelId, final int streamMode, final int encryptMode,
			final int playReqTag, final boolean forceMts, 
			final int isOPT, final long context,
			final Handler handler, final boolean isSharedLink, final String skipAuth,
			final String requestId, final int isAssistFrame, final AnalysisData analysisData) {
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Future<Integer> p2pTask  = null;
				final GetP2PUrlTask getP2PUrlTask = new GetP2PUrlTask(deviceSn,
						channelId, streamMode,context);
				
				int p2pPort = 0;
				if (!forceMts) {
					p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
				}
				final Future<String> rtspTask = CustomExecutor.getInstance().sumbit(
						new GetRTRestUrlByMTSTask(deviceSn, channelId,
								streamMode, encryptMode, isOPT,
								context, skipAuth,requestId));
				
				try {
					// A timeout or failure is swallowed by the empty catch and leaves the port at
					// 0.
					p2pPort = (p2pTask != null) ? p2pTask.get(5000, TimeUnit.MILLISECONDS) : 0;
					int p2pState = getP2PUrlTask.getP2pState();
					analysisData.setP2pInfo(p2pState+"");
				} catch (Exception e) {
					
				}
				try {
					if (p2pPort > 0) {
						String p2pUrl;
						if (isOPT == 1) {
							p2pUrl = Utils.buildDHHTTPP2pUrl(p2pPort, channelId, streamMode, encryptMode, isSharedLink, isAssistFrame);
						} else {
							p2pUrl = Utils.buildP2pUrl(p2pPort, channelId, streamMode, encryptMode, isAssistFrame);
						}
						int linkSource = LoginManager.getInstance().getP2PLinkType(deviceSn);
						
						analysisData.setLink(AnalysisData.LinkType.init(linkSource).toString());
						Logger.d(tag, "LCSDK_PlayWindow p2pUrl" + p2pUrl);
						handler.obtainMessage(
								isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 1,
								playReqTag, p2pUrl).sendToTarget();
					} else {
						// The MTS task has been running since it was submitted; this waits up to
						// 10 seconds more for its String URL.
						String rtspUrl = rtspTask.get(RTSP_TIMEOUT,TimeUnit.SECONDS);
						analysisData.setLink(AnalysisData.LinkType.MTS.toString());
						Logger.d(tag, "LCSDK_PlayWindow rtspUrl" + rtspUrl);
						handler.obtainMessage(
								isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT,
								0, playReqTag, rtspUrl).sendToTarget();
					}
				} catch (Exception e) {
					// On failure this variant sends only the result message with a null URL, with
					// no fail event.
					Logger.d(tag, "receive an exception" + e);
					analysisData.setMtsInfo("-1");
					handler.obtainMessage(
							isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT,
							0, playReqTag, null).sendToTarget();
					e.printStackTrace();
				}
			}
		};
		
		new Thread(r).start();
	}
	
	/**
	 * Device record playback by file id. The P2P task and the getStreamMode check use stream mode
	 * 0, and result messages use PROTOCOL_RTSP (1) or PROTOCOL_DHHTTP (6) as what rather than the
	 * play types.
	 */
	public static void getDevRecordExUrl(final String deviceSn,
			final int channelId, final String fileId, final int encryptMode, final int playReqTag,
			final boolean forceMts, final boolean isUseRep, 
			final int isOPT, final long context,
			final Handler handler, final boolean isTls, final String requestId, 
			final ProxySeverParameter severParameter, final AnalysisData analysisData) {
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Future<Integer> p2pTask = null;
				final GetP2PUrlTask getP2PUrlTask = new GetP2PUrlTask(deviceSn,
						channelId, 0,context);
				int p2pPort =0;

				if (!forceMts) {
					if(isUseRep)//设备支持双建链或者设备在多个通道上需要支持双连接
					{	
						if(Login.getInstance().getStreamMode(deviceSn, channelId,0)==0) {
							p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
						}
					}
					else {
						p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
					}
				
				}
				handler.obtainMessage(
						LogEventStatus.getP2PPortBegin.getValue(),System.currentTimeMillis()).sendToTarget();
				try {
					boolean isRelay = LCSDK_Login.getInstance().isRelay();
					p2pPort = (p2pTask != null) ? p2pTask.get(isRelay ? P2P_WITHRELAY_TIMEOUT : P2P_WITHOUTRELAY_TIMEOUT,
							TimeUnit.MILLISECONDS) : 0;
					int p2pState = getP2PUrlTask.getP2pState();
					analysisData.setP2pInfo(p2pState+"");
				} catch (Exception e) {
				}

				try {
					if (p2pPort > 0) {
						handler.obtainMessage(
								LogEventStatus.getP2PPortOK.getValue(),System.currentTimeMillis()).sendToTarget();
						String p2pUrl;
						if (isOPT == 1) {
							// The file id and encryptMode alone build the URL; channel and time
							// range are not part of it.
							p2pUrl = Utils.buildDHHTTPDevRecordUrlEx(p2pPort, fileId, encryptMode);
						} else {
							p2pUrl = Utils.buildDevRecordUrlEx(p2pPort, fileId, encryptMode);
						}
						Logger.d(tag, "LCSDK_PlayWindow p2pUrl   : " + p2pUrl);
						
						int linkSource = LoginManager.getInstance().getP2PLinkType(deviceSn);
						
						analysisData.setLink(AnalysisData.LinkType.init(linkSource).toString());
						handler.obtainMessage(
								isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 1,
								playReqTag, p2pUrl).sendToTarget();
					} else {
						handler.obtainMessage(
								LogEventStatus.getP2PPortFail.getValue(),System.currentTimeMillis()).sendToTarget();
						handler.obtainMessage(
								LogEventStatus.getMTSUrlBegin.getValue(),System.currentTimeMillis()).sendToTarget();
						// GetRecordExRestUrlTask asks for the MTS URL of the same file id.
						final Future<URLData> rtspTask = CustomExecutor
								.getInstance().sumbit(
										new GetRecordExRestUrlTask(deviceSn,
												channelId, fileId, encryptMode, isOPT,
												context, isTls, requestId, severParameter));
						URLData urlData = rtspTask.get(RTSP_TIMEOUT,TimeUnit.SECONDS);
						if(urlData!=null&&urlData.getUrl()!=null){
							handler.obtainMessage(LogEventStatus.getMTSUrlOK.getValue(), urlData).sendToTarget();
							// MTS is recorded as the link type here only when a URL came back.
							analysisData.setLink(AnalysisData.LinkType.MTS.toString());
						} 
						Logger.d(tag, "LCSDK_PlayWindow rtspUrl  :  "
								+ urlData.getUrl());
						handler.obtainMessage(
								isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP,
								0, playReqTag, urlData.getUrl()).sendToTarget();
					}
				} catch (Exception e) {
					// Unlike getDevRecordUrl, this catch does not set the MTS info to -1.
					handler.obtainMessage(
							LogEventStatus.getMTSUrlFail.getValue(),e.toString()).sendToTarget();
					handler.obtainMessage(
							isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP,
							0, playReqTag, null).sendToTarget();
					e.printStackTrace();
				}
			}
		};
		
		new Thread(r).start();
	}

	/**
	 * @param deviceSn
	 * @param channelId
	 *            通道号
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param isOPT
	 *            isOPT 0 非短点协议，1短点协议
	 */
	public static void getDevRecordUrl(final String deviceSn,
			final int channelId, final String subtype, final long startTime,
			final long endTime, final int encryptMode, final int playReqTag,
			final boolean forceMts, final boolean isUseRep, 
			final int isOPT, final long context,
			final Handler handler, final boolean isTls, final String requestId, 
			final ProxySeverParameter severParameter, final AnalysisData analysisData) {
		// Device record playback over a time range. It follows the same P2P-then-MTS flow as
		// getDevRecordExUrl, but the URL is built from channel, subtype, startTime and endTime.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Future<Integer> p2pTask = null;
				final GetP2PUrlTask getP2PUrlTask = new GetP2PUrlTask(deviceSn,
						channelId, 0,context);
				int p2pPort =0;
				
				if (!forceMts) {
					if(isUseRep)//设备支持双建链或者设备在多个通道上需要支持双连接
					{	
						if(Login.getInstance().getStreamMode(deviceSn, channelId,0)==0) {
							p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
						}
					}
					else {
						p2pTask = CustomExecutor.getInstance().sumbit(getP2PUrlTask);
					}
				
				}
				
				handler.obtainMessage(
						LogEventStatus.getP2PPortBegin.getValue(),System.currentTimeMillis()).sendToTarget();
				try {
					
					boolean isRelay = LCSDK_Login.getInstance().isRelay();
					p2pPort = (p2pTask != null) ? p2pTask.get(isRelay ? P2P_WITHRELAY_TIMEOUT : P2P_WITHOUTRELAY_TIMEOUT, TimeUnit.MILLISECONDS) : 0;
					int p2pState = getP2PUrlTask.getP2pState();
					
					analysisData.setP2pInfo(p2pState+"");
				} catch (Exception e) {
				}
				
				try {
					if (p2pPort > 0) {
						handler.obtainMessage(
								LogEventStatus.getP2PPortOK.getValue(),System.currentTimeMillis()).sendToTarget();
						String p2pUrl;
						if (isOPT == 1) {
							// Both URL forms carry the same range and encryptMode; only isOPT 1
							// picks the DHHTTP form.
							p2pUrl = Utils.buildDHHTTPDevRecordUrl(p2pPort, channelId, subtype, startTime, endTime, encryptMode);
						} else {
							p2pUrl = Utils.buildDevRecordUrl(p2pPort, channelId, subtype, startTime, endTime, encryptMode);
						}
						
						int linkSource = LoginManager.getInstance().getP2PLinkType(deviceSn);
						
						analysisData.setLink(AnalysisData.LinkType.init(linkSource).toString());
						
						Logger.d(tag, "LCSDK_PlayWindow p2pUrl" + p2pUrl);
						handler.obtainMessage(
								isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 1,
								playReqTag, p2pUrl).sendToTarget();
					} else {
						handler.obtainMessage(
								LogEventStatus.getP2PPortFail.getValue(),System.currentTimeMillis()).sendToTarget();
						handler.obtainMessage(
								LogEventStatus.getMTSUrlBegin.getValue(),System.currentTimeMillis()).sendToTarget();
						
						// MTS is recorded as the link type before the request, so it stays set
						// even if the request fails.
						analysisData.setLink(AnalysisData.LinkType.MTS.toString());
						
						final Future<URLData> rtspTask = CustomExecutor
								.getInstance().sumbit(
										new GetRecordRestUrlTask(deviceSn,
												channelId, subtype, startTime,
												endTime, encryptMode, isOPT,
												context, isTls, requestId, severParameter));
						// Uses the same 10-second limit as the other MTS waits; a timeout goes to
						// the catch below.
						URLData urlData = rtspTask.get(RTSP_TIMEOUT,TimeUnit.SECONDS);
						if(urlData!=null&&urlData.getUrl()!=null){
							handler.obtainMessage(LogEventStatus.getMTSUrlOK.getValue(), urlData).sendToTarget();
						}
						Logger.d(tag, "LCSDK_PlayWindow rtspUrl" + urlData.getUrl());
						handler.obtainMessage(
								isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 0,
								playReqTag, urlData.getUrl()).sendToTarget();
					}
				} catch (Exception e) {
					analysisData.setMtsInfo("-1");
					handler.obtainMessage(
							LogEventStatus.getMTSUrlFail.getValue(),e.toString()).sendToTarget();
					handler.obtainMessage(
							isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 0,
							playReqTag, null).sendToTarget();
					e.printStackTrace();
				}
			}
		};
		new Thread(r).start();
	}

	/**
	 * Gets a NetSDK login handle on a new thread, passing GETNETSDKHANDLE_TIMEOUT. It posts the
	 * handle with what PROTOCOL_NETSDK, arg1 0 and playReqTag as arg2, with no P2P or MTS step.
	 */
	public static void getDHHandle(final String deviceSn, final String username, final String passwd,
			final String loginType, final int playReqTag, long context, final Handler handler) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Long netSdkHandler = Login.getInstance().getNetSDKHandler(deviceSn, 
						username, passwd, loginType, GETNETSDKHANDLE_TIMEOUT, context);
				Logger.d(tag, "netSdkHandler is" + netSdkHandler);
				handler.obtainMessage(PROTOCOL_NETSDK, 0, playReqTag,
						netSdkHandler).sendToTarget();
			}
		};

		new Thread(r).start();
	}

}
