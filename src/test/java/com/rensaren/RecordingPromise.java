/*
 * Implements React Native's Promise for tests. Every reject overload funnels into the
 * four-argument form, which stores the code and message, and every settlement goes through settle,
 * which sets settled and then runs the listener. The fields are public so tests can read them
 * right after a call returns.
 */
package com.rensaren;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** A React Native Promise that keeps what it is settled with and hands it to an optional listener. */
public class RecordingPromise implements Promise {
  public boolean settled;
  public Object value;
  public String code;
  public String message;
  private final Runnable onSettled;

  public RecordingPromise() {
    this(() -> {});
  }

  public RecordingPromise(Runnable onSettled) {
    this.onSettled = onSettled;
  }

  @Override
  public void resolve(Object value) {
    this.value = value;
    settle();
  }

  @Override
  public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
    this.code = code;
    // A null message falls back to the throwable's message, so reject(code, e) still leaves
    // readable text. With neither, message stays null.
    this.message = message != null ? message : throwable != null ? throwable.getMessage() : null;
    settle();
  }

  private void settle() {
    settled = true;
    // The listener runs after the fields are set, so it can read code, message or value;
    // ModuleHost prints from them.
    onSettled.run();
  }

  @Override
  public void reject(String code, String message) {
    reject(code, message, null, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    reject(code, null, throwable, null);
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    reject(code, message, throwable, null);
  }

  @Override
  public void reject(Throwable throwable) {
    reject(null, null, throwable, null);
  }

  @Override
  public void reject(Throwable throwable, WritableMap userInfo) {
    reject(null, null, throwable, userInfo);
  }

  @Override
  public void reject(String code, WritableMap userInfo) {
    reject(code, null, null, userInfo);
  }

  @Override
  public void reject(String code, Throwable throwable, WritableMap userInfo) {
    reject(code, null, throwable, userInfo);
  }

  @Override
  public void reject(String code, String message, WritableMap userInfo) {
    reject(code, message, null, userInfo);
  }

  @Override
  public void reject(String message) {
    reject(null, message, null, null);
  }
}
