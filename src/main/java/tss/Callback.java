/*
 * Receives a code and message; Tss.close and Tss.open take one.
 */
package tss;

public abstract interface Callback 
{
public abstract void callback(int code, String message) ;
}
