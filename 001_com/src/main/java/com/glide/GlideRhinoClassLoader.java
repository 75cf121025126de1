/*
 * A URL class loader that accepts extra jars after construction and, on each loadClass call,
 * replaces the requested name with its entry in an optional proxy map before normal delegation.
 */
package com.glide;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

public class GlideRhinoClassLoader extends URLClassLoader
{
   public GlideRhinoClassLoader(URL[] urls, ClassLoader parent)
   {
      super(urls, parent);
   }

   public GlideRhinoClassLoader(URL[] urls)
   {
      super(urls);
   }

   public void addJar(URL url)
   {
      addURL(url);
   }

   @Override
   public Class loadClass(String name) throws ClassNotFoundException
   {
       name = findProxyClassByName(name);
       return super.loadClass(name);
   }

   private String findProxyClassByName(String name)
   {
      // A null map or a name with no entry keeps the requested name as it is.
      if (fProxyClasses != null && fProxyClasses.containsKey(name))
      {
         return (String) fProxyClasses.get(name);
      }
      return name;
   }

   public void setProxyClasses(HashMap proxyClasses)
   {
      fProxyClasses = proxyClasses;
   }

   private HashMap fProxyClasses;
}
