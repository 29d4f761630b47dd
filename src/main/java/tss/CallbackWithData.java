package tss;

public abstract interface CallbackWithData 
{
/**
 * Used by the Tss listing calls to report a data string with the code and message.
 */
public abstract void callback(int code, String message, String data) ;
}
