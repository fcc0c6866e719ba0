package de.bravaria.com.rpc.annotation;

/**
 * Possible XML-RPC value types. If you use {@link #Automatic}, the following
 * mapping table of Java -> Rpc value types is applied automatically:
 * <table>
 *   <tr><th>Java type</th><th>rpc type</th></tr>
 *   <tr><td>Byte, Short, Integer, Long</td><td>Integer</td></tr>
 *   <tr><td>Double, Float</td><td>Double</td></tr>
 *   <tr><td>String, Charsequence</td><td>String</td></tr>
 *   <tr><td>byte[]</td><td>Base64-encoded</td></tr>
 *   <tr><td>Calendar, DateTime</td><td>DateTime.ISO8601</td></tr>
 *   <tr><td>Boolean</td><td>Boolean</td></tr>
 *   <tr><td>Collection, Set, Map, List, Array, Varargs</td><td>Array</td></tr>
 *   <tr><td>Anything else</td><td>Struct</td></tr>
 * </table>
 *
 */
public enum RpcValueType {
  /**
   * Automatic is the default of RpcValue.rpcType and derives the XML-RPC type from the Java type.
   * Every other constant forces that specific type.
   */
  Automatic, Integer, Boolean, String, Double, DateTime, Base64, Struct, Array;
}
