/*
 * Lazily created process-wide singleton that takes a server address, token and listeners; the
 * synchronized getInstance makes concurrent first calls share one instance.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

public class LoginEventDispatcher {
	private static LoginEventDispatcher instance;

	/**
	 * Synchronized so that two threads racing on the first call cannot each create their own
	 * instance.
	 */
	public static synchronized LoginEventDispatcher getInstance() {
		if (instance == null) {
			instance = new LoginEventDispatcher();
		}
		return instance;
	}
	
	public void setServerAddress(String serverAddress) {

	}
	
	public void setToken(String toke) {
		
	}

	public void addListener(LoginEventListener listener) {

	}

}
