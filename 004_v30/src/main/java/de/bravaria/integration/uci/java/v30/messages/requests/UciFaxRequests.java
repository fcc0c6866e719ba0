/*
 * Declares the version-30 remote request contract for sending faxes and reading their state.
 * sendFax and sendFaxAsync take the same arguments: a target number, a faxId supplied by the
 * caller, and two Files. Only sendFax returns a String; the @RpcAsynchronous variant returns void.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Fax;

import java.io.File;
import java.util.List;

@UciService("ucp.v30.requests.fax")
@RpcInterface("ucp.v30.requests.fax")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
public interface UciFaxRequests {

    List<String> getFaxIds() throws UciException;

    Fax getFaxState(String faxId) throws UciException;

    String sendFax(String number, String faxId, File faxFile, File coverFile) throws UciException;

    @RpcAsynchronous
    void sendFaxAsync(String number, String faxId, File faxFile, File coverFile) throws UciException;

}
