/*
 * Defines an unchecked Error that carries an integer code beside the message; the gift callbacks
 * use it to report request failures to Rx subscribers. The client codes sit just above base
 * values: ERROR_FAIL, ERROR_TIMEOUT and ERROR_PROTOCOL are ERROR_BASE plus 1 to 3,
 * ERROR_NOT_LINKED is ERROR_LINK_BASE plus 1, and CHATROOM_PRIVILEGE is ERROR_CHATROOM plus 1.
 * SERVER_ERROR_CODE_SUCCESS (200) is the value that response handlers compare the server's
 * errorcode against.
 */
package com.zalrabex.cherry.model.error;

public class PMError extends Error {

  public static final int ERROR_FAIL = 8193;

  public static final int ERROR_TIMEOUT = 8194;

  public static final int ERROR_PROTOCOL = 8195;

  public static final int CHATROOM_PRIVILEGE = 12289;

  private static final int ERROR_LINK_BASE = 4096;

  public static final int ERROR_NOT_LINKED = 4097;

  private static final int ERROR_BASE = 8192;

  private static final int ERROR_CHATROOM = 12288;

  public static final int SERVER_ERROR_CODE_AUTHEN = 1;
  public static final int SERVER_ERROR_CODE_SUCCESS = 200;
  public static final int SERVER_ERROR_CODE_SERVER = 250;

  private int errorCode;

  /**
   * Constructors without an int argument leave errorCode at 0.
   */
  public PMError(String detailMessage) {
    super(detailMessage);
  }

  public PMError(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public PMError(int errorCode) {
    this.errorCode = errorCode;
  }

  public PMError(int errorCode, String detailMessage) {
    super(detailMessage);
    this.errorCode = errorCode;
  }

  public PMError(Throwable throwable) {
    super(throwable);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * Prints the code before the message. For example, new PMError(ERROR_PROTOCOL, "errorCode:3")
   * gives [errorCode:8195]errorCode:3; with no message the tail reads null.
   */
  @Override
  public String toString() {
    return "[errorCode:" + errorCode + "]" + getMessage();
  }
}
