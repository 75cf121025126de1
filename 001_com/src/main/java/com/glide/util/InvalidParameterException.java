/*
 * Checked exception holding a raw HashMap of invalid parameters, whose toString lists them as
 * comma-joined key=value pairs.
 */
package com.glide.util;

import java.util.HashMap;
import java.util.Iterator;

public class InvalidParameterException extends Exception
{
    private static final long serialVersionUID = 1L;

    public HashMap getInvalidParameters() {
        return fInvalidParameters;
    }

    public InvalidParameterException(HashMap invalidParameter)
    {
        fInvalidParameters = invalidParameter;
    }

    public String toString()
    {
        String ret = "";
        // A null map throws NullPointerException here; e.g. {a=1, b=2} gives "a=1,b=2", in HashMap
        // iteration order.
        Iterator keys = fInvalidParameters.keySet().iterator();
        while(keys.hasNext())
        {
            // Non-String keys or values throw ClassCastException.
            String key = (String)keys.next();
            String value = (String)fInvalidParameters.get(key);
            ret = ret + key + "=" + value;
            if(keys.hasNext())
                ret = ret + ",";
        }
        return ret;
    }

    HashMap fInvalidParameters;
}
