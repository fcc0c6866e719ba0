package de.bravaria.com.rpc.common.authentication;

/**
 * Marker interface for an RPC Token that may be used on server side for
 * authentication purpose.
 * 
 * 
 */
public interface RpcAuthToken {

}
