/*
 * Declares the version-30 remote request contract for CCBS. It covers requesting CCBS on a call,
 * which answers with a boolean, reading the account state, listing all CCBS calls, and removing
 * one. removeAvailableCcbs is keyed by a ccbsId, while ccbs is keyed by a callId.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

import java.util.List;

@UciService("ucp.v30.requests.ccbscall")
@RpcInterface("ucp.v30.requests.ccbscall")
@RpcValueTranslation(version = 30)
public interface UciCcbsCallRequests {

    void removeAvailableCcbs(String ccbsId) throws UciException;

    boolean ccbs(String callId) throws UciException;

    CcbsAccountState getCcbsAccountState() throws UciException;

    List<CcbsCall> getAllCcbsCalls() throws UciException;

}
