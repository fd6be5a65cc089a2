/*
 * Pairs a twitter4j Status with the ActionType assigned to it. Both are set once in the
 * constructor and only read afterwards.
 */
package com.lorbefen.rosario.twitterrunner.entities;

import twitter4j.Status;

public class Tweet {
	
	private Status status;
	private ActionType actionType;
	
	public Tweet(Status status, ActionType actionType) {
		this.status = status;
		this.actionType = actionType;
	}

	public Status getStatus() {
		return status;
	}

	public ActionType getActionType() {
		return actionType;
	}
}
