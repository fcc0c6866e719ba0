// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciQueueRequests;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue requests of UCI 3.0: the user's queues, their agents and waiting calls. A queue is named by its
 * account id, as the queue events name it; the agents' states follow the users' states (see
 * {@link UserSettings#userStateChanged(User)}).
 */
public class Uci30QueueRequests implements UciQueueRequests {

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public List<QueueSetting> getQueueSettings() {
        User user = user();
        synchronized (user) {
            return UserSettings.copies(user.getQueues(), QueueSetting.class);
        }
    }

    @Override
    public QueueSetting getQueueSetting(int queueId) throws UciException {
        User user = user();
        synchronized (user) {
            for (QueueSetting queue : user.getQueues()) {
                if (queue.getAccountId() == queueId) {
                    return Values.copy(queue, QueueSetting.class);
                }
            }
        }
        throw new UciIllegalArgumentException("There is no queue with account id " + queueId);
    }

    @Override
    public List<QueueAgentState> getQueueAgents(int queueId) throws UciException {
        getQueueSetting(queueId);
        User user = user();
        List<QueueAgentState> agents = new ArrayList<QueueAgentState>();
        synchronized (user) {
            for (QueueAgentState agent : user.getQueueAgents()) {
                if (agent.getQAccountId() == queueId) {
                    agents.add(Values.copy(agent, QueueAgentState.class));
                }
            }
        }
        return agents;
    }

    @Override
    public List<UciQueueCall> getQueueCalls() {
        User user = user();
        synchronized (user) {
            return UserSettings.copies(user.getQueueCalls(), UciQueueCall.class);
        }
    }
}
