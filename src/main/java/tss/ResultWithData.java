/*
 * Java proxy for a Go-side result holding a code, a message and a data string, returned by the Tss
 * calls that yield data. Fields live only in Go: every getter and setter is a native call keyed by
 * refnum, and the static block forces Tss initialization before any of them.
 */
package tss;

import go.Seq;

import java.util.Arrays;

/**
 *ResultWithData represents result with string data of sdk function call
 */
public final class ResultWithData implements Seq.Proxy
{
static { Tss.touch(); }

    /**
     * Handle of the Go object; each constructor registers it with Seq.trackGoRef, and incRefnum
     * adds a Go reference before handing it out.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

ResultWithData(int new_refnum) { refnum = new_refnum; Seq.trackGoRef(refnum, this); }

private static native int __New();

public ResultWithData() { this.refnum = __New(); Seq.trackGoRef(this.refnum, this); }

public final native int getCode();

public final native String getData();

public final native String getMessage();

public final native void setCode(int c);

public final native void setData(String d);

public final native void setMessage(String m);

    /**
     * Checks code, then message, then data; two nulls count as equal, one null against a value as
     * unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ResultWithData)) {
            return false;
        }
        ResultWithData that = (ResultWithData)o;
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
        String thisData = this.getData();
        String thatData = that.getData();
        if (thisData == null) {
            if (thatData != null) {
                return false;
            }
        } else if (!thisData.equals(thatData)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {  getCode() , getMessage() , getData() });
    }

    /**
     * Example: code 1, message err and null data give
     * ResultWithData{Code:1,Message:err,Data:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ResultWithData").append("{");
          b.append("Code:").append(getCode()).append(",");
          b.append("Message:").append(getMessage()).append(",");
          b.append("Data:").append(getData()).append(",");
        return b.append("}").toString();
    }

}
