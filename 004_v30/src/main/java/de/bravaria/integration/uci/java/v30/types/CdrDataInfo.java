/*
 * Holds one record of 26 fields (Integer and Long values, Strings and seven Boolean flags) as a
 * Serializable @RpcValueObject with plain accessors and no other logic. Every field is a wrapper
 * type or String, so any of them may be null, and nothing checks values or ties fields together.
 * equals and hashCode both cover all 26 fields in the same order with the same null handling. Two
 * instances therefore match only when every field is equal, or null on both sides.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class CdrDataInfo implements Serializable {
	/**
	 * Fixed so Java serialization does not derive an identifier from the field set; fields added
	 * later then load with defaults and removed ones are skipped.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A nullable Long, so a record can exist without an id; equals still includes it, so two
	 * records with different ids differ even if every other field matches.
	 */
	@RpcValue
	private Long id;

	@RpcValue
	private Integer callStepId;

	/**
	 * Held as plain text; nothing here parses or validates its format.
	 */
	@RpcValue
	private String callLegUUID;

	@RpcValue
	private Integer cdrAccountId;

	/**
	 * Each party has both an Integer account id and a String identifier, and either may be null
	 * independently of the other.
	 */
	@RpcValue
	private Integer callerAccountId; 

	@RpcValue
	private String callerCallerId; 

	@RpcValue
	private Integer calledAccountId; 

	@RpcValue
	private String calledCallerId; 

	@RpcValue
	private Integer serviceId; 

	/**
	 * This and the three Long fields below accept any value or null; this class sets no unit or
	 * origin for them and does not check that they are in order.
	 */
	@RpcValue
	private Long startTime; 

	@RpcValue
	private Long ringingTime; 

	@RpcValue
	private Long linkTime; 

	@RpcValue
	private Long callResultTime; 

	/**
	 * The call result is kept as a String, while the field below records its cause as an Integer
	 * code.
	 */
	@RpcValue
	private String cdrCallResult; 

	@RpcValue
	private Integer callResultCausedBy;

	/**
	 * The line is held twice, as an Integer id and as a String name, and nothing keeps the two in
	 * step.
	 */
	@RpcValue
	private Integer lineId; 

	@RpcValue
	private String lineName; 

	@RpcValue
	private String callbackNumber; 

	/**
	 * A String rather than a Boolean, although it sits among flag-like fields; any text is
	 * accepted.
	 */
	@RpcValue
	private String answeredElsewhere; 

	/**
	 * The seven flags are Boolean objects, so each has three states (true, false and null), and
	 * equals treats null as distinct from false.
	 */
	@RpcValue
	private Boolean incoming; 

	@RpcValue
	private Boolean answered; 

	@RpcValue
	private Boolean voicemailAvailable; 

	@RpcValue
	private Boolean monitorAvailable; 

	@RpcValue
	private Boolean faxAvailable; 

	@RpcValue
	private Boolean deleted; 

	@RpcValue
	private Boolean privateCall;

	public Integer getCallStepId() {
		return callStepId;
	}

	public void setCallStepId(Integer callStepId) {
		this.callStepId = callStepId;
	}

	public String getCallLegUUID() {
		return callLegUUID;
	}

	public void setCallLegUUID(String callLegUUID) {
		this.callLegUUID = callLegUUID;
	}

	public Integer getCdrAccountId() {
		return cdrAccountId;
	}

	public void setCdrAccountId(Integer cdrAccountId) {
		this.cdrAccountId = cdrAccountId;
	}

	public Integer getCallerAccountId() {
		return callerAccountId;
	}

	public void setCallerAccountId(Integer callerAccountId) {
		this.callerAccountId = callerAccountId;
	}

	public String getCallerCallerId() {
		return callerCallerId;
	}

	public void setCallerCallerId(String callerCallerId) {
		this.callerCallerId = callerCallerId;
	}

	public Integer getCalledAccountId() {
		return calledAccountId;
	}

	public void setCalledAccountId(Integer calledAccountId) {
		this.calledAccountId = calledAccountId;
	}

	public String getCalledCallerId() {
		return calledCallerId;
	}

	public void setCalledCallerId(String calledCallerId) {
		this.calledCallerId = calledCallerId;
	}

	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getRingingTime() {
		return ringingTime;
	}

	public void setRingingTime(Long ringingTime) {
		this.ringingTime = ringingTime;
	}

	public Long getLinkTime() {
		return linkTime;
	}

	public void setLinkTime(Long linkTime) {
		this.linkTime = linkTime;
	}

	public Long getCallResultTime() {
		return callResultTime;
	}

	public void setCallResultTime(Long callResultTime) {
		this.callResultTime = callResultTime;
	}

	public String getCdrCallResult() {
		return cdrCallResult;
	}

	public void setCdrCallResult(String cdrCallResult) {
		this.cdrCallResult = cdrCallResult;
	}

	public Integer getCallResultCausedBy() {
		return callResultCausedBy;
	}

	public void setCallResultCausedBy(Integer callResultCausedBy) {
		this.callResultCausedBy = callResultCausedBy;
	}

	public Integer getLineId() {
		return lineId;
	}

	public void setLineId(Integer lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getCallbackNumber() {
		return callbackNumber;
	}

	public void setCallbackNumber(String callbackNumber) {
		this.callbackNumber = callbackNumber;
	}

	public String getAnsweredElsewhere() {
		return answeredElsewhere;
	}

	public void setAnsweredElsewhere(String answeredElsewhere) {
		this.answeredElsewhere = answeredElsewhere;
	}

	/**
	 * Returns the Boolean object itself, so a caller that assigns it to a boolean or tests it in
	 * an if unboxes it and gets a NullPointerException when it is null.
	 */
	public Boolean isIncoming() {
		return incoming;
	}

	public void setIncoming(Boolean incoming) {
		this.incoming = incoming;
	}

	public Boolean isAnswered() {
		return answered;
	}

	public void setAnswered(Boolean answered) {
		this.answered = answered;
	}

	public Boolean isVoicemailAvailable() {
		return voicemailAvailable;
	}

	public void setVoicemailAvailable(Boolean voicemailAvailable) {
		this.voicemailAvailable = voicemailAvailable;
	}

	public Boolean isMonitorAvailable() {
		return monitorAvailable;
	}

	public void setMonitorAvailable(Boolean monitorAvailable) {
		this.monitorAvailable = monitorAvailable;
	}

	public Boolean isFaxAvailable() {
		return faxAvailable;
	}

	public void setFaxAvailable(Boolean faxAvailable) {
		this.faxAvailable = faxAvailable;
	}

	public Boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Boolean isPrivateCall() {
		return privateCall;
	}

	public void setPrivateCall(Boolean privateCall) {
		this.privateCall = privateCall;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Folds all 26 fields into a running value, starting at 1 and multiplying by 31 each step.
	 * Example with only answered set to Boolean.TRUE, whose hash is 1231: the first step gives
	 * 31*1+1231 = 1262, and each of the 25 later steps multiplies by 31 and adds 0, wrapping on
	 * int overflow.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((answered == null) ? 0 : answered.hashCode());
		result = prime * result + ((answeredElsewhere == null) ? 0 : answeredElsewhere.hashCode());
		result = prime * result + ((callLegUUID == null) ? 0 : callLegUUID.hashCode());
		result = prime * result + ((callResultCausedBy == null) ? 0 : callResultCausedBy.hashCode());
		result = prime * result + ((callResultTime == null) ? 0 : callResultTime.hashCode());
		result = prime * result + ((callStepId == null) ? 0 : callStepId.hashCode());
		result = prime * result + ((callbackNumber == null) ? 0 : callbackNumber.hashCode());
		result = prime * result + ((calledAccountId == null) ? 0 : calledAccountId.hashCode());
		result = prime * result + ((calledCallerId == null) ? 0 : calledCallerId.hashCode());
		result = prime * result + ((callerAccountId == null) ? 0 : callerAccountId.hashCode());
		result = prime * result + ((callerCallerId == null) ? 0 : callerCallerId.hashCode());
		result = prime * result + ((cdrAccountId == null) ? 0 : cdrAccountId.hashCode());
		result = prime * result + ((cdrCallResult == null) ? 0 : cdrCallResult.hashCode());
		result = prime * result + ((deleted == null) ? 0 : deleted.hashCode());
		result = prime * result + ((faxAvailable == null) ? 0 : faxAvailable.hashCode());
		result = prime * result + ((monitorAvailable == null) ? 0 : monitorAvailable.hashCode());
		result = prime * result + ((voicemailAvailable == null) ? 0 : voicemailAvailable.hashCode());
		// id is folded in among the flags rather than first; the order only affects the resulting
		// numbers, not which instances hash alike.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((incoming == null) ? 0 : incoming.hashCode());
		result = prime * result + ((lineId == null) ? 0 : lineId.hashCode());
		result = prime * result + ((lineName == null) ? 0 : lineName.hashCode());
		result = prime * result + ((linkTime == null) ? 0 : linkTime.hashCode());
		result = prime * result + ((privateCall == null) ? 0 : privateCall.hashCode());
		result = prime * result + ((ringingTime == null) ? 0 : ringingTime.hashCode());
		result = prime * result + ((serviceId == null) ? 0 : serviceId.hashCode());
		// A Long's hash XORs its upper and lower 32 bits together, so different values can still
		// collide.
		result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
		return result;
	}

	/**
	 * Checks the fields in the same order as hashCode and returns false at the first mismatch;
	 * each field matches when both sides are null or its equals returns true.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Using getClass instead of instanceof means a subclass instance never equals a plain
		// CdrDataInfo, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CdrDataInfo other = (CdrDataInfo) obj;
		// Boolean values go through equals, so two separate Boolean objects holding the same value
		// still match.
		if (answered == null) {
			if (other.answered != null) {
				return false;
			}
		} else if (!answered.equals(other.answered)) {
			return false;
		}
		if (answeredElsewhere == null) {
			if (other.answeredElsewhere != null) {
				return false;
			}
		} else if (!answeredElsewhere.equals(other.answeredElsewhere)) {
			return false;
		}
		if (callLegUUID == null) {
			if (other.callLegUUID != null) {
				return false;
			}
		} else if (!callLegUUID.equals(other.callLegUUID)) {
			return false;
		}
		if (callResultCausedBy == null) {
			if (other.callResultCausedBy != null) {
				return false;
			}
		} else if (!callResultCausedBy.equals(other.callResultCausedBy)) {
			return false;
		}
		if (callResultTime == null) {
			if (other.callResultTime != null) {
				return false;
			}
		} else if (!callResultTime.equals(other.callResultTime)) {
			return false;
		}
		if (callStepId == null) {
			if (other.callStepId != null) {
				return false;
			}
		} else if (!callStepId.equals(other.callStepId)) {
			return false;
		}
		if (callbackNumber == null) {
			if (other.callbackNumber != null) {
				return false;
			}
		} else if (!callbackNumber.equals(other.callbackNumber)) {
			return false;
		}
		if (calledAccountId == null) {
			if (other.calledAccountId != null) {
				return false;
			}
		} else if (!calledAccountId.equals(other.calledAccountId)) {
			return false;
		}
		if (calledCallerId == null) {
			if (other.calledCallerId != null) {
				return false;
			}
		} else if (!calledCallerId.equals(other.calledCallerId)) {
			return false;
		}
		if (callerAccountId == null) {
			if (other.callerAccountId != null) {
				return false;
			}
		} else if (!callerAccountId.equals(other.callerAccountId)) {
			return false;
		}
		if (callerCallerId == null) {
			if (other.callerCallerId != null) {
				return false;
			}
		} else if (!callerCallerId.equals(other.callerCallerId)) {
			return false;
		}
		if (cdrAccountId == null) {
			if (other.cdrAccountId != null) {
				return false;
			}
		} else if (!cdrAccountId.equals(other.cdrAccountId)) {
			return false;
		}
		if (cdrCallResult == null) {
			if (other.cdrCallResult != null) {
				return false;
			}
		} else if (!cdrCallResult.equals(other.cdrCallResult)) {
			return false;
		}
		if (deleted == null) {
			if (other.deleted != null) {
				return false;
			}
		} else if (!deleted.equals(other.deleted)) {
			return false;
		}
		if (faxAvailable == null) {
			if (other.faxAvailable != null) {
				return false;
			}
		} else if (!faxAvailable.equals(other.faxAvailable)) {
			return false;
		}
		if (monitorAvailable == null) {
			if (other.monitorAvailable != null) {
				return false;
			}
		} else if (!monitorAvailable.equals(other.monitorAvailable)) {
			return false;
		}
		if (voicemailAvailable == null) {
			if (other.voicemailAvailable != null) {
				return false;
			}
		} else if (!voicemailAvailable.equals(other.voicemailAvailable)) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (incoming == null) {
			if (other.incoming != null) {
				return false;
			}
		} else if (!incoming.equals(other.incoming)) {
			return false;
		}
		if (lineId == null) {
			if (other.lineId != null) {
				return false;
			}
		} else if (!lineId.equals(other.lineId)) {
			return false;
		}
		if (lineName == null) {
			if (other.lineName != null) {
				return false;
			}
		} else if (!lineName.equals(other.lineName)) {
			return false;
		}
		if (linkTime == null) {
			if (other.linkTime != null) {
				return false;
			}
		} else if (!linkTime.equals(other.linkTime)) {
			return false;
		}
		if (privateCall == null) {
			if (other.privateCall != null) {
				return false;
			}
		} else if (!privateCall.equals(other.privateCall)) {
			return false;
		}
		if (ringingTime == null) {
			if (other.ringingTime != null) {
				return false;
			}
		} else if (!ringingTime.equals(other.ringingTime)) {
			return false;
		}
		if (serviceId == null) {
			if (other.serviceId != null) {
				return false;
			}
		} else if (!serviceId.equals(other.serviceId)) {
			return false;
		}
		if (startTime == null) {
			if (other.startTime != null) {
				return false;
			}
		} else if (!startTime.equals(other.startTime)) {
			return false;
		}
		// Reached only after all 26 field checks have passed.
		return true;
	}

	/**
	 * Lists every field with its value; the three availability flags are labelled hasVoicemail,
	 * hasMonitor and hasFax instead of their field names, so search log output for those labels.
	 */
	@Override
	public String toString() {
		return "CdrDataInfo [id=" + id + ", callStepId=" + callStepId + ", callLegUUID=" + callLegUUID
				+ ", cdrAccountId=" + cdrAccountId + ", callerAccountId=" + callerAccountId + ", callerCallerId="
				+ callerCallerId + ", calledAccountId=" + calledAccountId + ", calledCallerId=" + calledCallerId
				+ ", serviceId=" + serviceId + ", startTime=" + startTime + ", ringingTime=" + ringingTime
				+ ", linkTime=" + linkTime + ", callResultTime=" + callResultTime + ", cdrCallResult=" + cdrCallResult
				+ ", callResultCausedBy=" + callResultCausedBy + ", lineId=" + lineId + ", lineName=" + lineName
				+ ", callbackNumber=" + callbackNumber + ", answeredElsewhere=" + answeredElsewhere + ", incoming="
				+ incoming + ", answered=" + answered + ", hasVoicemail=" + voicemailAvailable + ", hasMonitor="
				+ monitorAvailable + ", hasFax=" + faxAvailable + ", deleted=" + deleted + ", privateCall="
				+ privateCall + "]";
	}
}
