/*
 * Holds attribute names mapped to string values, read from an encoded string and written back as
 * comma-separated "key" or "key=value" entries. The map starts as the EmptyHashMap placeholder,
 * and setAttribute and the merge methods swap in a new HashMap before they write. The merge
 * methods only add keys that are missing and never overwrite a value. Clone copies the map, so the
 * copy and the original can change independently.
 */
package com.glide.util;

import com.glide.script.api.GlideScriptable;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

@GlideScriptable(name="GlideAttributes")
public class GlideAttributes implements IConstants, Cloneable
{
	private Map<String, String> fAttributes = EmptyHashMap.get();
	
	@GlideScriptable
	public GlideAttributes(String attributes)
	{
		setAttributes(attributes);
	}
	
	@GlideScriptable
	public GlideAttributes()
	{
	}
	
	public void setAttributes(String attributes)
	{
		if (StringUtil.nil(attributes))
			return;
		
		// Replaces the whole map and drops every earlier attribute; a key that decodes with a null
		// value is then stored as "true".
		fAttributes = StringUtil.decodeAttributes(attributes);
		for (Iterator it = fAttributes.keySet().iterator(); it.hasNext();)
		{
	        String key = (String)it.next();
	        
	        // attributes without a value are treated as boolean true
	        String av = getAttribute(key);
	        
	        if (av == null)
	        	fAttributes.put(key, "true");
		}
	}
	
	@GlideScriptable
	public void setAttribute(String key, String value)
	{
		if (fAttributes instanceof EmptyHashMap)
			fAttributes = Maps.newHashMap();
		fAttributes.put(key, value);
	}
	
	@GlideScriptable
	public String	serializeAttributes()
	{
		StringBuffer	rc = new StringBuffer();
		
		for (Iterator it = fAttributes.keySet().iterator(); it.hasNext();)
		{
			String	attribute = (String)it.next();
			String	value = fAttributes.get(attribute);
			
			// A comma goes before every entry except the first, and a key with a nil value is
			// written bare, so {a=1, b=null} gives "a=1,b" in map iteration order.
			if (rc.length() > 0)
				rc.append(",");
			rc.append(attribute);
			if (!StringUtil.nil(value))
				rc.append("=" + value);
		}
		
		return rc.toString();
	}

	public void	serializeToProperties(Properties properties)
	{
		for (Iterator it = fAttributes.keySet().iterator(); it.hasNext();)
		{
			String	attribute = (String)it.next();
			String	value = fAttributes.get(attribute);
			
			// Properties is a Hashtable, so a null value makes put throw NullPointerException.
			properties.put(attribute, value);
		}
	}
	
	@GlideScriptable
	public String getAttribute(String attribute)
	{
		return fAttributes.get(attribute);
	}
	
	public Map<String, String> getAttributes()
	{
		return fAttributes;
	}
	
	public boolean getBooleanAttribute(String attribute)
	{
		return getBooleanAttribute(attribute, false);
	}

	public boolean getBooleanAttribute(String attribute, boolean def)
	{
		String value = getAttribute(attribute);
		
		// Only the exact string "true" counts as true, so "TRUE" gives false; def applies only
		// when the key is absent.
		return value != null ? "true".equals(value) : def;
	}
	
	public boolean mergeAttributes(String encodedAttributes)
	{
		if (StringUtil.nil(encodedAttributes))
			return false;
		
		if (fAttributes instanceof EmptyHashMap)
			fAttributes = Maps.newHashMap();
		
		HashMap decoded = StringUtil.decodeAttributes(encodedAttributes);
		
		// Goes through the raw HashMap overload, so nil decoded values default to "true".
		return mergeAttributes(decoded);
	}
	
	public boolean	mergeAttributes(HashMap attributes)
	{
		return mergeAttributes(attributes, "true");
	}

	public boolean	mergeAttributes(GlideAttributes attributes)
	{
		return mergeAttributes(attributes.fAttributes, "true");
	}

	public boolean	mergeAttributes(Map<String, String> attributes, String defaultValue)
	{
	    if (attributes == null || attributes.isEmpty())
	    	return false;
		if (fAttributes instanceof EmptyHashMap)
			fAttributes = Maps.newHashMap();
		
		boolean changed = false;
		for (Iterator it = attributes.keySet().iterator(); it.hasNext();)
		{
			String key = (String)it.next();

	        // Existing keys win, so merging {a=2, b=""} into {a=1} gives {a=1, b=true} and returns
	        // true.
	        if (fAttributes.containsKey(key))
	        	continue;
	        
	        String value = attributes.get(key);
	        if (StringUtil.nil(value) && StringUtil.notNil(defaultValue))
	        	value = defaultValue;
	        
			fAttributes.put(key, value);
			
			changed = true;
		}
		return changed;
	}
	
	//************************** Java Collection Methods ***********************//
	
	@Override
	public Object	clone() throws CloneNotSupportedException
	{
		GlideAttributes answer = (GlideAttributes)super.clone();
		// A fresh LinkedHashMap, so the clone never writes into the original's map or into the
		// shared placeholder.
		answer.fAttributes = Maps.newLinkedHashMap(fAttributes);
		return answer;
	}

	public boolean isEmpty()
	{
		return fAttributes.isEmpty();
	}

	public int	size()
	{
		return fAttributes.size();
	}
	
	@GlideScriptable
	public String	removeAttribute(String attribute)
	{
		return fAttributes.remove(attribute);
	}
	
	@GlideScriptable
	public boolean containsAttribute(String attribute)
	{
		return fAttributes.containsKey(attribute);
	}
}
