package com.glide.communications.json;

import com.draritra.json.xpath.Element;
import com.draritra.json.xpath.SNXPathJSON;
import com.draritra.json.xpath.SNXPathNavigatorJSON;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.JsonValue;

/**
 * Parse JSON data to write to CSV
 */
public class JSONStreamParser {
    public static final String JSON_PATH_SEPERATOR = "/";
    public static final String JSON_CHILD_SEPERATOR = ", ";

    private SNXPathJSON fXpath;
    private Element fCurrentElement;

    // Sampled rows and the iterator for their consumption
    private List<List<Tuple>> fBuffer;
    private Iterator<List<Tuple>> fBufferIterator;

    // List of headers
    private List<String> fHeaders;
    private boolean fIsExpandChildren;

    // Headers with length info
    private Map<String, Header> fHeaderMap;

    /**
     * Parse JSON stream to get the meta data
     * @param xpath compliant with SNXPathJSON
     * @param inputStream JSON input stream
     * @param sampleSize Sample size to calculate maximum length
     * @throws Exception
     */
    public JSONStreamParser(String xpath, InputStream inputStream, int sampleSize, boolean isExpandChildren) throws Exception {
        // Runs before the path is compiled; for example "/a//b" is rejected.
        validateXPath(xpath);
        fXpath = new SNXPathJSON(xpath);
        SNXPathNavigatorJSON navigator = new SNXPathNavigatorJSON();
        fXpath.setNavigator(navigator);
        fXpath.setDiscard(true); // Discard each processed element to save memory
        fIsExpandChildren = isExpandChildren;
        Object doc = navigator.getDocument(inputStream);
        setNextElement(fXpath.selectFirstNode(doc));
        // Must run after the first element is selected, because sampling reads rows through
        // getNext. fBufferIterator is still null here, so those reads come from the stream and not
        // the buffer.
        loadHeaders(sampleSize);
    }

    /**
     * Reject paths that contain an empty element
     */
    private void validateXPath(String xpath) throws Exception {
        if(xpath.contains(JSON_PATH_SEPERATOR + JSON_PATH_SEPERATOR)) {
            throw new Exception(xpath + " contains an invalid element " + JSON_PATH_SEPERATOR + JSON_PATH_SEPERATOR + ". "
                    + "Path should always starts with " + JSON_PATH_SEPERATOR + " (root) and seperate elements by " + JSON_PATH_SEPERATOR + ".");
        }
    }

    /**
     * Pre process to get headers and header length
     */
    private void loadHeaders(int sampleSize) throws Exception {
        fBuffer = new ArrayList<>();
        fHeaders = new ArrayList<>();
        fHeaderMap = new HashMap<>();
        // Reads at most sampleSize rows; zero or a negative size samples nothing and leaves the
        // headers empty. Keys that first appear after the sample never reach fHeaders or
        // fHeaderMap.
        for (int i = 0;  i < sampleSize && hasNext(); i++) {
            List<Tuple> values = getNext();
            fBuffer.add(values);
            for(Tuple entry : values) {
                // fHeaders keeps keys in first-seen order, while the map has no order.
                if(!fHeaders.contains(entry.getKey())) { // New header
                    fHeaders.add(entry.getKey());
                }

                if(!fHeaderMap.containsKey(entry.getKey())) { // Add new header to header map
                    fHeaderMap.put(entry.getKey(), new Header(entry.getKey()));
                }

                Header header = fHeaderMap.get(entry.getKey());
                if(entry.getValue() != null) {
                    // Null values are skipped, so they add no length for their header.
                    header.setLength(entry.getValue().length());
                }
            }
        }
        // Created only after sampling, so later getNext calls replay the sampled rows in order
        // before reading further from the stream.
        fBufferIterator = fBuffer.iterator();
    }

    private void setNextElement(Object node) throws Exception {
        if (node == null) {
            // This means we are done
            fCurrentElement = null;
        } else if (node instanceof Element) {
            // Cast the node to an element and save it
            fCurrentElement = (Element) node;
        } else {
            throw new Exception("Node " + node.toString() + " is not an element");
        }
    }

    /**
     * Get header list
     * @return
     */
    public List<String> getHeaders() {
        return fHeaders;
    }

    /**
     * Return Header map. Needs to be called after loadHeaders
     * @return
     */
    public Map<String, Header> getHeaderMap() {
        return fHeaderMap;
    }

    /**
     * Get the next row
     * @return A row object
     */
    public List<Tuple> getNext() throws Exception {
        if(fBufferIterator != null && fBufferIterator.hasNext()) {
            return fBufferIterator.next();
        }

        List<Tuple> values = new ArrayList<>();

        // separate each child if object is not an array
        Iterator<Element> childIterator = fCurrentElement.getChildIterator();
        // Callers must check hasNext first; fCurrentElement is null once the stream is exhausted.
        while (childIterator.hasNext()) {
            Element element = childIterator.next();

            // Checked per child, so an empty array skips this and fails the empty-row check below
            // instead.
            if (fCurrentElement.isArray()) {
                throw new Exception(fXpath.toString() + " refers to an array without duplicating the array name '" + fCurrentElement.getName() + "'");
            }

            if (isLeafNode(element)) {
                values.add(new Tuple(element.getName(), getValue(element)));
                element.discard();
            } else if (element.isArray()) {
                // Array elements are not parsed
                discardElement(element);
            } else {
                // With expansion on, the nested columns are added to values during processElement,
                // before this tuple, so a row reads "a/b", then "a". The "a" column holds the
                // object flattened to one string.
                values.add(new Tuple(element.getName(), processElement(element, values, element.getName())));
            }
        }

        // A row whose children are all arrays, or that has no children, is rejected. The cursor
        // only advances after a row is built, so it stays on the failing element.
        if (values.size() == 0) {
            throw new Exception("Can not map the element '" + fCurrentElement.getName() + "' refers from " + fXpath.toString()
                    + " to a table row. Path should always refer JSON Objects.");
        }

        // Populate the next record
        setNextElement(fXpath.selectNextNode());
        return values;
    }

    /**
     * Check if the element is a terminal node
     */
    private boolean isLeafNode(Element element) {
        // JSON null counts as a leaf; objects and arrays do not.
        return element.getValue() != null && (element.getValue().getValueType() == JsonValue.ValueType.STRING
                || element.getValue().getValueType() == JsonValue.ValueType.NUMBER
                || element.getValue().getValueType() == JsonValue.ValueType.TRUE
                || element.getValue().getValueType() == JsonValue.ValueType.FALSE
                || element.getValue().getValueType() == JsonValue.ValueType.NULL);
    }

    /**
     * Convert value to string value
     */
    private String getValue(Element element) {
        // JSON null becomes Java null, and loadHeaders then records no length for it. Numbers and
        // booleans use their JSON text.
        if(element.getValue().getValueType() == JsonValue.ValueType.STRING) {
            return element.getStringValue();
        } else if(element.getValue().getValueType() == JsonValue.ValueType.NULL) {
            return null;
        }

        return element.getValue().toString();
    }

    /**
     * Process a node element recursively.
     */
    private String processElement(Element element, List<Tuple> values, String parentPath) {
        // Builds a brace-wrapped summary of the object and drops arrays. For example
        // {"x":1,"y":{"z":2}} gives {"x" : 1, "y" : {"z" : 2}}.
        String result = "{";
        Iterator<Element> elementIter = element.getChildIterator();
        while (elementIter.hasNext()) {
            Element childElement = elementIter.next();
            if(isLeafNode(childElement)) {
                if(fIsExpandChildren) {
                    // Column names are the slash-joined path from the top-level key, for example
                    // "a/b/c".
                    values.add(new Tuple(parentPath + JSON_PATH_SEPERATOR + childElement.getName(), getValue(childElement)));
                }
                result += getLeafString(childElement) + JSON_CHILD_SEPERATOR;
                childElement.discard();
            } else if(childElement.isArray()) {
                // Array elements are not parsed
                discardElement(childElement);
            } else {
                String childName = childElement.getName();
                String childValue = processElement(childElement, values, parentPath + JSON_PATH_SEPERATOR + childElement.getName());
                result += "\"" + childName + "\" : " + childValue + JSON_CHILD_SEPERATOR;
                if(fIsExpandChildren) {
                    values.add(new Tuple(parentPath + JSON_PATH_SEPERATOR + childName, childValue));
                }
            }
        }

        // Strips the trailing ", " left by the loop; an object with no kept children gives "{}".
        if(result.endsWith(JSON_CHILD_SEPERATOR)) {
            result = result.substring(0, result.lastIndexOf(JSON_CHILD_SEPERATOR));
        }

        element.discard();

        return result + "}";
    }

    /**
     * Format leaf node to string
     *
     * @param element
     * @return
     */
    private String getLeafString(Element element) {
        return "\"" + element.getName() + "\" : " + element.getValue().toString();
    }

    /**
     * Discard the input element recursively including its children
     * @param element: Element to be discarded
     */
    private void discardElement(Element element) {
        // Leaves have no children, so only containers are walked before being discarded.
        if(!isLeafNode(element)) {
            Iterator<Element> elementIter = element.getChildIterator();
            while (elementIter.hasNext()) {
                discardElement(elementIter.next());
            }
        }

        element.discard();
    }

    /**
     * Whether there are more rows in the json obj
     */
    public boolean hasNext() {
        // True while sampled rows remain or the stream still has an element.
        return (fBufferIterator != null && fBufferIterator.hasNext()) || fCurrentElement != null;
    }
}
