// Replacement for the video-platform client library's SuperSight.Phone.Common.GetChildsRespMsg (child-list reply).
package SuperSight.Phone.Common;

import java.util.ArrayList;
import java.util.List;

public class GetChildsRespMsg {
	private final ArrayList<Node> nodes = new ArrayList<Node>();

	/** The children, as an ArrayList (callers cast to it). */
	public List<Node> getNodes() {
		return nodes;
	}
}
