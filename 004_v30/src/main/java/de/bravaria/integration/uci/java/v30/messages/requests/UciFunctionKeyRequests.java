/*
 * Declares the version-30 remote request contract for function keys. It covers listing keys,
 * searching them by term, Jabber id or email, pressing a key, and reading the redirect settings,
 * contact info, call info and image tied to one keyId. getAllFunctionKeys and the three searches
 * return a FunctionKeySearchResult, and only the searches take a requestId.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallInfo;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;

import java.util.List;

@UciService("ucp.v30.requests.functionKey")
@RpcInterface("ucp.v30.requests.functionKey")
@RpcValueTranslation(version = 30)
public interface UciFunctionKeyRequests {

    List<FunctionKey> getFunctionKeys() throws UciException;

    FunctionKeySearchResult getAllFunctionKeys() throws UciException;

    FunctionKeySearchResult searchFunctionKeys(String searchTerm, String requestId) throws UciException;

    FunctionKeySearchResult searchFunctionKeysByJabberId(String jabberId, String requestId) throws UciException;

    FunctionKeySearchResult searchFunctionKeysByEmail(String email, String requestId) throws UciException;

    /**
     * Takes a requestId of the same name and type as the one the search methods take.
     */
    void terminateSearchRequest(String requestId) throws UciException;

    /**
     * parameters is varargs, so a call with no extra arguments sends an empty array, and the
     * compiler does not check the element types.
     */
    void pressKey(String keyId, Object... parameters) throws UciException;

    List<RedirectSetting> getRedirectSettingsForKey(String keyId) throws UciException;

    ContactInfo getContactInfoForKey(String keyId) throws UciException;

    List<CallInfo> getCallInfoForKey(String keyId) throws UciException;

    Image getImageForKey(String keyId) throws UciException;

}
