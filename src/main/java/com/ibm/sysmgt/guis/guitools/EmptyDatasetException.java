package com.ibm.sysmgt.guis.guitools;

/**
 * Thrown when a CimDataHelper is given a dataset that holds no data.
 */
public class EmptyDatasetException extends Exception {
}
