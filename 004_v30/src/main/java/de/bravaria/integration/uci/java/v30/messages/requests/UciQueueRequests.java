/*
 * Declares the version-30 remote request contract for queues. It reads all settings, one setting
 * or its agents by queueId, and the queue calls. queueId is an int here, whereas the other
 * interfaces in this package key items by String ids.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;

import java.util.List;

@UciService("ucp.v30.requests.queue")
@RpcInterface("ucp.v30.requests.queue")
@RpcValueTranslation(version = 30)
public interface UciQueueRequests {

    /**
     * Interface fields are implicitly public static final. Its value equals the name in both
     * annotations, so a rename must change all three.
     */
    String SERVICE_NAME = "ucp.v30.requests.queue";

    List<QueueSetting> getQueueSettings() throws UciException;

    QueueSetting getQueueSetting(int queueId) throws UciException;

    List<QueueAgentState> getQueueAgents(int queueId) throws UciException;

    List<UciQueueCall> getQueueCalls() throws UciException;

}
