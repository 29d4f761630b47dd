package tss;

import go.Seq;

/**
 *Native bindings to the TSS SDK
 */
public abstract class Tss
{
static { Seq.touch(); _init(); }

/**
 * Runs from the static block after Seq.touch, so the Go runtime is set up before any binding is
 * used.
 */
private static native void _init();

private Tss() {} // uninstantiable

/**
 * Deliberately empty. Calling it forces this class to load and run its static initializer. Result,
 * ResultWithData and SDKConfig call it from their own static blocks.
 */
public static void touch() {}
//sdk apis

public static native Result approveKeyShareSignRequests(String accessToken, String statementData);

public static native Result approveTSSRequests(String accessToken, String statementData);

public static native Result approveTransactions(String accessToken, String statementData);

public static native Result approveTransactionsWithAuthValidator(String accessToken, String statementData, String authValidator);

public static native Result approveTransactionsWithBizData(String accessToken, String statementData, String statementSignature);

public static native ResultWithData buildStatementMessage(String statementData);

/**
 * Returns nothing, so callers get no status from this call.
 */
public static native void cleanRecoveryKeyShares();

/**
 * Reports its outcome only through callback, never through a return value.
 */
public static native void close(String coupling, Callback callback);

public static native ResultWithData exportRecoveryKeyShares(String privKeyGroupId, String exportKey, String targetPath);

public static native ResultWithData exportSecrets(String storeKey, String path);

/**
 * Paged listing. nextToken and limit select the page, and results arrive through callback rather
 * than a return value.
 */
public static native void getKeyShareSignRequests(String coupling, String nextToken, int limit, CallbackWithData callback);

public static native ResultWithData getSDKInfo();

public static native ResultWithData getTSSKeyShareGroups(String ecdsaHexType, String keyType);

public static native ResultWithData getTSSNodeID(String coupling);

public static native void getTSSRequests(String coupling, String nextToken, int limit, CallbackWithData callback);

public static native void getTransactions(String coupling, String nextToken, int limit, CallbackWithData callback);

public static native Result importRecoveryKeyShare(String privKeyGroupId, String importKey, String aesKey);

public static native ResultWithData importRecoveryKeyShareToMigrate(String privKeyGroupId, String importKey, String aesKey);

public static native ResultWithData importSecrets(String storeKey, String path, String pubKeyGroupId, String password);

public static native void initializeSecrets(String storeKey, String nextToken, CallbackWithData callback);

/**
 * Takes a limit but no nextToken, unlike the get calls above.
 */
public static native void listPendingKeyShareSignRequests(String coupling, int limit, CallbackWithData callback);

public static native void listPendingTSSRequests(String coupling, int limit, CallbackWithData callback);

public static native void listPendingTransactions(String coupling, int limit, CallbackWithData callback);

public static native ResultWithData listTSSKeyShareGroups(String keyType);

/**
 * Returns a ResultWithData directly and also takes a Callback. A caller may need to handle both.
 */
public static native ResultWithData open(SDKConfig config, String coupling, String storeKey, Callback callback);

public static native ResultWithData openPublic(String accessToken);

public static native ResultWithData recoverPrivateKeys(String keyshare, String password);

public static native Result rejectKeyShareSignRequests(String accessToken, String statementData, String applicantMessage);

public static native Result rejectTSSRequests(String accessToken, String statementData, String applicantMessage);

public static native Result rejectTransactions(String accessToken, String statementData, String applicantMessage);

/**
 * The Logger passed here is what Go calls to emit its log lines.
 */
public static native void setLogger(Logger l);

public static native ResultWithData signWithKeyShare(String keyshare, String password, String signerInfo);
/**
 * Wraps a Logger that lives on the Go side so Java code can call it. Its refnum is tracked like
 * the other proxies.
 */
private static final class proxyLogger implements Seq.Proxy, Logger {
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

proxyLogger(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

/**
 * The parameter names differ from Logger's tag and message, but the positions match.
 */
public native void log(String msg, String detail);
}
/**
 * Go-side CallbackWithData exposed to Java. Calls are forwarded through refnum.
 */
private static final class proxyCallbackWithData implements Seq.Proxy, CallbackWithData {
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

proxyCallbackWithData(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

public native void callback(int code, String message, String data);
}
/**
 * Go-side Callback exposed to Java. Its lifetime is tracked by refnum, as with the other proxies.
 */
private static final class proxyCallback implements Seq.Proxy, Callback {
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

proxyCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

public native void callback(int code, String message);
}
}
