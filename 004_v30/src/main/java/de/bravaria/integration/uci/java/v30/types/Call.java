/*
 * Serializable RPC value object carrying the full state of one call: its identity and CallState,
 * timestamps and duration, called and caller parties, and lists of peer names, channel names and
 * SIP call ids. It also holds recording flags, door line data, forwarding details, conference and
 * consultation links, and a jabber id. It has no behaviour: every @RpcValue field has a plain
 * getter and setter that neither copies nor validates its value. Boolean properties use
 * is-prefixed getters, which Utils.getProperty also matches when a property enum names them.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class Call implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private CallState state;

	/**
	 * Both Date getters hand out the stored instance, so mutating the returned Date changes this
	 * call as well.
	 */
	@RpcValue
	private Date timestamp;

	@RpcValue
	private String calledNumber;

	@RpcValue
	private String calledName;

	@RpcValue
	private String callerNumber;

	@RpcValue
	private String callerName;

	@RpcValue
	private String groupId;

	/**
	 * The three string lists stay null until set, and their getters return the stored lists, so
	 * adds or removes by a caller act on this object.
	 */
	@RpcValue
	private List<String> peerNames;

	@RpcValue
	private List<String> channelNames;

	@RpcValue
	private List<String> sipCallIds;

	/**
	 * Primitive booleans start as false on a new instance, so a flag that was never set reads the
	 * same as one set to false.
	 */
	@RpcValue
	private boolean caller;

	@RpcValue
	private Date connectedTimestamp;

	@RpcValue
	private boolean recorder;

	@RpcValue
	private boolean recorded;

	@RpcValue
	private boolean recordOwner;

	@RpcValue
	private String avatarHash;

	/**
	 * Stored as a string only; nothing here parses or checks it.
	 */
	@RpcValue
	private String doorlineCamUrl;

	@RpcValue
	private String doorlineDtmfCode;

	/**
	 * An int, so it reads 0 until set and has no separate "unset" value.
	 */
	@RpcValue
	private int doorlineImageProviderId;

	/**
	 * ForwardType reference that is null until set. forwarderCallerIdName and
	 * forwarderCallerIdNumber are independent strings, and nothing clears them or checks them
	 * against this field.
	 */
	@RpcValue
	private ForwardType forwardType;

	@RpcValue
	private String forwarderCallerIdName;

	@RpcValue
	private String forwarderCallerIdNumber;

	/**
	 * Stored as a plain string, with conferenceAdmin as a separate flag; nothing here ties that
	 * flag to a non-null room id.
	 */
	@RpcValue
	private String conferenceRoomId;

	@RpcValue
	private boolean conferenceAdmin;

	/**
	 * A string reference with no check that it names any existing call id.
	 */
	@RpcValue
	private String referenceOfConsultation;

	/**
	 * A long, so values above Integer.MAX_VALUE fit. This class fixes no unit and accepts negative
	 * numbers.
	 */
	@RpcValue
	private long duration;

	@RpcValue
	private boolean internalCall;

	@RpcValue
	private boolean consultationCall;

	/**
	 * Plain string with no format check; null until set.
	 */
	@RpcValue
	private String jabberId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CallState getState() {
		return state;
	}

	public void setState(CallState state) {
		this.state = state;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getCalledName() {
		return calledName;
	}

	public void setCalledName(String calledName) {
		this.calledName = calledName;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<String> getPeerNames() {
		return peerNames;
	}

	public void setPeerNames(List<String> peerNames) {
		this.peerNames = peerNames;
	}

	public List<String> getChannelNames() {
		return channelNames;
	}

	public void setChannelNames(List<String> channelNames) {
		this.channelNames = channelNames;
	}

	public List<String> getSipCallIds() {
		return sipCallIds;
	}

	public void setSipCallIds(List<String> sipCallIds) {
		this.sipCallIds = sipCallIds;
	}

	/**
	 * Named isCaller rather than getCaller, following the bean convention for boolean properties.
	 */
	public boolean isCaller() {
		return caller;
	}

	public void setCaller(boolean caller) {
		this.caller = caller;
	}

	public Date getConnectedTimestamp() {
		return connectedTimestamp;
	}

	public void setConnectedTimestamp(Date connectedTimestamp) {
		this.connectedTimestamp = connectedTimestamp;
	}

	public boolean isRecorder() {
		return recorder;
	}

	public void setRecorder(boolean recorder) {
		this.recorder = recorder;
	}

	public boolean isRecorded() {
		return recorded;
	}

	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public boolean isRecordOwner() {
		return recordOwner;
	}

	public void setRecordOwner(boolean recordOwner) {
		this.recordOwner = recordOwner;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}

	public String getDoorlineCamUrl() {
		return doorlineCamUrl;
	}

	public void setDoorlineCamUrl(String doorlineCamUrl) {
		this.doorlineCamUrl = doorlineCamUrl;
	}

	public String getDoorlineDtmfCode() {
		return doorlineDtmfCode;
	}

	public void setDoorlineDtmfCode(String doorlineDtmfCode) {
		this.doorlineDtmfCode = doorlineDtmfCode;
	}

	public int getDoorlineImageProviderId() {
		return doorlineImageProviderId;
	}

	public void setDoorlineImageProviderId(int doorlineImageProviderId) {
		this.doorlineImageProviderId = doorlineImageProviderId;
	}

	public ForwardType getForwardType() {
		return forwardType;
	}

	public void setForwardType(ForwardType forwardType) {
		this.forwardType = forwardType;
	}

	public String getForwarderCallerIdName() {
		return forwarderCallerIdName;
	}

	public void setForwarderCallerIdName(String forwarderCallerIdName) {
		this.forwarderCallerIdName = forwarderCallerIdName;
	}

	public String getForwarderCallerIdNumber() {
		return forwarderCallerIdNumber;
	}

	public void setForwarderCallerIdNumber(String forwarderCallerIdNumber) {
		this.forwarderCallerIdNumber = forwarderCallerIdNumber;
	}

	public String getConferenceRoomId() {
		return conferenceRoomId;
	}

	public void setConferenceRoomId(String conferenceRoomId) {
		this.conferenceRoomId = conferenceRoomId;
	}

	public boolean isConferenceAdmin() {
		return conferenceAdmin;
	}

	public void setConferenceAdmin(boolean conferenceAdmin) {
		this.conferenceAdmin = conferenceAdmin;
	}

	public String getReferenceOfConsultation() {
		return referenceOfConsultation;
	}

	public void setReferenceOfConsultation(String referenceOfConsultation) {
		this.referenceOfConsultation = referenceOfConsultation;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isInternalCall() {
		return internalCall;
	}

	public void setInternalCall(boolean internalCall) {
		this.internalCall = internalCall;
	}

	public boolean isConsultationCall() {
		return consultationCall;
	}

	public void setConsultationCall(boolean consultationCall) {
		this.consultationCall = consultationCall;
	}

	public String getJabberId() {
		return jabberId;
	}

	public void setJabberId(String jabberId) {
		this.jabberId = jabberId;
	}
}
