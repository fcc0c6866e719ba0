/*
 * Logging levels for RPC calls, ordered from NONE through FATAL.
 */
package de.bravaria.com.rpc.annotation;

public enum RpcLoggingLevel {
  NONE,
  TRACE,
  DEBUG,
  INFO,
  WARN,
  ERROR,
  FATAL
}
