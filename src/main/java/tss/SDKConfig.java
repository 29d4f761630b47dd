/*
 * Java proxy for the Go-side configuration passed to Tss.open: three strings (environment,
 * WebSocket URL, transaction verify URL) and three flags (UCW mode, CAW mode, debug). Nothing is
 * cached in Java; each accessor is a native call on the object named by refnum, so a config built
 * with the public constructor and filled through setters carries its values to Go when open
 * receives it. The static block forces Tss initialization first.
 */
package tss;

import go.Seq;

import java.util.Arrays;

/**
 *SDKConfig holds the configuration passed to Tss.open
 */
public final class SDKConfig implements Seq.Proxy
{
static { Tss.touch(); }

    /**
     * Handle to the Go object, registered with Seq in both constructors.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

/**
 * Wraps an existing Go object by handle; the public constructor below allocates a new one through
 * __New.
 */
SDKConfig(int new_refnum) { refnum = new_refnum; Seq.trackGoRef(refnum, this); }

private static native int __New();

public SDKConfig() { this.refnum = __New(); Seq.trackGoRef(this.refnum, this); }

public final native boolean getCawMode();

public final native boolean getDebug();

public final native String getEnv();

public final native String getTxVerifyURL();

public final native boolean getUcwMode();

public final native String getWebSocketURL();

/**
 * Setters write straight into the Go object; there is no Java copy to fall out of step.
 */
public final native void setCawMode(boolean c);

public final native void setDebug(boolean d);

public final native void setEnv(String s);

public final native void setTxVerifyURL(String s);

public final native void setUcwMode(boolean c);

public final native void setWebSocketURL(String s);

    /**
     * Compares all six fields by value: the three strings null-aware, then the three flags.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SDKConfig)) {
            return false;
        }
        SDKConfig that = (SDKConfig)o;
          String thisEnv = this.getEnv();
          String thatEnv = that.getEnv();
          if (thisEnv == null) {
              if (thatEnv != null) {
                  return false;
              }
          } else if (!thisEnv.equals(thatEnv)) {
              return false;
          }
          String thisWebSocketURL = this.getWebSocketURL();
          String thatWebSocketURL = that.getWebSocketURL();
          if (thisWebSocketURL == null) {
              if (thatWebSocketURL != null) {
                  return false;
              }
          } else if (!thisWebSocketURL.equals(thatWebSocketURL)) {
              return false;
          }
          String thisTxVerifyURL = this.getTxVerifyURL();
          String thatTxVerifyURL = that.getTxVerifyURL();
          if (thisTxVerifyURL == null) {
              if (thatTxVerifyURL != null) {
                  return false;
              }
          } else if (!thisTxVerifyURL.equals(thatTxVerifyURL)) {
              return false;
          }
          if (this.getUcwMode() != that.getUcwMode()) {
              return false;
          }
          if (this.getCawMode() != that.getCawMode()) {
              return false;
          }
          if (this.getDebug() != that.getDebug()) {
              return false;
          }
        return true;
    }

    @Override public int hashCode() {
        // Hashes the same six fields as equals, with the flags boxed to Boolean, keeping the two
        // consistent.
        return Arrays.hashCode(new Object[] {  getEnv() , getWebSocketURL() , getTxVerifyURL() , getUcwMode() , getCawMode() , getDebug() });
    }

    /**
     * Each field is followed by a comma, the last one included, before the closing brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SDKConfig").append("{");
          b.append("Env:").append(getEnv()).append(",");
          b.append("WebSocketURL:").append(getWebSocketURL()).append(",");
          b.append("TxVerifyURL:").append(getTxVerifyURL()).append(",");
          b.append("UcwMode:").append(getUcwMode()).append(",");
          b.append("CawMode:").append(getCawMode()).append(",");
          b.append("Debug:").append(getDebug()).append(",");
        return b.append("}").toString();
    }

}
