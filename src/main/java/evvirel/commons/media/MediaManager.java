package evvirel.commons.media;

import android.hardware.Camera;
import android.view.Surface;
import android.view.Window;

import java.util.List;

/**
 * Camera helpers: which camera faces back, how to turn its preview to the screen, which preview size to
 * ask for.
 */
public final class MediaManager {

	private MediaManager() {
	}

	/**
	 * The id of the first camera facing back, or 0 when none says so.
	 */
	public static int getCameraBackId() {
		// One CameraInfo is reused, refilled by each call in the loop.
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return i;
			}
		}
		// This is also 0 when there are no cameras at all, so the returned id may not open.
		return 0;
	}

	/**
	 * The degrees to pass to Camera.setDisplayOrientation so the preview stands upright in the window.
	 */
	public static int getCameraDisplayOrientation(Window window, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (window.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front cameras are mirrored, so the angle is reversed. Example: orientation 270 at
			// rotation 90 gives (360 - 0) % 360 = 0.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Example: a back camera with orientation 90 at rotation 270 gives (90 - 270 + 360) % 360
		// = 180.
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * The supported preview size whose pixel count is nearest to the given one.
	 */
	public static Camera.Size getCameraPreviewSize(Camera camera, int pixels) {
		List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			// On a tie the earlier size is kept. The result is null when the camera lists no
			// sizes.
			if (best == null || Math.abs(size.width * size.height - pixels) < Math.abs(best.width * best.height - pixels)) {
				best = size;
			}
		}
		return best;
	}
}
