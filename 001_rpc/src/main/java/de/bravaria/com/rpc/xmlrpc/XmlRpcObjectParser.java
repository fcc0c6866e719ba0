/*
 * Turns an XML-RPC stream into builder callbacks by recursive descent over one pull parser. parse
 * finds each methodCall or methodResponse, and the call and response readers collect the method
 * name, params or fault. parseValue decodes each value, recursing through parseStruct and
 * parseArray for nested data. Every helper advances the shared parser up to and including its own
 * closing tag, so its caller resumes right after the element it handed over. Results leave only
 * through the XmlRpcObjectBuilder given at construction; parse itself returns nothing.
 */
package de.bravaria.com.rpc.xmlrpc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses XML-RPC calls and responses from a pull parser and passes the results to an object builder.
 */
public class XmlRpcObjectParser {
   
   /**
    * Last elementname to stop processing from the stream. Set null for endless parsing.
    */
   private final String lastElementName;
   
   private final XmlRpcObjectBuilder objectBuilder;
   
   /**
    * With aLastElementName set, parse can read XML-RPC embedded in an outer element and return at
    * that element's end tag without reading past it.
    */
   public XmlRpcObjectParser(XmlRpcObjectBuilder xmlRpcObjectBuilder, String aLastElementName) {
      objectBuilder = xmlRpcObjectBuilder;
      lastElementName = aLastElementName;
   }
   
   /**
    * Reads the stream and hands every methodCall or methodResponse element to the object builder.
    * 
    * @param myXmlParser
    *           parser positioned in front of the XML-RPC elements
    */
   public void parse(XmlPullParser myXmlParser) throws Exception {
      boolean done = false;
      while(!done) {
         int eventType = myXmlParser.next();
         // Text and end tags of other elements are skipped, but any start tag at this level must
         // open a call or a response.
         if(eventType == XmlPullParser.START_TAG) {
            if(myXmlParser.getName().equals("methodCall")) {
               parseMethodCall(myXmlParser);
            }
            else if(myXmlParser.getName().equals("methodResponse")) {
               parseMethodResponse(myXmlParser);
            }
            else {
               throw new IllegalArgumentException("RPC was neither call nor response");
            }
         }
         else if(eventType == XmlPullParser.END_DOCUMENT) {
            done = true;
         }
         else if(lastElementName != null && eventType == XmlPullParser.END_TAG) {
            if(lastElementName.equals(myXmlParser.getName())) {
               done = true;
            }
         }
      }
   }

   private void parseMethodCall(XmlPullParser aXmlParser) throws Exception {
      boolean done = false;
      // Both stay null if the call lacks methodName or params, and the builder then receives those
      // nulls.
      String method = null;
      Object[] o = null;
      while(!done) {
         int eventType = aXmlParser.next();
         if(eventType == XmlPullParser.START_TAG) {
            if(aXmlParser.getName().equals("methodName")) {
               // nextText leaves the parser on the methodName end tag, so the params check below
               // cannot match in the same step.
               method = aXmlParser.nextText();
            }
            if(aXmlParser.getName().equals("params")) {
               o = parseParams(aXmlParser);
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            if(aXmlParser.getName().equals("methodCall")) {
               // The builder is called once per call, on its closing tag, after both the name and
               // the params have been gathered.
               objectBuilder.createIncomingRequest(method, o);
               done = true;
            }
         }
      }
   }
   
   private void parseMethodResponse(XmlPullParser aXmlParser) throws Exception {
      boolean done = false;
      Object[] o = null;
      while(!done) {
         int eventType = aXmlParser.next();
         if(eventType == XmlPullParser.START_TAG) {
            // A fault is reported to the builder from inside parseFault; the loop then continues
            // until the methodResponse end tag.
            if(aXmlParser.getName().equals("fault")) {
               parseFault(aXmlParser);
            }
            if(aXmlParser.getName().equals("params")) {
               o = parseParams(aXmlParser);
               // A response must carry exactly one value; for example, params holding two param
               // values give a length of 2 and are rejected.
               if(o == null || o.length != 1) {
                  throw new IllegalArgumentException("malorganized response");
               }
               else {
                  // The response is handed over as soon as its params end, before the
                  // methodResponse end tag is reached.
                  objectBuilder.createIncomingResponse(o[0]);
               }
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            if(aXmlParser.getName().equals("methodResponse")) {
               done = true;
            }
         }
      }
   }
   
   @SuppressWarnings("unchecked")
   private void parseFault(XmlPullParser aXmlParser) throws Exception {
      boolean done = false;
      while(!done) {
         int eventType = aXmlParser.next();
         if(eventType == XmlPullParser.START_TAG) {
            if(aXmlParser.getName().equals("value")) {
               Object m = parseValue(aXmlParser);
               // A fault value that is not a struct is skipped, so no fault callback is made for
               // it.
               if(m instanceof Map) {
                  Map<Object, Object> o = (Map<Object, Object>) m;
                  // faultCode must have been sent as int or i4, since those are the only tags
                  // parseValue turns into Integer.
                  int code = (Integer) o.get("faultCode");
                  String string = (String) o.get("faultString");
                  objectBuilder.createIncomingFaultResponse(code, string);
               }
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            if(aXmlParser.getName().equals("fault")) {
               done = true;
            }
         }
      }
   }
   
   /** Reads a params element with any number of values. */
   private static Object[] parseParams(XmlPullParser aXmlParser) throws Exception {
      ArrayList<Object> objects = new ArrayList<Object>();
      boolean done = false;
      // Tracks whether a param element is open, so a param nested inside another param is
      // rejected.
      boolean param = false;
      while(!done) {
         int eventType = aXmlParser.next();
         if(eventType == XmlPullParser.START_TAG) {
            if(aXmlParser.getName().equals("param")) {
               if(param) {
                  throw new IllegalArgumentException("Malformattet params");
               }
               else {
                  param = true;
               }
            }
            else if(aXmlParser.getName().equals("value")) {
               // Values are collected flat in document order whether or not they sit inside param;
               // for example, two param elements holding int 3 and untyped x yield [3, "x"].
               objects.add(parseValue(aXmlParser));
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            if(aXmlParser.getName().equals("param")) {
               param = false;
            }
            if(aXmlParser.getName().equals("params")) {
               done = true;
            }
         }
      }
      return objects.toArray();
   }
   
   public static Object parseValue(XmlPullParser myParser) throws Exception {
      Object o = null;
      boolean done = false;
      // Holds the most recent text event, which becomes the result when the value carries no type
      // element.
      String lasttext = null;
      while(!done) {
         int eventType = myParser.next();
         if(eventType == XmlPullParser.TEXT) {
            lasttext = myParser.getText();
         }
         if(eventType == XmlPullParser.START_TAG) {
            // Each type tag's text is read with nextText, which consumes its end tag; struct and
            // array instead recurse until their own end tag.
            if(myParser.getName().equals("int")) {
               o = Integer.parseInt(myParser.nextText());
            }
            else if(myParser.getName().equals("i4")) {
               o = Integer.parseInt(myParser.nextText());
            }
            else if(myParser.getName().equals("double")) {
               o = Double.parseDouble(myParser.nextText());
            }
            else if(myParser.getName().equals("boolean")) {
               o = parseBoolean(myParser.nextText());
            }
            else if(myParser.getName().equals("dateTime.iso8601")) {
               o = parseDate(myParser.nextText());
            }
            else if(myParser.getName().equals("base64")) {
               o = Base64.decode(myParser.nextText());
            }
            else if(myParser.getName().equals("struct")) {
               o = parseStruct(myParser);
            }
            else if(myParser.getName().equals("array")) {
               o = parseArray(myParser);
            }
            else if(myParser.getName().equals("string")) {
               o = myParser.nextText();
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            // This end tag belongs to this value, because nested values are consumed by their own
            // parseValue call.
            if(myParser.getName().equals("value")) {
               done = true;
               // Adds the support of interpreting values without tags
               if(o == null) {
                  // An unknown type tag is not consumed, so its text lands here as a string; for
                  // example, a value holding an i8 element with text 5 yields "5".
                  o = lasttext;
               }
               if(o == null) {
                  // An empty value element yields "" rather than null.
                  o = "";
               }
            }
         }
      }
      return o;
   }
   
   /**
    * Builds a map from a struct in XML-RPC syntax.
    */
   private static Object parseStruct(XmlPullParser aXmlParser) throws Exception {
      Map<String, Object> o = new HashMap<String, Object>();
      boolean done = false;
      String key = null;
      Object value = null;
      while(!done) {
         int eventType = aXmlParser.next();
         if(eventType == XmlPullParser.START_TAG) {
            if(aXmlParser.getName().equals("name")) {
               // A second name before the value of the first one is rejected, so name and value
               // must alternate strictly.
               if(key != null) {
                  throw new IllegalArgumentException("malorganized struct");
               }
               else {
                  key = aXmlParser.nextText();
               }
            }
            else if(aXmlParser.getName().equals("value")) {
               // A value arriving without a preceding name is rejected.
               if(key == null || value != null) {
                  throw new IllegalArgumentException("malorganized struct");
               }
               else {
                  value = parseValue(aXmlParser);
                  // A repeated name overwrites the earlier entry, and the HashMap keeps no member
                  // order.
                  o.put(key, value);
                  key = null;
                  value = null;
               }
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            if(aXmlParser.getName().equals("struct")) {
               done = true;
            }
         }
      }
      return o;
   }
   
   /** Builds a list from an XML-RPC array. */
   private static Object parseArray(XmlPullParser aXmlParser) throws Exception {
      List<Object> o = new LinkedList<Object>();
      boolean done = false;
      boolean data = false;
      while(!done) {
         int eventType = aXmlParser.next();
         if(eventType == XmlPullParser.START_TAG) {
            if(aXmlParser.getName().equals("data")) {
               // Only one data element per array is allowed; member values are kept in document
               // order.
               if(data) {
                  throw new IllegalArgumentException("Malformattet array");
               }
               else {
                  data = true;
               }
            }
            else if(aXmlParser.getName().equals("value")) {
               o.add(parseValue(aXmlParser));
            }
         }
         else if(eventType == XmlPullParser.END_TAG) {
            if(aXmlParser.getName().equals("array")) {
               done = true;
            }
         }
      }
      return o;
   }
   
   /**
    * Parse a string and return a boolean.
    * 
    * @param aString
    *           The string to parse.
    * @return The parsed boolean.
    * @throws ParseException
    *            If there was a format error in the string.
    */
   private static boolean parseBoolean(String aString) throws ParseException {
      // Null = != true.
      if(aString == null) {
         return false;
      }

      // Trim the value
      String value = aString.trim();
      
      boolean ret = false;
      // A valid boolean is true or 1, false or 0, nothing else.
      if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")) {
         ret = true;
      }
      else if(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("0")) {
         ret = false;
      }
      else {
         // The error offset is always 0, since the input is not scanned position by position.
         throw new ParseException("Invalid XML-RPC boolean", 0);
      }
      return ret;
   }
   
   /**
    * Parse a string containing an iso8601 date
    * 
    * @param aString
    *           The string.
    * @return The parsed Date.
    * @throws ParseException
    *            If there was an error parsing the string.
    */
   public static Date parseDate(String aString) throws ParseException {
      // Trim the string
      String value = aString.trim();
      
      // A new format is built per call, so no formatter state is shared between calls; parsing
      // uses the JVM's default time zone.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      try {
         return sdf.parse(value);
      }
      catch(ParseException pe) {
         // The fallback accepts the compact form with no dashes between the date parts, as in
         // yyyyMMdd'T'HH:mm:ss.
         sdf = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
         return sdf.parse(value);
      }
   }
   
}
