package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;

import java.util.List;

/**
 * Events of the queue service, which provides state information of ACDs (Call Center Queues)
 * assigned to the user in the current context, of their agents and of queue calls.
 */
@UciService(UciQueueEvents.SERVICE_NAME)
@RpcInterface(value = UciQueueEvents.SERVICE_NAME)
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciQueueEvents {

    /**
     * The Fully-Qualified-Service-Name (FQSN).
     */
    public static final String SERVICE_NAME = "ucp.v30.events.queue";

    /**
     * Notifies about the current settings of all queues of the user.
     * 
     * @param queueSettings
     *            the list of queue settings.
     */
    @RpcAsynchronous
    void queueSettingsChanged(List<QueueSetting> queueSettings);

    /**
     * Notifies that the settings of a queue changed.
     * 
     * @param queueId
     *            the queue identifier.
     */
    @RpcAsynchronous
    void queueSettingChanged(Integer queueId);

    /**
     * Notifies about the current state of a queue agent.
     * 
     * @param queueAgentState
     *            the {@link QueueAgentState}
     */
    @RpcAsynchronous
    void queueAgentStateChanged(QueueAgentState queueAgentState);

    /**
     * Notifies that a queue-agent status changed.
     * 
     * @param queueId
     *            the queue identifier.
     */
    @RpcAsynchronous
    void queueAgentChangedEvent(Integer queueId);

    /**
     * Notifies that the queue-group status changed.
     * 
     * @param active
     *            activity status
     * 
     * @param queueId
     *            the queue identifier.
     */
    @RpcAsynchronous
    void queueGroupChangedEvent(boolean active, Integer queueId);

    /**
     * Returns the current state call information represented in a queue call.
     * 
     * @param queueCall
     *            the queue call.
     */
    @RpcAsynchronous
    void queueCallEvent(UciQueueCall queueCall);

    /**
     * Notifies that the id of a queue call changed.
     * 
     * @param queueCallId
     *            the id of the queue call.
     * 
     * @param newQueueCallId
     *            the new id of the queue call.
     */
    @RpcAsynchronous
    void queueCallChangedIdEvent(String queueCallId, String newQueueCallId);

}
