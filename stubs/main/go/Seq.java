// Stand-in for gomobile's go.Seq, the runtime that the generated tss classes call. There is no Go
// side here (the TSS SDK's native library is stood in for by Robolectric shadows), so no reference
// crosses a language boundary: loading and reference counting have nothing to do.
package go;

public final class Seq {
  private Seq() {}

  /** The real runtime loads the Go library here; the stand-in has none to load. */
  public static void touch() {}

  /** Counts a Java reference to a Go object; nothing is held on a Go side here. */
  public static void incGoRef(int refnum, Proxy proxy) {}

  /** Ties a Go object's life to its Java wrapper; nothing is held on a Go side here. */
  public static void trackGoRef(int refnum, Proxy proxy) {}

  /** A Java object that wraps a Go object by reference number. */
  public interface Proxy {
    int incRefnum();
  }
}
