/*
 * Contract that fills a DOM Document from an HTTP request, and answers sealed and handles.
 */
package com.glide.util;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;

public interface ISysMetaExtender
{
    public abstract void generateMetaMap(HttpServletRequest request, Document document);

    public abstract boolean sealed();

    public abstract boolean handles(String s);
}
