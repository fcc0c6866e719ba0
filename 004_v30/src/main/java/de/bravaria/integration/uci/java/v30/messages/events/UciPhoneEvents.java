package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneRegistrationInfo;

import java.util.List;

/**
 * Class for the UCI event service 'phone'.
 * The phone service allows to observe on changes applied to the telephony configuration
 * of the user.
 */
@UciService("ucp.v30.events.phone")
@RpcInterface(value = "ucp.v30.events.phone")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciPhoneEvents {

    /**
     * Notifies that a new soft-phone was registered.
     * 
     * @param softPhoneRegistrationInfo
     *            the {@link SoftPhoneRegistrationInfo}
     */
    @RpcAsynchronous
    void newSoftPhoneRegisteredEvent(SoftPhoneRegistrationInfo softPhoneRegistrationInfo);

    /**
     * Notifies that the list of phones of the current user changed.
     * 
     * @param phones
     *            the ids/names of the phones
     */
    @RpcAsynchronous
    void phonesChangedEvent(List<String> phones);

    /**
     * Notifies that the primary device of the user changed.
     * 
     * @param deviceId
     *            the deviceId of the device.
     */
    @RpcAsynchronous
    void primaryPhoneChangedEvent(String deviceId);

}
