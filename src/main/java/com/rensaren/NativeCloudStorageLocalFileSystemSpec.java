/*
 * Base for a React Native module exposing four file operations that report through a Promise, with
 * concrete subclasses supplying the operations and a constants map. getConstants wraps the
 * subclass map and, in debug or internal builds only, throws unless its key set matches the
 * declared set exactly; release builds return the map unchecked.
 */
package com.rensaren;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Spec for the CloudStorageLocalFileSystem native module; subclasses provide the file operations
 * and the exported constants.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class NativeCloudStorageLocalFileSystemSpec extends ReactContextBaseJavaModule
    implements TurboModule {
  // Returned by getName, so JavaScript finds the module under this string.
  public static final String NAME = "CloudStorageLocalFileSystem";

  public NativeCloudStorageLocalFileSystemSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @Nullable
  @Override
  public final Map<String, Object> getConstants() {
    final Map<String, Object> constants = getTypedExportedConstants();
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
      // The declared keys: only temporaryDirectory.
      final Set flowConstantsKeys = new HashSet<>(Arrays.asList(
          "temporaryDirectory"
      ));
      // Empty, so it removes nothing below; only the declared set filters.
      final Set typedConstantsKeys = new HashSet<>();
      // Every exported constant must be declared in the spec
      final Set missingTypedExportedConstantKeys = new HashSet<>(constants.keySet());
      // Example: a map with temporaryDirectory and size leaves {size}, which makes the next check
      // throw.
      missingTypedExportedConstantKeys.removeAll(flowConstantsKeys);
      missingTypedExportedConstantKeys.removeAll(typedConstantsKeys);
      if (!missingTypedExportedConstantKeys.isEmpty()) {
        throw new IllegalStateException(String.format(
                "Native Module Flow doesn't declare constants: %s",
                missingTypedExportedConstantKeys
        ));
      }
      // Every constant declared in the spec must be exported
      flowConstantsKeys.removeAll(constants.keySet());
      // Example: an empty map leaves {temporaryDirectory} here, so this throws.
      if (!flowConstantsKeys.isEmpty()) {
        throw new IllegalStateException(String.format(
            "Native Module doesn't fill in constants: %s",
            flowConstantsKeys
        ));
      }
    }
    return constants;
  }

  // Must hold exactly the declared keys, or getConstants throws in debug and internal builds.
  protected abstract Map<String, Object> getTypedExportedConstants();

  // The outcome goes to the promise; nothing is returned.
  @ReactMethod
  public abstract void createFile(String path, String content, Promise promise);

  @ReactMethod
  public abstract void readFile(String path, Promise promise);

  // Only this call marks headers as possibly null.
  @ReactMethod
  public abstract void downloadFile(String url, String path, @Nullable ReadableMap headers, Promise promise);

  @ReactMethod
  public abstract void uploadFile(String url, String path, ReadableMap headers, Promise promise);
}
