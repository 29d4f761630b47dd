/*
 * Gives React Native access to files on the device: it writes and reads UTF-8 text, and streams a
 * file to or from a URL over HttpURLConnection. Each public method settles its Promise once. It
 * resolves with null or text, or it rejects through checkStatus for a non-2xx status or through
 * reject for an IOException. The two HTTP methods share connect, which sets the method and the
 * optional headers before any body is sent. They also share checkStatus, which must run before
 * resolve because it may already have rejected.
 */
package com.rensaren;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The CloudStorageLocalFileSystem native module: files on this device, and their download from and
 * upload to a URL. Every rejection carries one of the codes below.
 */
public class CloudStorageLocalFileSystemModule extends NativeCloudStorageLocalFileSystemSpec {
  /**
   * These codes are package-visible, and the tests compare rejections against them.
   * ERR_FILE_NOT_FOUND is used only for NoSuchFileException, and ERR_HTTP marks a status outside
   * 200–299.
   */
  static final String ERR_FILE_NOT_FOUND = "ERR_FILE_NOT_FOUND";
  static final String ERR_HTTP = "ERR_HTTP";
  static final String ERR_IO = "ERR_IO";

  public CloudStorageLocalFileSystemModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  protected Map<String, Object> getTypedExportedConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("temporaryDirectory", getReactApplicationContext().getCacheDir().getAbsolutePath());
    return constants;
  }

  @Override
  public void createFile(String path, String content, Promise promise) {
    try {
      // With no options, Files.write creates the file or truncates an existing one. A missing
      // parent directory also raises NoSuchFileException, so "/a/missing/note.txt" rejects with
      // ERR_FILE_NOT_FOUND.
      Files.write(Paths.get(path), content.getBytes(StandardCharsets.UTF_8));
      promise.resolve(null);
    } catch (IOException e) {
      reject(promise, e, path);
    }
  }

  @Override
  public void readFile(String path, Promise promise) {
    try {
      // The whole file is loaded into memory. Decoding with new String replaces malformed UTF-8
      // sequences instead of failing.
      promise.resolve(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    } catch (IOException e) {
      reject(promise, e, path);
    }
  }

  @Override
  public void downloadFile(String url, String path, @Nullable ReadableMap headers, Promise promise) {
    try {
      final HttpURLConnection connection = connect(url, "GET", headers);
      // The status is checked before the body is read. On a non-2xx status checkStatus has already
      // rejected, so nothing is written and any existing file at path is left as it was.
      if (checkStatus(connection, promise)) {
        try (InputStream body = connection.getInputStream()) {
          // REPLACE_EXISTING lets a download overwrite an earlier copy. Without it, Files.copy
          // would throw FileAlreadyExistsException, which would reach reject as ERR_IO.
          Files.copy(body, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        }
        promise.resolve(null);
      }
    } catch (IOException e) {
      reject(promise, e, path);
    }
  }

  @Override
  public void uploadFile(String url, String path, ReadableMap headers, Promise promise) {
    try {
      // The file is read before connecting, so a missing file rejects with ERR_FILE_NOT_FOUND and
      // no request is made.
      final byte[] content = Files.readAllBytes(Paths.get(path));
      final HttpURLConnection connection = connect(url, "POST", headers);
      connection.setDoOutput(true);
      // A fixed length streams the body with a known Content-Length instead of buffering it, and
      // it must be set before getOutputStream. For an empty file the length is 0.
      connection.setFixedLengthStreamingMode(content.length);
      try (OutputStream body = connection.getOutputStream()) {
        body.write(content);
      }
      if (checkStatus(connection, promise)) {
        promise.resolve(null);
      }
    } catch (IOException e) {
      reject(promise, e, path);
    }
  }

  private static HttpURLConnection connect(String url, String method, @Nullable ReadableMap headers)
      throws IOException {
    final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(method);
    if (headers != null) {
      for (Map.Entry<String, Object> header : headers.toHashMap().entrySet()) {
        // setRequestProperty replaces any earlier value for the same key. String.valueOf turns a
        // null value into the text "null".
        connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
      }
    }
    return connection;
  }

  /** Rejects and returns false when the response's status is outside 2xx. */
  private static boolean checkStatus(HttpURLConnection connection, Promise promise) throws IOException {
    final int status = connection.getResponseCode();
    if (status < 200 || status > 299) {
      promise.reject(ERR_HTTP, connection.getRequestMethod() + " " + connection.getURL() + " answered " + status);
      return false;
    }
    return true;
  }

  private static void reject(Promise promise, IOException e, String path) {
    // The message names path even when the missing item is a parent directory. Other IOExceptions
    // use e.toString(), which includes the exception class name.
    if (e instanceof NoSuchFileException) {
      promise.reject(ERR_FILE_NOT_FOUND, "No such file: " + path, e);
    } else {
      promise.reject(ERR_IO, e.toString(), e);
    }
  }
}
