/* Replacement for the z.com utility library (not to be had): a callback with a text. */
package z.com.systemutils.Thread;

public interface CompleteFuncData {
	void success(String output);
}
