package com.ibm.sysmgt.cim;

/**
 * A client that holds the dataset of the page it loaded last.
 */
public interface DataSetCIMClientInterface {

    DataSetCIM getDataSetCIM();
}
