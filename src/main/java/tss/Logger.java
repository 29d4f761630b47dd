package tss;

public abstract interface Logger 
{
/**
 * Installed through Tss.setLogger. It receives two strings: a level and a message.
 */
public abstract void log(String level, String message) ;
}
