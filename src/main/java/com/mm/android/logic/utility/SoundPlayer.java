/*
 * Wraps a SoundPool. loadSound loads a sound resource and stores its pool id under a caller-chosen
 * key, and playSound later plays that key at full volume, so each key must be loaded before it is
 * played.
 */
package com.mm.android.logic.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer{
	private int loadedId = -1;
	private Context context = null;
	HashMap<Integer, Integer> soundIds;
	private SoundPool soundPool;
	public boolean playing = false;
	
	public SoundPlayer(Context context){
		this.context = context;
		initPool(context);
	}
	
	private void initPool(Context context){
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundIds = new HashMap<Integer, Integer>();
	}
	
	public void loadSound(int key, int resId){
		loadedId = soundPool.load(context, resId, 1);
		soundIds.put(key, loadedId);
	}
	
	public void playSound(int key, int numberOfLoops){
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		float maxVolume = (float)am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Dividing the maximum by itself gives 1.0, full volume on both the left and right
		// channels.
		float volume = maxVolume/maxVolume;
		streamId = soundPool.play(soundIds.get(key), volume, volume, 1, numberOfLoops, 1.0f);
		playing = true;
	}
	
	int streamId;
}
