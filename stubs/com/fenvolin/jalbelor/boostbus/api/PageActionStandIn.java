// Stand-in for the host app's page action registry: the actions a run or test registers in ACTIONS exist.
package com.fenvolin.jalbelor.boostbus.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PageActionStandIn implements IPageActionService {
    public static final Set<String> ACTIONS = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public boolean isActionExists(String action) {
        return ACTIONS.contains(action);
    }
}
