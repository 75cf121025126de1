/*
 * Applies runtime changes of the two connection-limit properties to the shared pooled connection
 * manager; any other property name passed in, including the on/off switch, is ignored.
 */
package com.glide.communications;

import com.glide.util.IPropertyChangeListener;
import com.glide.util.StringUtil;

public class HTTPConnectionManagerPropertyChangeListener implements IPropertyChangeListener, IHTTPConstants {
    @Override
	public void notify(String propertyName, String changedFrom, String changedTo) {
        // An empty or non-numeric value is no limit, so the one in place is kept.
        int newValue = 0;

        // For example, " 30 " is trimmed and parsed as 30. Zero or a negative number is passed to
        // the manager unchanged.
        if(!StringUtil.nil(changedTo)){
            try {
                newValue = Integer.parseInt(changedTo.trim());
            } catch(Exception e) {
                return;
            }
        }
        else
            return;
        if (propertyName.equals("glide.http.connection_mgr.max_connections"))
        {
            HTTPConnectionManager.INSTANCE.getParams().setMaxTotalConnections(newValue);
            return;
        }
        if (propertyName.equals("glide.http.connection_mgr.max_connections_per_host"))
        {
            HTTPConnectionManager.INSTANCE.getParams().setDefaultMaxConnectionsPerHost(newValue);
            return;
        }
   }
}
