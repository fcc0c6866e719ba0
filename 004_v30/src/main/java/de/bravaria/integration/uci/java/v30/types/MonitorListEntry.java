/*
 * Holds one monitor list row as a Serializable bean: an id, three further id and number Strings
 * with their field names spelled as shown, a file String, start and end Dates, and a long
 * duration. Each has a plain accessor pair.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class MonitorListEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String callercallerid;

	@RpcValue
	private String calledcallerid;

	@RpcValue
	private String callbacknumber;

	/**
	 * The file value is kept as a plain String; this class neither opens it nor checks it.
	 */
	@RpcValue
	private String file;

	@RpcValue
	private Date monitortimestart;

	@RpcValue
	private Date monitortimeend;

	/**
	 * duration is stored on its own and is not computed from monitortimestart and monitortimeend,
	 * so the three can disagree when set separately.
	 */
	@RpcValue
	private long duration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCallercallerid() {
		return callercallerid;
	}

	public void setCallercallerid(String callercallerid) {
		this.callercallerid = callercallerid;
	}

	public String getCalledcallerid() {
		return calledcallerid;
	}

	public void setCalledcallerid(String calledcallerid) {
		this.calledcallerid = calledcallerid;
	}

	public String getCallbacknumber() {
		return callbacknumber;
	}

	public void setCallbacknumber(String callbacknumber) {
		this.callbacknumber = callbacknumber;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Date getMonitortimestart() {
		return monitortimestart;
	}

	public void setMonitortimestart(Date monitortimestart) {
		this.monitortimestart = monitortimestart;
	}

	public Date getMonitortimeend() {
		return monitortimeend;
	}

	public void setMonitortimeend(Date monitortimeend) {
		this.monitortimeend = monitortimeend;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
