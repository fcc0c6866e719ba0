/*
 * Wraps a single CcbsAccountState as a Serializable @RpcValueObject whose equals, hashCode and
 * toString depend on that one field alone.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

import java.io.Serializable;

@RpcValueObject
public class CcbsAccount implements Serializable {
	private static final long serialVersionUID = 1L;
	@RpcValue
	protected CcbsAccountState ccbsAccountState;

	@Override
	public String toString() {
		return "CcbsAccount [ccbsAccountState=" + ccbsAccountState + "]";
	}

	public CcbsAccountState getCcbsAccountState() {
		return this.ccbsAccountState;
	}

	public void setCcbsAccountState(CcbsAccountState state) {
		this.ccbsAccountState = state;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// With a null state this yields 31*1+0 = 31; otherwise it yields 31 plus the state's own
		// hash.
		result = 31 * result + (this.ccbsAccountState == null ? 0 : this.ccbsAccountState.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CcbsAccount other = (CcbsAccount) obj;
		// Compared by reference, so two accounts are equal only when both hold the same state
		// instance or both hold null.
		if (this.ccbsAccountState != other.ccbsAccountState) {
			return false;
		}
		return true;
	}
}
