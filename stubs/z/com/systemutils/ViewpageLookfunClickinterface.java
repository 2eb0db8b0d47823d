/* Replacement for the z.com utility library (not to be had): a tap on a picture of the pager. */
package z.com.systemutils;

public interface ViewpageLookfunClickinterface {
	void returnclick(int position);
}
