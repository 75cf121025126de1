package com.draritra.json.xpath;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * A slash path from the root of a JSON document, such as /result/result for each item of the
 * array "result" (the items of an array carry the array's name). Matching Elements are returned
 * one at a time in document order.
 */
public class SNXPathJSON {
	private final String fPath;
	private final String[] fSteps;
	private SNXPathNavigatorJSON fNavigator;
	private boolean fDiscard;

	// The path being walked: each parent with the iterator over its children
	private final Deque<Element> fParents = new ArrayDeque<>();
	private final Deque<Iterator<Element>> fChildren = new ArrayDeque<>();
	private Element fLast;

	/**
	 * @param path slash path from the root, every step a name
	 * @throws IllegalArgumentException for a path that does not start with / or has an empty step
	 */
	public SNXPathJSON(String path) {
		if (path == null || !path.startsWith("/"))
			throw new IllegalArgumentException("Path " + path + " does not start with /");

		fPath = path;
		fSteps = path.substring(1).split("/", -1);
		for (String step : fSteps)
			if (step.isEmpty())
				throw new IllegalArgumentException("Path " + path + " has an empty step");
	}

	public void setNavigator(SNXPathNavigatorJSON navigator) {
		fNavigator = navigator;
	}

	/**
	 * @param discard discard each node once it has been passed
	 */
	public void setDiscard(boolean discard) {
		fDiscard = discard;
	}

	/**
	 * @param document root Element from SNXPathNavigatorJSON.getDocument
	 * @return the first matching Element, or null
	 */
	public Object selectFirstNode(Object document) {
		fParents.clear();
		fChildren.clear();
		fLast = null;
		Element root = (Element) document;
		fParents.push(root);
		fChildren.push(root.getChildIterator());
		return selectNextNode();
	}

	/**
	 * @return the next matching Element, or null when there are no more
	 */
	public Object selectNextNode() {
		passed(fLast);
		fLast = null;
		while (!fChildren.isEmpty()) {
			Iterator<Element> children = fChildren.peek();
			if (!children.hasNext()) {
				fChildren.pop();
				passed(fParents.pop());
				continue;
			}

			Element child = children.next();
			int depth = fChildren.size();
			if (!fSteps[depth - 1].equals(child.getName())) {
				passed(child);
			} else if (depth == fSteps.length) {
				fLast = child;
				return child;
			} else {
				fParents.push(child);
				fChildren.push(child.getChildIterator());
			}
		}

		return null;
	}

	private void passed(Element element) {
		if (fDiscard && element != null)
			element.discard();
	}

	@Override
	public String toString() {
		return fPath;
	}
}
