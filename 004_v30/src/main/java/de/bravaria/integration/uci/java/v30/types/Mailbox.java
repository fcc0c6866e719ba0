/*
 * Pairs a mailbox id and name in a Serializable bean. Unlike the other value classes in this
 * package, it defines value equality over both fields, so instances behave as keys in hash-based
 * collections.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class Mailbox implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String name;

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

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields add 0, so with both fields null the result is 31*(31*1+0)+0 = 961. It uses
		// the same two fields as equals, which keeps equal mailboxes in the same hash bucket.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// Mailbox, even with the same id and name.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Mailbox other = (Mailbox) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}
}
