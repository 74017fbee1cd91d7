// Stand-in for the host app's page action registry service.
package com.fenvolin.jalbelor.boostbus.api;

public interface IPageActionService {
    boolean isActionExists(String action);
}
