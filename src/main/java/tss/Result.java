/*
 * Java proxy for a Go-side result holding an integer code and a message; both live in Go and are
 * read and written through native accessors keyed by refnum. The static block forces Tss
 * initialization, which sets up the Go bridge, before any native call here.
 */
package tss;

import go.Seq;

import java.util.Arrays;

/**
 *Result represents result of sdk function call
 */
public final class Result implements Seq.Proxy
{
static { Tss.touch(); }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

/**
 * Wraps an existing Go object by handle; the public constructor instead creates one through __New.
 */
Result(int new_refnum) { refnum = new_refnum; Seq.trackGoRef(refnum, this); }

private static native int __New();

public Result() { this.refnum = __New(); Seq.trackGoRef(this.refnum, this); }

public final native int getCode();

public final native String getMessage();

public final native void setCode(int c);

public final native void setMessage(String m);

    /**
     * Compares values read from Go, so distinct objects with equal code and message are equal; a
     * null message matches only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Result)) {
            return false;
        }
        Result that = (Result)o;
          if (this.getCode() != that.getCode()) {
              return false;
          }
        String thisMessage = this.getMessage();
        String thatMessage = that.getMessage();
        if (thisMessage == null) {
            if (thatMessage != null) {
                return false;
            }
        } else if (!thisMessage.equals(thatMessage)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {  getCode() , getMessage() });
    }

    /**
     * Example: code 0 and message ok give Result{Code:0,Message:ok,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Result").append("{");
          b.append("Code:").append(getCode()).append(",");
          b.append("Message:").append(getMessage()).append(",");
        return b.append("}").toString();
    }

}
