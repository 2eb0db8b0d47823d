// Replacement for the video-platform client library's SuperSight.Phone.Common.Node (one child of the server's tree).
package SuperSight.Phone.Common;

public class Node {
}
