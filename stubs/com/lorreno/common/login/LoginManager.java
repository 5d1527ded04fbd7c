/*
 * Stand-in for the player SDK common library (com.lorreno.common): login.LoginManager
 */
package com.lorreno.common.login;

public class LoginManager {
}
