/*
 * Runs one capture: sets flag 32 while grabbing, releases the player if flag 64 was raised during
 * the grab, and then either shows an error alert and clears flag 16, or sends a processing message
 * followed by the frame to the listener. The target must be a CaptureForm for the error path.
 */
package unnamed;

class CaptureTask implements Runnable {
	private final ResultListener target;

	CaptureTask(ResultListener target) {
		this.target = target;
	}

	public void run() {

		StateFlags.set(32);
		StateFlags.clear(64);

		final GrayFrame image = new GrayFrame();
		Throwable error = CameraPlayer.grabGrayFrame(image);

		if (StateFlags.isSet(64)) {
			CameraPlayer.releasePlayer();
			StateFlags.clear(64);
		}

		StateFlags.clear(32);

		if (error != null) {
			// Clear the errors
			((CaptureForm) target).clearErrors();

			String msg = error.getMessage();
			if (msg == null) {
				msg = Strings.getInstance().get("msg_camera_error_take");
			}

			if (error instanceof SecurityException) {
				Alerts.showSecurityError(msg, Strings.getInstance().get(
				"text_alert_error"));
			} else {
				Alerts.showError(
						Strings.getInstance().get(
						"msg_camera_error_take"), Strings.getInstance()
						.get("text_alert_error"));
			}
			StateFlags.clear(16);
		} else {
			target.onMessage(new Message(-1, Strings.getInstance().get(
			"text_decode_processing")));
			target.onFrame(image);
		}
	}
}
