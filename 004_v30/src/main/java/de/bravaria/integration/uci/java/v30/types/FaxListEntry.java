/*
 * Holds one fax list row as a mutable Serializable bean: an id, called and caller numbers, a
 * description, a FaxListEntryFolder, a reception Date, a partial flag and a group id, each read
 * and written through a plain accessor pair marked @RpcValue.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class FaxListEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String calledNumber;

	@RpcValue
	private String callerNumber;

	@RpcValue
	private String callDescription;

	@RpcValue
	private FaxListEntryFolder folder;

	@RpcValue
	private Date receptionTime;

	/**
	 * A primitive boolean, so it reads false both when set to false and when never set.
	 */
	@RpcValue
	private boolean partial;

	@RpcValue
	private String groupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public FaxListEntryFolder getFolder() {
		return folder;
	}

	public void setFolder(FaxListEntryFolder folder) {
		this.folder = folder;
	}

	/**
	 * Returns the stored Date, not a copy; mutating it with setTime also changes this entry's
	 * receptionTime.
	 */
	public Date getReceptionTime() {
		return receptionTime;
	}

	public void setReceptionTime(Date receptionTime) {
		this.receptionTime = receptionTime;
	}

	public boolean isPartial() {
		return partial;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
