package expo.modules.cobocryptokit;

public final class R {
  private R() {}
}
