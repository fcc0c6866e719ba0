/*
 * Holds one conference-call record as a mutable bean: identifiers and display Strings, four
 * boolean flags, one int, a CallState, an entry Date, a long and two more Strings, each in a
 * private field with a plain get/set pair. The class is marked @RpcValueObject and every field
 * @RpcValue, and it is java.io.Serializable. With no constructor logic, validation or
 * equals/hashCode override, instances compare by identity, and until a setter runs every reference
 * field is null, the booleans false and the numbers 0.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallState;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class ConferenceCall implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization can still read streams written before fields were added
	 * or removed. Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String number;

	@RpcValue
	private String name;

	@RpcValue
	private boolean listening;

	@RpcValue
	private boolean muted;

	@RpcValue
	private boolean talking;

	/**
	 * Unlike the boolean flags around it, this is an int. The setter accepts any value, including
	 * negatives, and it reads 0 before the setter runs.
	 */
	@RpcValue
	private int wantToSpeak;

	@RpcValue
	private boolean admin;

	@RpcValue
	private CallState state;

	@RpcValue
	private String roomId;

	@RpcValue
	private Date enteredTimestamp;

	/**
	 * A long whose unit this class does not fix; it stays 0 until setDuration is called.
	 */
	@RpcValue
	private long duration;

	@RpcValue
	private String jabberId;

	@RpcValue
	private String avatarHash;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isListening() {
		return listening;
	}

	public void setListening(boolean listening) {
		this.listening = listening;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isTalking() {
		return talking;
	}

	public void setTalking(boolean talking) {
		this.talking = talking;
	}

	public int getWantToSpeak() {
		return wantToSpeak;
	}

	public void setWantToSpeak(int wantToSpeak) {
		this.wantToSpeak = wantToSpeak;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public CallState getState() {
		return state;
	}

	public void setState(CallState state) {
		this.state = state;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Returns the stored Date object itself. Because java.util.Date is mutable, calling setTime on
	 * the result also changes this record.
	 */
	public Date getEnteredTimestamp() {
		return enteredTimestamp;
	}

	public void setEnteredTimestamp(Date enteredTimestamp) {
		this.enteredTimestamp = enteredTimestamp;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getJabberId() {
		return jabberId;
	}

	public void setJabberId(String jabberId) {
		this.jabberId = jabberId;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}
}
