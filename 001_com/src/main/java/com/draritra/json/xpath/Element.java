package com.draritra.json.xpath;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.json.JsonString;
import javax.json.JsonValue;

/**
 * One node of a JSON document. A member carries its key as name; the items of an array carry
 * the name of the array.
 */
public class Element {
	private final String fName;
	private final boolean fIsArray;
	private JsonValue fValue;

	public Element(String name, JsonValue value) {
		fName = name;
		fValue = value;
		fIsArray = value.getValueType() == JsonValue.ValueType.ARRAY;
	}

	public String getName() {
		return fName;
	}

	public boolean isArray() {
		return fIsArray;
	}

	/**
	 * @return the JSON value of this node, null once discarded
	 */
	public JsonValue getValue() {
		return fValue;
	}

	/**
	 * @return the value as text, a string without its quotes
	 */
	public String getStringValue() {
		if (fValue instanceof JsonString)
			return ((JsonString) fValue).getString();

		return String.valueOf(fValue);
	}

	/**
	 * @return the members of an object or the items of an array; nothing for a scalar
	 */
	public Iterator<Element> getChildIterator() {
		if (fValue == null)
			return Collections.emptyIterator();

		if (fIsArray) {
			Iterator<JsonValue> items = fValue.asJsonArray().iterator();
			return new Iterator<Element>() {
				public boolean hasNext() {
					return items.hasNext();
				}

				public Element next() {
					return new Element(fName, items.next());
				}
			};
		}

		if (fValue.getValueType() != JsonValue.ValueType.OBJECT)
			return Collections.emptyIterator();

		Iterator<Map.Entry<String, JsonValue>> members = fValue.asJsonObject().entrySet().iterator();
		return new Iterator<Element>() {
			public boolean hasNext() {
				return members.hasNext();
			}

			public Element next() {
				Map.Entry<String, JsonValue> member = members.next();
				return new Element(member.getKey(), member.getValue());
			}
		};
	}

	/**
	 * Drop the content of this node once it has been processed
	 */
	public void discard() {
		fValue = null;
	}
}
