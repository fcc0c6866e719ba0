/*
 * Declares the version-30 remote request contract for system data. It reads the permissions of a
 * given userId as strings, requests one permission and answers with a boolean, and reads the
 * global line configuration.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;

import java.util.List;

@UciService("ucp.v30.requests.system")
@RpcInterface("ucp.v30.requests.system")
@RpcValueTranslation(version = 30)
public interface UciSystemRequests {

    List<String> getPermissions(String userId) throws UciException;

    boolean requestPermission(String permission) throws UciException;

    GlobalLineConfiguration getGlobalLineConfiguration() throws UciException;

}
