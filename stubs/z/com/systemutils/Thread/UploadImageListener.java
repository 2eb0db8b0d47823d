/* Replacement for the z.com utility library (not to be had): the reply of an upload. */
package z.com.systemutils.Thread;

public interface UploadImageListener {
	void uploadImageSuccess(String result);
}
