/*
 * Declares the version-30 remote request contract for FMC phones. It reads the list of phones, and
 * saves or deletes one by passing the whole FmcPhone object rather than an id.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;

import java.util.List;

@UciService("ucp.v30.requests.fmcPhone")
@RpcInterface("ucp.v30.requests.fmcPhone")
@RpcValueTranslation(version = 30)
public interface UciFmcPhoneRequests {

    void saveFmcPhone(FmcPhone fmcPhone) throws UciException;

    void deleteFmcPhone(FmcPhone fmcPhone) throws UciException;

    List<FmcPhone> getFmcPhones() throws UciException;

}
