/*
 * Polled during an upload to abort it; CancelException is an IOException.
 */
package com.ralleria.upload.net;

import java.io.IOException;

public interface CancelHandler {

  public boolean isCancelled();

  class CancelException extends IOException {
  }

}
