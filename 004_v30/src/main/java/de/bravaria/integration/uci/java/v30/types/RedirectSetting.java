/*
 * Describes one redirect rule as a mutable Serializable bean: a RedirectSettingType, a called
 * number and group id, an enabled flag, a destination type with a destination String, a list of
 * Mailbox objects, an int timeout, and two last-destination Strings. The fields are independent
 * @RpcValue values with plain accessors. Nothing here keeps destination in step with
 * destinationType or mailboxes.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;

import java.io.Serializable;
import java.util.List;

@RpcValueObject
public class RedirectSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private RedirectSettingType type;

	@RpcValue
	private String calledNumber;

	@RpcValue
	private String groupId;

	@RpcValue
	private boolean enabled;

	@RpcValue
	private RedirectSettingDestinationType destinationType;

	@RpcValue
	private String destination;

	/**
	 * Mailbox defines equals and hashCode over id and name, so List.contains and indexOf on this
	 * list match by value rather than by identity.
	 */
	@RpcValue
	private List<Mailbox> mailboxes;

	/**
	 * An int with no unit fixed here; it reads 0 both when set to 0 and when never set.
	 */
	@RpcValue
	private int timeout;

	/**
	 * lastDestinationMailbox and lastDestinationNumber are set separately from destination, and
	 * this class never copies one into another.
	 */
	@RpcValue
	private String lastDestinationMailbox;

	@RpcValue
	private String lastDestinationNumber;

	public RedirectSettingType getType() {
		return type;
	}

	public void setType(RedirectSettingType type) {
		this.type = type;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public RedirectSettingDestinationType getDestinationType() {
		return destinationType;
	}

	public void setDestinationType(RedirectSettingDestinationType destinationType) {
		this.destinationType = destinationType;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public List<Mailbox> getMailboxes() {
		return mailboxes;
	}

	public void setMailboxes(List<Mailbox> mailboxes) {
		this.mailboxes = mailboxes;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getLastDestinationMailbox() {
		return lastDestinationMailbox;
	}

	public void setLastDestinationMailbox(String lastDestinationMailbox) {
		this.lastDestinationMailbox = lastDestinationMailbox;
	}

	public String getLastDestinationNumber() {
		return lastDestinationNumber;
	}

	public void setLastDestinationNumber(String lastDestinationNumber) {
		this.lastDestinationNumber = lastDestinationNumber;
	}
}
