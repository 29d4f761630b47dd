// Stand-in for the TSS SDK's native library (Go, through gomobile) behind tss.ResultWithData: a
// Robolectric shadow that keeps the Go object's fields in Java.
package tss;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ResultWithData.class, isInAndroidSdk = false)
public class ShadowResultWithData {
  private int code;
  /**
   * Unset, message and data read null rather than the empty strings Go fields give.
   */
  private String message;
  private String data;

  @Implementation
  protected static int __New() {
    return 0;
  }

  @Implementation
  protected int getCode() {
    return code;
  }

  @Implementation
  protected String getData() {
    return data;
  }

  @Implementation
  protected String getMessage() {
    return message;
  }

  @Implementation
  protected void setCode(int c) {
    code = c;
  }

  @Implementation
  protected void setData(String d) {
    data = d;
  }

  @Implementation
  protected void setMessage(String m) {
    message = m;
  }
}
