/*
 * Holds one group entry as a Serializable bean: an id, a name, a logged-on flag with a logon id,
 * and a list of PhoneNumber objects, each behind a plain @RpcValue accessor pair.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.List;

@RpcValueObject
public class GroupSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String name;

	@RpcValue
	private boolean loggedOn;

	@RpcValue
	private String logonId;

	/**
	 * Stored as given. Nothing here checks that each PhoneNumber's own groupId matches this
	 * group's id, so the two can differ.
	 */
	@RpcValue
	private List<PhoneNumber> phoneNumbers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLoggedOn() {
		return loggedOn;
	}

	public void setLoggedOn(boolean loggedOn) {
		this.loggedOn = loggedOn;
	}

	public String getLogonId() {
		return logonId;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	public List<PhoneNumber> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
}
