package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;

/**
 * AppDevKit class for the system event service.
 * The system service allows to observe on changes applied on system wide settings
 * like the global line settings.
 */
@UciService("ucp.v30.events.system")
@RpcInterface(value = "ucp.v30.events.system")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciSystemEvents {

    /**
     * Notifies an observer on changes made to the global (system-wide) line configuration.
     * 
     * @param globalLineConfiguration
     *            the line configuration of a system
     */
    @RpcAsynchronous
    void receiveGlobalLineConfigChange(GlobalLineConfiguration globalLineConfiguration);

}
