/*
 * Backs a Swing fax panel with observable properties for the known fax ids, the selected fax, its
 * state and page progress, and the progress of the file upload; each setter fires a
 * PropertyChangeEvent. The button listeners call doGetFaxState, doGetFaxIds, doSendFax and
 * doAbortFiletransfer, which query or drive the fax requests proxy. Fax events arrive through
 * receiveFaxState, and upload events arrive through the listener registered on the proxy's request
 * caller. Both the button paths and the event paths go through updateFax and removeFax, which keep
 * faxIds and selectedFaxId in step and either refresh or clear the shown fax properties.
 * setUciServiceRequests must run before the get-state, get-ids or send actions reach the proxy.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.client.RpcRequestCaller;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedEvent;
import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxRequests;
import de.bravaria.integration.uci.java.v30.types.Fax;
import de.bravaria.integration.uci.java.v30.values.FaxState;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implements UciFaxEvents so the instance itself can be subscribed as the receiver of fax state
 * events.
 */
public class FaxViewModel implements UciFaxEvents {

  /**
   * Null until setUciServiceRequests assigns it; the file transfer listener is also registered
   * through this proxy.
   */
  private UciFaxRequests faxRequests;

  /**
   * Each listener is created once, and its getter returns that same instance, so the view can
   * attach it and later remove it again.
   */
  private final ActionListener getFaxStateActionListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      doGetFaxState();
    }
  };

  private final ActionListener getFaxIdsActionListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      doGetFaxIds();
    }
  };

  private final ActionListener sendFaxActionListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      doSendFax();
    }
  };

  private final ActionListener abortFiletransferActionListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      doAbortFiletransfer();
    }
  };

  /**
   * Replaced as a whole by setFaxIds and changed in place by updateFax and removeFax; the in-place
   * changes fire with an old value of null, because PropertyChangeSupport fires no event when the
   * old and new values are equal and non-null.
   */
  private List<String> faxIds = new ArrayList<String>();

  private String faxNumber = Config.getValue("faxNumber");

  /**
   * An empty string means no fax is selected; the checks use StringUtils.isEmpty, which also
   * treats null as empty.
   */
  private String selectedFaxId = "";
  /**
   * Id handed to the next sendFaxAsync call, with its initial value read from the config.
   */
  private String newFaxId = Config.getValue("faxId");
  private String calledNumber;
  private FaxState faxState;
  private int faxTransferProgress;
  private String faxTransferStatus = "";

  private int fileTransferProgress;
  private String fileTransferStatus = "";
  /**
   * Set by the abort action and read on every upload progress callback; doSendFax resets it to
   * false before each send.
   */
  private boolean fileTransferAbortRequested;

  /**
   * Only paths are kept here; doSendFax turns them into File objects at send time, so a changed
   * name applies to the next send.
   */
  String textFileName = Config.getValue("textFile");
  String pdfFileName = Config.getValue("pdfFile");

  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public static final String PROPERTY_FAX_IDS = "faxIds";
  public static final String PROPERTY_FAX_NUMBER = "faxNumber";
  public static final String PROPERTY_NEW_FAX_ID = "newFaxId";
  public static final String PROPERTY_CALLED_NUMBER = "calledNumber";
  public static final String PROPERTY_SELECTED_FAX_ID = "selectedFaxId";
  public static final String PROPERTY_FAX_STATE = "faxState";
  public static final String PROPERTY_FILE_TRANSFER_PROGRESS = "fileTransferProgress";
  public static final String PROPERTY_FILE_TRANSFER_STATUS = "fileTransferStatus";
  public static final String PROPERTY_FILE_TRANSFER_ABORT_REQUESTED = "fileTransferAbortRequested";
  public static final String PROPERTY_FAX_TRANSFER_PROGRESS = "faxTransferProgress";
  public static final String PROPERTY_FAX_TRANSFER_STATUS = "faxTransferStatus";
  public static final String PROPERTY_TEXT_FILE_NAME = "textFileName";
  public static final String PROPERTY_PDF_FILE_NAME = "pdfFileName";

  public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
    // Must be assigned before registerFileTransferListener runs, because that method derives its
    // request caller from this proxy.
    faxRequests = uciServiceRequests.getRequests(UciFaxRequests.class);

    uciServiceRequests.subscribeEventsAsync(this, UciFaxEvents.class);

    registerFileTransferListener();
  }

  @Override
  public void receiveFaxState(Fax fax) {
    String faxId = fax.getId();
    // Faxes are tracked by id, so an event without an id is dropped.
    if (faxId == null) {
      return;
    }

    FaxState newState = fax.getState();
    // Runs even for final states, so the fax is selected and its last state and page counts are
    // shown before removeFax drops it; for SENT, removeFax then leaves those values visible.
    updateFax(fax);

    // The listed states end the fax and remove it from the list; any other state keeps it there.
    switch (newState) {
    case NOFILE:
    case NOANSWER:
    case BUSY:
    case NOFAX:
    case SENT:
    case FAILED:
      removeFax(fax);
      break;
    default:
      break;
    }
  }

  private void registerFileTransferListener() {
    RpcRequestCaller<?> requestCaller = RpcRequestCaller.getRequestCallerFromProxy(faxRequests);
    FileTransferEventListener listener = new FileTransferEventListener() {

      @Override
      public void fileTransferInitialized(FileTransfer fileTransfer) {
        setFileTransferProgress(0);
        setFileTransferStatus(fileTransfer.getRpcFile().getFileInfo().getMimeType() + " in progress");
      }

      @Override
      public void fileTransferProgress(FileTransfer fileTransfer) {
        // Turns the fraction into a whole percent by truncating: a progress of 0.375 gives 37.5,
        // which becomes 37.
        int newProgress = new Double(fileTransfer.getProgress() * 100).intValue();
        setFileTransferProgress(newProgress);

        // The abort flag is only checked here, so cancellation takes effect at the next progress
        // report after the user asks for it.
        if (isFileTransferAbortRequested()) {
          fileTransfer.cancel();
        }
      }

      @Override
      public void fileTransferFailed(FileTransferFailedEvent event) {
        // Only the status text changes; the progress stays at its last value.
        setFileTransferStatus(event.getFileTransfer().getRpcFile().getFileInfo().getMimeType() + " transfer error");
      }

      @Override
      public void fileTransferCompleted(FileTransfer fileTransfer) {
        // Reset to 0 on completion rather than left at 100, so the bar is empty for the next
        // upload.
        setFileTransferProgress(0);
        setFileTransferStatus(fileTransfer.getRpcFile().getFileInfo().getMimeType() + " transfer finished");
      }
    };
    requestCaller.subscribeAutomaticFileUploadEvents(listener);
  }

  private void doGetFaxState() {
    // With nothing selected there is nothing to query, so the shown fax properties are just
    // cleared.
    if (!StringUtils.isEmpty(selectedFaxId)) {
      try {
        Fax fax = faxRequests.getFaxState(selectedFaxId);
        // A null result is taken to mean the fax is gone: it is dropped from the list, and since
        // it is the selected fax, it is also deselected and cleared.
        if (fax == null) {
          removeFax(selectedFaxId);
        }
        else {
          updateFax(fax);
        }
      }
      catch (UciException ex) {
        ex.printStackTrace();
      }
    }
    else {
      clearFaxProperties();
    }
  }

  private void doGetFaxIds() {
    try {
      List<String> faxIds = faxRequests.getFaxIds();

      if (!StringUtils.isEmpty(selectedFaxId)) {
        // If the selected fax is not in the fresh list, removeFax deselects it and clears its
        // properties; its removal from the old list is then replaced by setFaxIds.
        if (!faxIds.contains(selectedFaxId)) {
          removeFax(selectedFaxId);
        }
      }
      // Replaces the whole list; if the new list equals the old one, PropertyChangeSupport fires
      // no event.
      setFaxIds(faxIds);
    }
    catch (UciException ex) {
      ex.printStackTrace();
    }
  }

  private void doSendFax() {
    File pdfFile = new File(pdfFileName);

    File textFile = new File(textFileName);

    // The text file is optional: a missing or non-regular file is passed on as null.
    if (!textFile.exists() || !textFile.isFile()) {
      textFile = null;
    }

    // A fax number and an existing PDF file are required; without them the method returns
    // silently.
    if (StringUtils.isEmpty(faxNumber) || !pdfFile.exists() || !pdfFile.isFile()) {
      return;
    }

    try {
      // Clears any earlier abort request first; otherwise a stale flag would cancel the new upload
      // at its first progress report.
      setFileTransferAbortRequested(false);
      // Returns before the fax is done; progress arrives later through the file transfer listener
      // and through receiveFaxState.
      faxRequests.sendFaxAsync(faxNumber, newFaxId, pdfFile, textFile);
    }
    catch (UciException ex) {
      ex.printStackTrace();
    }
  }

  private void doAbortFiletransfer() {
    // Only sets the flag; the running upload is cancelled in fileTransferProgress.
    setFileTransferAbortRequested(true);
  }

  private void removeFax(String faxId) {
    // When the removed id is the selected one, the selection and all shown fax properties are
    // cleared.
    if (StringUtils.equals(selectedFaxId, faxId)) {
      setSelectedFaxId("");
      clearFaxProperties();
    }

    faxIds.remove(faxId);
    changeSupport.firePropertyChange(PROPERTY_FAX_IDS, null, faxIds);
  }

  private void removeFax(Fax fax) {
    String faxId = fax.getId();
    if (StringUtils.equals(selectedFaxId, faxId)) {
      setSelectedFaxId("");
      // Unlike the id-based overload, a SENT fax keeps its final state and page counts on screen
      // after being deselected.
      if (fax.getState() != FaxState.SENT) {
        clearFaxProperties();
      }
    }

    faxIds.remove(faxId);
    changeSupport.firePropertyChange(PROPERTY_FAX_IDS, null, faxIds);
  }

  private void clearFileProperties() {
    setFileTransferProgress(0);
    setFileTransferStatus("");
  }

  private void updateFax(Fax fax) {
    String faxId = fax.getId();
    // Adds an id the list has not seen yet; every update then selects the fax, so the latest fax
    // event or query takes over the selection.
    if (!faxIds.contains(faxId)) {
      faxIds.add(faxId);
      changeSupport.firePropertyChange(PROPERTY_FAX_IDS, null, faxIds);
    }

    setSelectedFaxId(faxId);
    displayFaxProperties(fax);
  }

  private void clearFaxProperties() {
    setFaxState(null);
    setCalledNumber("");
    setFaxTransferProgress(0);
    setFaxTransferStatus("");
  }

  private void displayFaxProperties(Fax fax) {
    setFaxState(fax.getState());
    setCalledNumber(fax.getCalledNumber());
    displayFaxTransferProgress(fax);
    displayFaxTransferStatus(fax);
  }

  private void displayFaxTransferProgress(Fax fax) {
    // Avoids dividing by zero when the fax reports no total pages.
    if (fax.getTotalPages() == 0) {
      setFaxTransferProgress(0);
    }
    else {
      // Multiplies before dividing so integer division gives a whole percent instead of 0: 3 of 7
      // pages gives 300 / 7 = 42.
      setFaxTransferProgress(100 * fax.getSentPages() / fax.getTotalPages());
    }
  }

  private void displayFaxTransferStatus(Fax fax) {
    // Shows sent and total pages, for example "3 / 7".
    setFaxTransferStatus(fax.getSentPages() + " / " + fax.getTotalPages());
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  public List<String> getFaxIds() {
    // Returns the live list, so changes made by a caller fire no event.
    return faxIds;
  }

  public void setFaxIds(List<String> faxIds) {
    List<String> old = this.faxIds;
    this.faxIds = faxIds;
    changeSupport.firePropertyChange(PROPERTY_FAX_IDS, old, faxIds);
  }

  public String getFaxNumber() {
    return faxNumber;
  }

  public void setFaxNumber(String faxNumber) {
    String old = this.faxNumber;
    this.faxNumber = faxNumber;
    changeSupport.firePropertyChange(PROPERTY_FAX_NUMBER, old, faxNumber);
  }

  public String getNewFaxId() {
    return newFaxId;
  }

  public void setNewFaxId(String faxId) {
    String old = newFaxId;
    newFaxId = faxId;
    changeSupport.firePropertyChange(PROPERTY_NEW_FAX_ID, old, faxId);
  }

  public String getCalledNumber() {
    return calledNumber;
  }

  public void setCalledNumber(String calledNumber) {
    String old = this.calledNumber;
    this.calledNumber = calledNumber;
    changeSupport.firePropertyChange(PROPERTY_CALLED_NUMBER, old, calledNumber);
  }

  public String getSelectedFaxId() {
    return selectedFaxId;
  }

  public void setSelectedFaxId(String selectedCallId) {
    String old = selectedFaxId;
    selectedFaxId = selectedCallId;
    changeSupport.firePropertyChange(PROPERTY_SELECTED_FAX_ID, old, selectedCallId);
  }

  public FaxState getFaxState() {
    return faxState;
  }

  public void setFaxState(FaxState faxState) {
    FaxState old = this.faxState;
    this.faxState = faxState;
    changeSupport.firePropertyChange(PROPERTY_FAX_STATE, old, faxState);
  }

  public FaxState[] getFaxStates() {
    // Lists every FaxState constant, for example to fill a selection list in the view.
    return FaxState.values();
  }

  public int getFileTransferProgress() {
    return fileTransferProgress;
  }

  public void setFileTransferProgress(int filetransferProgress) {
    int old = this.fileTransferProgress;
    this.fileTransferProgress = filetransferProgress;
    changeSupport.firePropertyChange(PROPERTY_FILE_TRANSFER_PROGRESS, old, filetransferProgress);
  }

  public String getFileTransferStatus() {
    return fileTransferStatus;
  }

  public void setFileTransferStatus(String filetransferStatus) {
    String old = this.fileTransferStatus;
    this.fileTransferStatus = filetransferStatus;
    changeSupport.firePropertyChange(PROPERTY_FILE_TRANSFER_STATUS, old, filetransferStatus);
  }

  public boolean isFileTransferAbortRequested() {
    return fileTransferAbortRequested;
  }

  public void setFileTransferAbortRequested(boolean filetransferAbortRequested) {
    boolean old = this.fileTransferAbortRequested;
    this.fileTransferAbortRequested = filetransferAbortRequested;
    changeSupport.firePropertyChange(PROPERTY_FILE_TRANSFER_ABORT_REQUESTED, old, filetransferAbortRequested);
  }

  public int getFaxTransferProgress() {
    return faxTransferProgress;
  }

  public void setFaxTransferProgress(int faxTransferProgress) {
    int old = this.faxTransferProgress;
    this.faxTransferProgress = faxTransferProgress;
    changeSupport.firePropertyChange(PROPERTY_FAX_TRANSFER_PROGRESS, old, faxTransferProgress);
  }

  public String getFaxTransferStatus() {
    return faxTransferStatus;
  }

  public void setFaxTransferStatus(String faxTransferStatus) {
    String old = this.faxTransferStatus;
    this.faxTransferStatus = faxTransferStatus;
    changeSupport.firePropertyChange(PROPERTY_FAX_TRANSFER_STATUS, old, faxTransferStatus);
  }

  public String getTextFileName() {
    return textFileName;
  }

  public void setTextFileName(String textFileName) {
    String old = this.textFileName;
    this.textFileName = textFileName;
    changeSupport.firePropertyChange(PROPERTY_TEXT_FILE_NAME, old, textFileName);
  }

  public String getPdfFileName() {
    return pdfFileName;
  }

  public void setPdfFileName(String pdfFileName) {
    String old = this.pdfFileName;
    this.pdfFileName = pdfFileName;
    changeSupport.firePropertyChange(PROPERTY_PDF_FILE_NAME, old, pdfFileName);
  }

  public ActionListener getGetFaxStateActionListener() {
    return getFaxStateActionListener;
  }

  public ActionListener getGetFaxIdsActionListener() {
    return getFaxIdsActionListener;
  }

  public ActionListener getSendFaxActionListener() {
    return sendFaxActionListener;
  }

  public ActionListener getAbortFiletransferActionListener() {
    return abortFiletransferActionListener;
  }
}
