// Replacement for the video-platform client library's SuperSight.Phone.Common.Node (one child of the server's tree).
package SuperSight.Phone.Common;

public class Node {
	private final String name;

	public Node(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
