/*
 * Checks a record key with the service in the background, first against the given encrypted key,
 * then against a stored copy decrypted with the account key. It reports 0 or -1 to the callback,
 * along with the key that passed and that key encrypted again with the account key.
 */
package com.mm.android.logic.cloud;

import android.os.AsyncTask;

import com.mm.android.logic.db.DeviceManager;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class ValidateRecordKeyTask extends AsyncTask<String, Integer, Integer> {
	private RecordKeyCallback callback;
	private String recordKey;
	private String encryptedKey;
	private String validKey;
	
	public ValidateRecordKeyTask(RecordKeyCallback callback, String recordKey, String encryptedKey) {
		this.callback=callback;
		this.recordKey=recordKey;
		this.encryptedKey=encryptedKey;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// With no key, nothing is requested; validKey stays null, so the callback gets -1, null
		// and "".
		if(encryptedKey==null)
			return -1;
		
		String result=Easy4IpComponentApi.instance()
				.IsValidRcdKey(encryptedKey, recordKey);
		
		// A null or empty reply from IsValidRcdKey counts as a failed check.
		if(result==null || "".equals(result)){
			// Fall back to the stored key, decrypted with the account key
			String encryptedKeyFromDB=DeviceManager.getInstance()
					.getPassword(encryptedKey);
			if(encryptedKeyFromDB==null || encryptedKeyFromDB.length()==0)
				return -1;
			
			// onPostExecute uses this same account key to encrypt the accepted key for the
			// callback.
			String uuid=UnifiedApiProviders.getAccountProvider().getEncryptKey();
			encryptedKeyFromDB=Easy4IpComponentApi.instance().AesDecrypt256(uuid, encryptedKeyFromDB);
			result=Easy4IpComponentApi.instance().IsValidRcdKey(encryptedKeyFromDB, recordKey);
			if(result==null || "".equals(result)){
				return -1;
			}else{
				// From here validKey holds the decrypted stored value, not the key passed to the
				// constructor.
				encryptedKey=encryptedKeyFromDB;
			}
		}
		
		validKey=encryptedKey;
		
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(callback!=null){
			String encryptedKey="";
			// Encryption happens only for a non-empty accepted key; otherwise the callback's
			// encrypted argument is "".
			if(validKey!=null && validKey.length()!=0){
				String uuid=UnifiedApiProviders.getAccountProvider().getEncryptKey();
				encryptedKey=Easy4IpComponentApi.instance().AesEncrypt256(uuid, validKey);
			}
				
			callback.onKeyResult(result, validKey, encryptedKey);
		}
	}

	public interface RecordKeyCallback{
		void onKeyResult(int code, String validRecordKey, String validRecordKeyEncrypted);
	}
}
