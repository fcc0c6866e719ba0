package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;

import java.util.List;

/**
 * Class for the UCI event service 'functionKey'.
 * The functionKey service allows to observe changes on the function keys of the user.
 */
@UciService("ucp.v30.events.functionKey")
@RpcInterface(value = "ucp.v30.events.functionKey")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFunctionKeyEvents {

    /**
     * Notify an observer on the current state of a function key.
     * 
     * @param functionKey
     *            the {@link FunctionKey}
     */
    @RpcAsynchronous
    void receiveFunctionKeyState(FunctionKey functionKey);

    /**
     * Notify an observer on changes made to the set of existing function keys.
     * 
     * @param functionKeys
     *            the new list of function keys
     */
    @RpcAsynchronous
    void functionKeysChanged(List<FunctionKey> functionKeys);

    /**
     * Notifies that a function key search has terminated.
     * 
     * @param searchId
     *            the search id
     */
    @RpcAsynchronous
    void functionKeySearchTerminates(String searchId);

}
