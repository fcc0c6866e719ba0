package de.bravaria.com.rpc.xmlrpc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.jivesoftware.smack.util.Base64;

/**
 * Writes XML-RPC value fragments for the same types XmlRpcObjectParser reads back.
 */
public class XmlRpcObjectSerializer {

    /**
     * Recursive function to serialize an object.
     * 
     * @param o
     *                the object to serialize.
     * @return the object in a String.
     * 
     * @throws IllegalArgumentException
     *                 throws an exception if the argument is not understood
     *                 by the translation service
     */
    public static String serialize(Object o) throws IllegalArgumentException {
        // Long, Float and other types fall through to the exception below. Lists and maps recurse
        // per element.
        if (o instanceof List<?>) {
            return serialize((List<?>) o);
        } else if (o instanceof Map<?, ?>) {
            return serialize((Map) o);
        } else if (o instanceof Date) {
            return serialize((Date) o);
        } else if (o instanceof String) {
            return serialize((String) o);
        } else if (o instanceof Integer) {
            return serialize(((Integer) o).intValue());
        } else if (o instanceof Boolean) {
            return serialize(((Boolean) o).booleanValue());
        } else if (o instanceof Double) {
            return serialize(((Double) o).doubleValue());
        } else if (o instanceof byte[]) {
            return serialize((byte[]) o);
        } else if (o == null) {
            throw new IllegalArgumentException("null cannot be a parameter for "
                    + "xml-rpc yet!");
        } else {
            throw new IllegalArgumentException(o.getClass().getSimpleName() +
                    " is not supportet by XML-RPC." + " Maybe you forgot to"
                    + " activate value translation?");
        }
    }

    /**
     * Encode an int.
     * 
     * @param i
     *                The int to encode.
     *  
     */
    public static String serialize(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<int>");
        // Written as <int>, which the parser returns as Integer.
        sb.append(String.valueOf(i));
        sb.append("</int>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Encode a boolean.
     * 
     * @param b
     *                The boolean to encode
     *  
     */
    public static String serialize(boolean b) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<boolean>");
        if (b) {
            // Written as 1/0. The parser accepts these as well as true/false.
            sb.append("1");
        } else {
            sb.append("0");
        }
        sb.append("</boolean>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Encode a double.
     * 
     * @param d
     *                The double to encode.
     *  
     */

    public static String serialize(double d) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<double>");
        // String.valueOf can give forms like 1.0E10, NaN or Infinity, which Double.parseDouble on
        // the parser side reads back.
        sb.append(String.valueOf(d));
        sb.append("</double>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Encode a string.
     * 
     * @param string
     *                The string to encode.
     *  
     */
    private static String serialize(String string) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<string>");
        sb.append(StringEscapeUtils.escapeXml(string));
        sb.append("</string>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Encode a date.
     * 
     * @param date
     *                The date to encode.
     *  
     */
    private static String serialize(Date date) {
        String dateString = serializeDate(date);
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<dateTime.iso8601>");
        sb.append(StringEscapeUtils.escapeXml(dateString));
        sb.append("</dateTime.iso8601>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Formats a date as an iso clear text.
     * 
     * @param date
     *                the date to format
     * @return the formated string
     */
    public static String serializeDate(Date date) {
        // Same pattern the parser tries first, with no zone. Both ends must share a default time
        // zone for the instant to survive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Encode a byte array.
     * 
     * @param bytes
     *                The byte array to encode.
     *  
     */
    private static String serialize(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<base64>");
        sb.append(StringEscapeUtils.escapeXml(Base64.encodeBytes(bytes)));
        sb.append("</base64>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Encode a List of objects.
     * 
     * @param list
     *                the list to encode.
     *  
     */
    private static String serialize(List<? extends Object> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<array>");
        sb.append("<data>");
        // for each entry, ask the parser to encode the object
        for (Object o : list) {
            // A null element throws IllegalArgumentException, aborting the whole list.
            sb.append(serialize(o));
        }
        sb.append("</data>");
        sb.append("</array>");
        sb.append("</value>");
        return sb.toString();
    }

    /**
     * Encode a Map.
     * 
     * @param map
     *                The map to encode.
     *  
     */
    private static String serialize(Map<? extends Object, ? extends Object> map) {
        StringBuilder sb = new StringBuilder();
        sb.append("<value>");
        sb.append("<struct>");

        for (Map.Entry<? extends Object, ? extends Object> e : map.entrySet()) {
            if (e.getValue() == null) {
                continue; // a missing member reads back as null
            }
            sb.append("<member>");
            sb.append("<name>");
            // Keys are written via toString, so non-String keys read back as Strings. A null key
            // throws NullPointerException.
            sb.append(StringEscapeUtils.escapeXml(e.getKey().toString()));
            sb.append("</name>");
            sb.append(serialize(e.getValue()));
            sb.append("</member>");

        }
        sb.append("</struct>");
        sb.append("</value>");
        return sb.toString();
    }

}
