package com.ibm.sysmgt.guis.guitools;

/**
 * What a GUI class asks of the applet that loaded it.
 */
public interface LoaderInterface {

    /**
     * Returns GuiSwitcher.MC_MODE_PP, MC_MODE_MC or MC_MODE_MC_PP.
     */
    int GetCurrentMode();

    String GetParameter(String param);

    /**
     * Loads a CIM page and returns its client, for a CimDataHelper.
     */
    Object CimGetDocument(String page);

    /**
     * Loads the part of a CIM page that the criteria select.
     */
    Object CimGetDocument(String page, Object xcriteria);

    /**
     * Sends the changes queued in db to the page, and copies the method results back into db.
     */
    boolean CimPutDocument(String page, Object db);

    Throwable CimGetLastError();

    int CimGetLastErrorNumber();

    /**
     * Runs a program of the server's cgi-bin and returns the first line of its answer.
     */
    String InvokeBinary(String bin);

    /**
     * type: 1 = loading, 2 = saving, 3 = error
     */
    void ShowMessage(String message, int type);

    void ShowGui();

    /**
     * Shows the error card, after checking the CIM database version.
     */
    void showLoadingError();

    void logEntry(String report);
}
