package expo.modules.coboucw;

public final class R {
  private R() {}
}
