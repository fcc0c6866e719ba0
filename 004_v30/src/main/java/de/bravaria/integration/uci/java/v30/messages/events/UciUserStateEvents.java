package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.UserState;

/**
 * Classes and interfaces representing the 'event service userState' over the UCI.
 * The user is allowed to see the currently set user state.
 */
@RpcInterface(value = "ucp.v30.events.userState")
@UciService("ucp.v30.events.userState")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciUserStateEvents {

    /**
     * Notify an observer on user state changes and reflects the current user state.
     * 
     * @param userState
     *            the {@link UserState}
     */
    @RpcAsynchronous
    void userStateChanged(UserState userState);

}
