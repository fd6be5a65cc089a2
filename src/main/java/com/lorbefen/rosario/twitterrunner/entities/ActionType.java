/*
 * Lists the kinds of action that a Tweet carries alongside its status.
 */
package com.lorbefen.rosario.twitterrunner.entities;

public enum ActionType {
	
	THUNDER,
	FREEZE,
	HALFGRAVITY,
	DOUBLEGRAVITY,
	SAYHI,
	INCREASESPEED,
	DECREASESPEED,
	TROLLTHEMALL,
}
