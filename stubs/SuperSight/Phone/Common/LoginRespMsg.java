// Replacement for the video-platform client library's SuperSight.Phone.Common.LoginRespMsg (login reply).
package SuperSight.Phone.Common;

public class LoginRespMsg {
	private final boolean success;

	public LoginRespMsg(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
