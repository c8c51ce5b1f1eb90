package com.ibm.sysmgt.guis.guitools;

/**
 * The other public entries of the loader.
 */
public interface LoaderEx {

    void CIMPutDocument(String page, Object db);

    void CIMInvokeMethod(String inst);
}
