package de.bravaria.com.rpc;

public class RpcException extends Exception {

  private static final long serialVersionUID = -5442770316775135828L;

  /**
   * Error codes of RPC exceptions.
   */
  public static final class Codes {

    /**
     * Exceptions that are created on the client.
     * The documentation of each field shows what application errors will cause the error field.
     * Errorcodes are negative.
     * 
     */
    public static final class Client {

      /**
       * Error occurred while creating the proxy.
       */
      public static final int PROXY_CREATION_FAILED = -1;
      /**
       * When an auth token is used, but no corresponding auth token converter is configured.
       */
      public static final int AUTH_CONVERTER_MISSING = -3;
      /**
       * Something went wrong while using the auth converter.
       */
      public static final int AUTH_CONVERTER_EXCEPTION = -4;
      /**
       * An unknown error occured while using the auth converter.
       */
      public static final int AUTH_UNKNOWN = -5;
      /**
       * No default server transport token is available.
       */
      public static final int DEFAULT_SERVER_TOKEN_MISSING = -6;
      /**
       * Error occurred while creating the agent.
       */
      public static final int AGENT_CREATION_FAILED = -7;
      /**
       * Something went wrong while sending the rpc request.
       */
      public static final int TRANSPORT_FAILURE = -8;
      /**
       * There was no response from the server.
       */
      public static final int NO_RESPONSE_FROM_SERVER = -9;
      /**
       * The type of the method return is not assignable to the expected value type.
       */
      public static final int RETURN_TYPE_MISMATCH = -10;
      /**
       * The XML document of the server response could not be parsed
       */
      public static final int XML_PARSE_ERROR = -11;
      /**
       * Error occurred while serializing a parameter for a server call
       */
      public static final int XML_SERIALIZATION_ERROR = -12;
      /**
       * Some problem with the expected return value type of an rpc call occured.
       */
      public static final int RETURN_TYPE_INVALID = -13;
      /**
       * Server response is not compatible with the expected type according to the annotation
       */
      public static final int VALUE_TRANSLATION_FAILED = -15;
      /**
       * PreparedMethod handlers must catch every exception or throwable and re-throw it as RpcException.
       */
      public static final int PREPARED_CLIENT_THROWABLE = -16;
      /**
       * Too many asynchronous calls awaiting execution in the queue of the RPC client.
       */
      public static final int ASYNC_CALL_BUFFER_OVERFLOW = -17;
      /**
       * The RpcExceptionConverter failed, returned null or returned a throwable that the proxy method cannot throw.
       */
      public static final int EXCEPTION_CONVERTER_ERROR = -14;

      /**
       * The Configuration object has no service name set.
       */
      public static final int XMPP_SERVICE_NAME_MISSING = -101;

      /**
       * For direct transports exists no server registered for this server token.
       */
      public static final int DIRECT_SERVER_NOT_REGISTERED = -201;

    }

    /**
     * Exceptions thrown on the server.
     */
    public static final class Server {

      /**
       * The Exception-Converter return code that represents an throwable which could not be converted.
       */
      public static final int APPLICATION_EXCEPTION = 1;

      // /////////////////////////////////
      // Server error codes start at 2 //
      // /////////////////////////////////


      /**
       * This RPC procedure is not available on this machine.
       */
      public static final int PROCEDURE_NOT_AVAILABLE = 2;
      /**
       * When an auth token is used, but no corresponding auth token converter is configured.
       */
      public static final int AUTH_CONVERTER_MISSING = 3;
      /**
       * Something went wrong while using the auth converter.
       */
      public static final int AUTH_CONVERTER_EXCEPTION = 4;
      /**
       * An unknown error occured while using the auth converter.
       */
      public static final int AUTH_UNKNOWN = 5;
      /**
       * Some problem occurred while executing the RPC call.
       */
      public static final int PROCEDURE_EXECUTION_FAILED = 6;
      /**
       * Some problem occurred while processing the request on the RPC server.
       * This covers problems not related to the rpc procedure itself, but to the RPC server.
       */
      public static final int SERVER_ERROR = 7;
      /**
       * Something went wrong while sending the RPC response.
       */
      public static final int TRANSPORT_FAILURE = 8;
      /**
       * The XML document with a request could not be parsed.
       * Covers syntax errors, unknown documents and some semantic errors.
       */
      public static final int XML_PARSE_ERROR = 11;
      /**
       * Error occurred while serializing the return value of a rpc call.
       */
      public static final int XML_SERIALIZATION_ERROR = 12;
      /**
       * Server has a problem converting the type of a method arguments according to the annotation.
       */
      public static final int VALUE_TRANSLATION_FAILED = 15;
      /**
       * PreparedMethod handlers must catch every exception or throwable and re-throw it as RpcException.
       */
      public static final int PREPARED_CLIENT_THROWABLE = 16;
      /**
       * There is no DirectServer registered under the given server id.
       */
      public static final int DIRECT_SERVER_NOT_REGISTERED = 201;
      /**
       * A DirectServer with the same id is already registered.
       */
      public static final int DIRECT_SERVER_ALREADY_REGISTERED = 202;

    }
  }

  private final int code;

  public RpcException(int code, String message) {
    super(message);
    this.code = code;
  }

  public RpcException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }


}
