/*
 * Wraps the NetSDK config calls that the device tasks use: reading configs by command number,
 * reading named configs into objects, writing named configs, and checking whether a user has a
 * given right. Every method returns true on success. On failure it writes an error code into a
 * field of the param holder passed in, so callers read their results from those holders. Named
 * reads and writes pass the packed text through a char buffer of bufferSize.
 */
package com.mm.android.logic.devconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.DevConfigQuery;
import com.mm.android.logic.params.IntBooleanParam;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.android.logic.params.IntegerListsParam;
import com.mm.android.logic.params.KeyValueEntry;
import com.mm.android.logic.params.ObjectArrayParam;
import com.mm.android.logic.params.ObjectParam;

@SuppressLint("UseValueOf")
public class NetSdkConfigManager {
	/**
	 * 30*1024 = 30720 chars, used both to size the buffer and as the length passed to the SDK.
	 */
	private final int bufferSize=30*1024;

	private static NetSdkConfigManager instance;
	
	public NetSdkConfigManager(){
	}
	/**
	 * The instance is created on first call; the constructor is also public.
	 */
	public static NetSdkConfigManager getInstance(){
		if(instance==null)
			instance=new NetSdkConfigManager();
		return instance;
	}
	
	/**
	 * Fills param.values through GetDevConfig with a 5000 ms timeout. On failure, param.type
	 * receives error, which starts at 0.
	 */
	public boolean getDevConfig(long loginHandle, DevConfigQuery query, ObjectArrayParam param){
		
		Integer error=new Integer(0);
		if(INetSDK.GetDevConfig(loginHandle, query.command, query.channel, param.values, error, 5000)){
			return true;
		}else{
			param.type=error;
			return false;
		}
	}
	
	/**
	 * First reads the named config as text into charStr, then ParseData turns that text into
	 * param.data. A failed request puts GetLastError into param.code, and a failed parse puts -1.
	 */
	public boolean getNewDevConfig(long loginHandle, ConfigQuery query, IntObjectParam param){

		Integer reqError=new Integer(0);
		char[] charStr=new char[bufferSize];
		int err=-1;
		
		if(!INetSDK.GetNewDevConfig(loginHandle, query.name, query.channel, charStr, bufferSize, reqError, 5000))
		{
			err=INetSDK.GetLastError();
		}
		else 
		{
			if(INetSDK.ParseData(query.name,  charStr, param.data, null))
				return true;
			else
				err=-1;
		}
		
		param.code=err;
		return false;
	}
	
	/**
	 * Finds the right whose name contains rightEntry.value, or either value or label when label is
	 * non-empty, then finds the user whose trimmed name equals rightEntry.key. Both param.enabled
	 * and the return value say whether that user's rights list holds the right's id.
	 */
	public boolean queryUserRights(long handle, KeyValueEntry rightEntry, IntBooleanParam param){
		
		USER_MANAGE_INFO_NEW manageInfo=new USER_MANAGE_INFO_NEW();
		if(INetSDK.QueryUserInfoNew(handle, manageInfo, 5000)){
			param.index=0;
			// If no right name matches, rightId stays -1, and the check fails unless the user's
			// list contains -1.
			int rightId=-1;
			int userListCount=manageInfo.userList.length;
			int[] rightReference=null;
			
			for (OPR_RIGHT_NEW right : manageInfo.rightList) { 
				if(TextUtils.isEmpty(rightEntry.label)){
					if(String.valueOf(right.name).contains(rightEntry.value)){
						rightId=right.dwID;
						break;
					}
				}else{
					if(String.valueOf(right.name).contains(rightEntry.value)
							|| String.valueOf(right.name).contains(rightEntry.label)){
						rightId=right.dwID;
						break;
					}
				}
			}
			
			// The first user with a matching name wins. For an unknown user, rightReference stays
			// null and the result is false.
			for(int i=0;i<userListCount;i++){
				if(new String(manageInfo.userList[i].name).trim().equals(rightEntry.key)){
					rightReference=manageInfo.userList[i].rights;
					break;
				}	
			}			
			
			param.enabled=false;
			int rightIdLength;
			if(rightReference!=null){
				rightIdLength=rightReference.length;
				for(int i=0;i<rightIdLength;i++){
					if(rightId==rightReference[i]){
						param.enabled=true;
						break;
					}
				}
			}
			
			return param.enabled;
		}else{
			// After a failed query, param.index carries GetLastError; after a successful one it is
			// 0.
			param.index=INetSDK.GetLastError();
			return false;
		}

	}
	
	/**
	 * Packs param.data as text under param.name, then sends it with a 10000 ms timeout. A packing
	 * failure reports GetLastError and a send failure reports the value of reserved, both through
	 * error.count.
	 */
	public boolean setNewDevConfig(long handle, ObjectParam param, IntegerListsParam error){
		
		Integer reserved=new Integer(0);
	   	Integer reqError=new Integer(0);
		char[] charStr=new char[bufferSize];
		int err=-1;
		
		if(!INetSDK.PacketData(param.name, param.data, charStr, bufferSize))
		{
			err=INetSDK.GetLastError();
		}
		else if(INetSDK.SetNewDevConfig(handle, param.name, param.channel, charStr,bufferSize,  reserved, reqError, 10000))
		{
			return true;
		}
		else
		{
		 	err=reserved;
		}
		
		error.count=err;
		return false;
	}
}
