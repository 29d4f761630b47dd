// Stand-in for the TSS SDK's native library (Go, through gomobile) behind tss.SDKConfig: a
// Robolectric shadow that keeps the Go object's fields in Java.
package tss;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SDKConfig.class, isInAndroidSdk = false)
public class ShadowSDKConfig {
  private boolean cawMode;
  private boolean debug;
  /**
   * Unset, env, txVerifyURL and webSocketURL read null rather than the empty strings Go fields
   * give.
   */
  private String env;
  private String txVerifyURL;
  private boolean ucwMode;
  private String webSocketURL;

  @Implementation
  protected static int __New() {
    return 0;
  }

  @Implementation
  protected boolean getCawMode() {
    return cawMode;
  }

  @Implementation
  protected boolean getDebug() {
    return debug;
  }

  @Implementation
  protected String getEnv() {
    return env;
  }

  @Implementation
  protected String getTxVerifyURL() {
    return txVerifyURL;
  }

  @Implementation
  protected boolean getUcwMode() {
    return ucwMode;
  }

  @Implementation
  protected String getWebSocketURL() {
    return webSocketURL;
  }

  @Implementation
  protected void setCawMode(boolean c) {
    cawMode = c;
  }

  @Implementation
  protected void setDebug(boolean d) {
    debug = d;
  }

  @Implementation
  protected void setEnv(String s) {
    env = s;
  }

  @Implementation
  protected void setTxVerifyURL(String s) {
    txVerifyURL = s;
  }

  @Implementation
  protected void setUcwMode(boolean c) {
    ucwMode = c;
  }

  @Implementation
  protected void setWebSocketURL(String s) {
    webSocketURL = s;
  }
}
