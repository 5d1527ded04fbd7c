package com.mm.android.logic.utility;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * This class is used to deal with SD card-related operations, such as deleting files, getting
 * storage space and checking the mount state.
 */
public class StorageUtils {
	/**
	 * 30 MiB, which is 31,457,280 bytes.
	 */
	private final static long THRESHOLD_SIZE = 30*1024*1024;
	/**
	 * Get the available storage capacity of SD card
	 * @return available bytes
	 */
	public static long getAvailableStorageBytes(){
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(sdcardDir.getPath());
		
		// Holding both values in long keeps the product from overflowing int. For example, 4096 ×
		// 1,000,000 blocks is 4,096,000,000 bytes.
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getAvailableBlocks();
		
		return blockSize*blockCount;
	}
	
	/**
	 * Check whether the external storage has more than 30 MB available
	 * @return true if enough space is available
	 */
	public static boolean hasEnoughStorage(){
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(sdcardDir.getPath());
		
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getAvailableBlocks();
		
		// Needs strictly more than the threshold; exactly 30 MiB counts as not enough.
		return (blockCount*blockSize - THRESHOLD_SIZE > 0);
	}
	
	/**
	 * Delete a folder
	 * @param directory
	 * @return if delete success, return true, otherwise return false.
	 */
	private static boolean deleteDirectoryRecursive(String directory){
		String targetDirectory = null;
		if(!directory.endsWith(File.separator)){
			targetDirectory = directory + File.separator;
		}else{
			targetDirectory = directory;
		}
		
		File dirFile = new File(targetDirectory);
		// Returns false when the path is missing or is not a directory.
		if(!dirFile.exists() || !dirFile.isDirectory())
			return false;
		
		boolean flag = true;
		boolean deleteAll = true;
		File[] files = dirFile.listFiles();
		if(files == null)
			return deleteAll;
		
		// Stops at the first child that cannot be removed. Children already deleted stay deleted.
		for(File file : files){
			if(file.isFile()){
				flag = deleteFile(file.getAbsolutePath());
				if(!flag){
					deleteAll = false;
					break;
				}
			}else{
				flag = deleteDirectoryRecursive(file.getAbsolutePath());
				if(!flag){
					deleteAll = false;
					break;
				}
			}
		}
		
		if(!deleteAll)
			return false;
		
		// The directory itself is removed only after all of its children.
		return dirFile.delete();
	}
	
	/**
	 * delete a file
	 * @param fileName
	 * @return true if the path was an existing file and it was deleted, otherwise false.
	 */
	private static boolean deleteFile(String fileName){
		boolean deleteSuccess = false;
		File file = new File(fileName);
		// true means the path was an existing file and delete() succeeded.
		if(file.isFile() && file.exists()){
			deleteSuccess = file.delete();
		}
		
		return deleteSuccess;
	}
	
	/**
	 * Delete file or directory
	 * @param path
	 * @return if delete success, return true, otherwise return false.
	 */
	public static boolean deletePath(String path){
		File file = new File(path);
		// A path that does not exist returns false.
		if(!file.exists()){
			return false;
		}
		
		if(file.isFile()){
			return deleteFile(path);
		}else{
			return deleteDirectoryRecursive(path);
		}
	}
	
	public static boolean isSdCardMounted(){
		// Only MEDIA_MOUNTED counts. A card mounted read-only gives false.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
}
