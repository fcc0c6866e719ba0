/*
 * Connects a CCBS call service to a Swing view. After setUciServiceRequests obtains the request
 * proxy and subscribes this object for events, call states arrive either as pushed events or from
 * an explicit fetch, and both feed a table model. Calls reported INACTIVE are removed by id, and
 * every other state is passed to the model's update. The view binds to the exposed ActionListeners
 * and the ListSelectionListener, which share the selected call with the request methods. Status
 * and allowed-flag changes reach listeners as property changes.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciCcbsCallEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCcbsCallRequests;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;
import de.bravaria.integration.uci.java.v30.values.CcbsCallState;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class CcbsCallViewModel implements UciCcbsCallEvents {

    private UciCcbsCallRequests callRequests;

    public CcbsCallViewModel() {
    }

    /**
     * The request methods use callRequests, which is null until this runs, so call this first. If
     * getRequests throws, the exception propagates and the subscription is never made.
     */
    public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
        callRequests = uciServiceRequests.getRequests(UciCcbsCallRequests.class);
        uciServiceRequests.subscribeEventsAsync(this, UciCcbsCallEvents.class);
    }

    /**
     * The property change fires on the thread that delivers the event, not the Swing thread,
     * because no invokeLater is used here.
     */
    @RpcAsynchronous
    @Override
    public void receiveCcbsAccountState(final CcbsAccountState newCcbsAccountState) {
        setCcbsStatus(newCcbsAccountState.toString());
    }

    @RpcAsynchronous
    @Override
    public void receiveCcbsCallState(final CcbsCall newCcbsCallStatus) {
        // the table's rows change on the Swing thread, which paints them
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A null state is ignored. A state marked INACTIVE drops the row, and any other
                // state goes to the model's update.
                if (newCcbsCallStatus != null) {
                    if (newCcbsCallStatus.getCcbsCallState() == CcbsCallState.INACTIVE) {
                        removeCcbsCall(newCcbsCallStatus.getId());
                    } else {
                        updateCcbsCall(newCcbsCallStatus);
                    }
                }
            }
        });
    }

    private void removeCcbsCall(final String id) {
        // Matching is by id, so the selected call must carry a non-null id. The selection is
        // cleared before the row disappears.
        if (selectedCall != null && selectedCall.getId().equals(id)) {
            setSelectedCall(null);
        }
        ccbsCallTableModel.removeCcbsCall(id);
    }

    private void updateCcbsCall(final CcbsCall newCcbsCallStatus) {
        // The newer object replaces the selected one, so getSelectedCall reflects the latest
        // state. The id stays the same, so CCBS requests target the same call.
        if (selectedCall != null && selectedCall.getId().equals(newCcbsCallStatus.getId())) {
            setSelectedCall(newCcbsCallStatus);
        }
        ccbsCallTableModel.updateCcbsCall(newCcbsCallStatus);
    }

    /**
     * Each fetched call gets the same INACTIVE-or-update rule as pushed events. The loop runs on
     * the caller's thread. If the fetch itself throws, only the stack trace is printed and the
     * table is left unchanged.
     */
    private void doGetAllCcbsCalls() {
        try {
            final List<CcbsCall> ccbsCallList = callRequests.getAllCcbsCalls();
            for (CcbsCall ccbsCallStatus : ccbsCallList) {
                if (ccbsCallStatus != null) {
                    if (ccbsCallStatus.getCcbsCallState() == CcbsCallState.INACTIVE) {
                        removeCcbsCall(ccbsCallStatus.getId());
                    } else {
                        updateCcbsCall(ccbsCallStatus);
                    }
                }
            }
        } catch (final UciException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The account state's string form becomes the status property. A failure prints the trace and
     * leaves the status as it was.
     */
    public void doGetCcbsAccountState() {
        try {
            setCcbsStatus(callRequests.getCcbsAccountState().toString());
        } catch (final UciException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while exactly one row is selected, because the selection listener nulls
     * selectedCall otherwise. Only the id is sent.
     */
    public void doRemoveAvailableCcbs() {
        if (selectedCall != null) {
            try {
                callRequests.removeAvailableCcbs(selectedCall.getId());
            } catch (final UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Like doRemoveAvailableCcbs, this does nothing without a single selection, and failures are
     * only printed.
     */
    private void doCcbs() {
        if (selectedCall != null) {
            try {
                callRequests.ccbs(selectedCall.getId());
            } catch (final UciException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * ViewModel
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    private CcbsCallTableModel ccbsCallTableModel = new CcbsCallTableModel();

    /**
     * The getter returns this same list, so the view is expected to write the selected row indices
     * into it before the selection listener reads them.
     */
    private List<Integer> selectedRows = new ArrayList<Integer>();

    public TableModel getCcbsCallTableModel() {
        return ccbsCallTableModel;
    }

    public List<Integer> getSelectedRows() {
        return selectedRows;
    }

    private CcbsCall selectedCall = null;

    private String ccbsStatus = "";

    /**
     * True only while exactly one row is selected, as set by the selection listener.
     */
    private boolean ccbsIsAllowed = false;

    public static final String PROPERTY_CCBS_STATUS = "ccbsStatus";

    public static final String PROPERTY_GET_CCBS_IS_ALLOWED = "ccbsIsAllowed";

    public String getCcbsStatus() {
        return ccbsStatus;
    }

    /**
     * PropertyChangeSupport skips the event when old and new values are equal and non-null.
     * Setting "X" while the status is already "X" notifies nobody.
     */
    public void setCcbsStatus(String ccbsStatus) {
        final String oldCcbsStatus = this.ccbsStatus;
        this.ccbsStatus = ccbsStatus;
        changeSupport.firePropertyChange(PROPERTY_CCBS_STATUS, oldCcbsStatus, ccbsStatus);
    }

    public boolean getCcbsIsAllowed() {
        return ccbsIsAllowed;
    }

    /**
     * The same equality rule applies, so repeating the current boolean fires nothing.
     */
    public void setCcbsIsAllowed(boolean ccbsIsAllowed) {
        final boolean oldCcbsIsAllowed = this.ccbsIsAllowed;
        this.ccbsIsAllowed = ccbsIsAllowed;
        changeSupport.firePropertyChange(PROPERTY_GET_CCBS_IS_ALLOWED, oldCcbsIsAllowed, ccbsIsAllowed);

    }

    public CcbsCall getSelectedCall() {
        return selectedCall;
    }

    /**
     * Fires no property change, so views learn about selection changes through ccbsIsAllowed
     * instead.
     */
    public void setSelectedCall(CcbsCall selectedCall) {
        this.selectedCall = selectedCall;
    }

    public ListSelectionListener getSelectedCallsListener() {
        return selectedCallsListSelectionListener;
    }

    private final ListSelectionListener selectedCallsListSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // The event itself is ignored and selectedRows decides the outcome. For example, if
            // only row 2 is selected, the call at row 2 becomes selected and allowed is true. If
            // zero or two rows are selected, the selection is null and allowed is false.
            if (selectedRows.size() == 1) {
                setSelectedCall(ccbsCallTableModel.getCcbsCall(selectedRows.get(0)));
                setCcbsIsAllowed(true);
            } else {
                setSelectedCall(null);
                setCcbsIsAllowed(false);
            }
        }
    };

    public ActionListener getCcbsCallActionListener() {
        return ccbsCallActionListener;
    }

    public ActionListener getRemoveAvailableCcbsActionListener() {
        return removeAvailableCcbsActionListener;
    }

    /**
     * Each action listener delegates to the matching request method.
     */
    private ActionListener ccbsCallActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCcbs();
        }
    };

    private ActionListener removeAvailableCcbsActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doRemoveAvailableCcbs();
        }
    };

    public ActionListener getAccountStateActionListener() {
        return accountStateActionListener;
    }

    private ActionListener accountStateActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetCcbsAccountState();
        }
    };

    public ActionListener getAllCcbsCallsActionListener() {
        return allCcbsCallsActionListener;
    }

    /**
     * Runs doGetAllCcbsCalls on the thread that fires the action.
     */
    private ActionListener allCcbsCallsActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetAllCcbsCalls();
        }
    };
}
