/*
 * Holds a voice mailbox id and name together with an int count in a Serializable @RpcValueObject,
 * each behind a plain get/set pair.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class MessageWaitingIndicationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String voiceMailBoxId;

	@RpcValue
	private String voiceMailBoxName;

	/**
	 * A primitive int that reads 0 until set; the setter accepts any int, negatives included.
	 */
	@RpcValue
	private int newMessagesCount;

	public String getVoiceMailBoxId() {
		return voiceMailBoxId;
	}

	public void setVoiceMailBoxId(String voiceMailBoxId) {
		this.voiceMailBoxId = voiceMailBoxId;
	}

	public String getVoiceMailBoxName() {
		return voiceMailBoxName;
	}

	public void setVoiceMailBoxName(String voiceMailBoxName) {
		this.voiceMailBoxName = voiceMailBoxName;
	}

	public int getNewMessagesCount() {
		return newMessagesCount;
	}

	public void setNewMessagesCount(int newMessagesCount) {
		this.newMessagesCount = newMessagesCount;
	}
}
