package com.zalrabex.cherry.model.error;

public class TimeoutError extends PMError {

  /**
   * Only this constructor fills in ERROR_TIMEOUT. The others leave the code at 0.
   */
  public TimeoutError() {
    super(ERROR_TIMEOUT);
  }

  public TimeoutError(String detailMessage) {
    super(detailMessage);
  }

  public TimeoutError(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public TimeoutError(Throwable throwable) {
    super(throwable);
  }
}
