package tss;

public abstract interface Logger 
{
/**
 * Installed through Tss.setLogger. It receives two strings: a tag and a message.
 */
public abstract void log(String tag, String message) ;
}
