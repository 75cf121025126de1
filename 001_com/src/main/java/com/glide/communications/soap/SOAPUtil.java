package com.glide.communications.soap;

import com.glide.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.NullProvider;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.soap.MessageFactoryImpl;
import org.w3c.dom.Document;

/**
 * Class for SOAP utilities
 */
public class SOAPUtil implements ISOAPConstants 
{
	/**
	 * @param d
	 * @return copy of the document as parsed by Axis
	 */
	public static synchronized Document convertToAxisDocument(Document d) throws Exception
	{
        // store the old property value (if any)
        String oldProp = System.getProperty("javax.xml.soap.MessageFactory");
		// The MessageFactory system property is process-wide; the finally block restores the
		// earlier value, or removes it if there was none, so lookups outside this method see the
		// old setting. Holding the class lock keeps concurrent calls, and toSOAPMessage, apart.
		try
		{
	        System.setProperty("javax.xml.soap.MessageFactory", MessageFactoryImpl.class.getName());

	        // Create an envelope
	        String soapString = XMLUtil.toString(d);
	        Message axisMessage = createAxisMessage(soapString);
	        SOAPEnvelope envelope = axisMessage.getSOAPEnvelope();
			// Returns a new DOM built from the serialized text, separate from d.
			return envelope.getAsDocument();
		}
		finally
		{
			// restore original property if it existed      
			if (oldProp == null)
			    System.getProperties().remove("javax.xml.soap.MessageFactory");
			else
			    System.setProperty("javax.xml.soap.MessageFactory", oldProp);			
		}
	}
	
	/**
	 * @param envelope
	 * @return
	 */
	public static Message createAxisMessage(String envelope)
	{
		// Encoded in UTF-8, which the parser reads when no other encoding is declared.
		InputStream inStream = new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8));
       Message axisMessage = new Message(inStream);
	   // A NullProvider-backed AxisClient gives the message a context without loading any engine
	   // configuration.
	   axisMessage.setMessageContext(new MessageContext(new AxisClient(new NullProvider())));
	    return axisMessage;
	}
	
	/**
	 * @param msg
	 * @return Create a String object from SOAPMessage in Document format
	 * @throws Exception
	 */
	public static String toString(SOAPMessage msg) throws Exception 
	{
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    msg.writeTo(os);
	    // Decoded as UTF-8, the encoding the message is written in.
	    return os.toString(StandardCharsets.UTF_8); 
	}
	
	/**
	 * @param doc
	 * @param hdrs
	 * @return
	 * @throws Exception
	 */
	public static synchronized SOAPMessage toSOAPMessage(Document doc, MimeHeaders hdrs) throws Exception
	{
		// Uses whichever factory is configured at the time, since the Axis setting from
		// convertToAxisDocument has already been restored.
		MessageFactory factory = MessageFactory.newInstance();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
		
		XMLUtil.writeStream(doc, baos);
		// hdrs is null when called through the one-argument toSOAPMessage.
		return factory.createMessage(hdrs, new ByteArrayInputStream(baos.toByteArray()));
	}

}
