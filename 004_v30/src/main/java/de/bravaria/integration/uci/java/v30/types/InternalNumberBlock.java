/*
 * Describes one number block as three Strings, a prefix plus range start and end, held in
 * @RpcValue fields of a Serializable bean.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class InternalNumberBlock implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String prefix;

	/**
	 * The range bounds are Strings, not numbers, so this class does no numeric comparison. Leading
	 * zeros are kept, and start is not checked against end.
	 */
	@RpcValue
	private String internalNumberRangeStart;

	@RpcValue
	private String internalNumberRangeEnd;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getInternalNumberRangeStart() {
		return internalNumberRangeStart;
	}

	public void setInternalNumberRangeStart(String internalNumberRangeStart) {
		this.internalNumberRangeStart = internalNumberRangeStart;
	}

	public String getInternalNumberRangeEnd() {
		return internalNumberRangeEnd;
	}

	public void setInternalNumberRangeEnd(String internalNumberRangeEnd) {
		this.internalNumberRangeEnd = internalNumberRangeEnd;
	}
}
