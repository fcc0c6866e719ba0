/*
 * Carries one entry of a voicemail list as a serializable value object. Each field is marked
 * @RpcValue and is read and written through an unchecked getter and setter. The field names match
 * the constants of VoicemailListEntryProperties, which give each property a default sort direction
 * and a value type.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class VoicemailListEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String mailboxId;

	@RpcValue
	private String mailboxName;

	/**
	 * Typed as VoicemailListEntryFolder here, while VoicemailListEntryProperties lists folder with
	 * type String.
	 */
	@RpcValue
	private VoicemailListEntryFolder folder;

	@RpcValue
	private String calledNumber;

	@RpcValue
	private String callerNumber;

	@RpcValue
	private String callDescription;

	/**
	 * Date is mutable and is stored by reference, so changing the passed Date later also changes
	 * this entry.
	 */
	@RpcValue
	private Date startTime;

	/**
	 * A primitive int, so it reads 0 until set; VoicemailListEntryProperties lists duration with
	 * type Integer.
	 */
	@RpcValue
	private int duration;

	@RpcValue
	private String groupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMailboxId() {
		return mailboxId;
	}

	public void setMailboxId(String mailboxId) {
		this.mailboxId = mailboxId;
	}

	public String getMailboxName() {
		return mailboxName;
	}

	public void setMailboxName(String mailboxName) {
		this.mailboxName = mailboxName;
	}

	public VoicemailListEntryFolder getFolder() {
		return folder;
	}

	public void setFolder(VoicemailListEntryFolder folder) {
		this.folder = folder;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallDescription() {
		return callDescription;
	}

	public void setCallDescription(String callDescription) {
		this.callDescription = callDescription;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
