// Stand-in for the ACL camera library (not the vendor's code), over android.hardware.Camera: the
// preview shows on a SurfaceView in the panel given; events <event>_ready and <event>_picturetaken.
// The phone creates the surface (under Robolectric the host calls its holder's surfaceCreated).
package xvs.ACL;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one android.hardware.Camera opened in Initialize; all other methods use it directly, so
 * they need Initialize to have opened it and Release not to have run, save StopPreview, Release
 * and isZoomSupported, which check for a missing camera. Each setter fetches the current
 * Parameters, changes one value and writes them all back.
 */
@SuppressWarnings("deprecation")
public class ACL {
	private BA ba;
	private String eventName;
	private Camera camera;

	/**
	 * Opens the camera; its preview goes on a surface in the panel given, and <event>_ready(success)
	 * follows once that surface exists.
	 */
	public void Initialize(final BA ba, ViewGroup panel, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			ba.setLastException(e);
			BA.handler.post(() -> ready(false));
			return;
		}
		SurfaceView surface = new SurfaceView(ba.context);
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				if (camera == null)
					return;
				try {
					camera.setPreviewDisplay(holder);
					ready(true);
				} catch (IOException e) {
					ba.setLastException(e);
					ready(false);
				}
			}

			/** The picture and preview keep the sizes that the app sets. */
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			/** The app stops the preview and releases the camera itself as it pauses. */
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		panel.addView(surface, new BALayout.LayoutParams(0, 0, panel.getLayoutParams().width, panel.getLayoutParams().height));
	}

	private void ready(boolean success) {
		ba.raiseEvent(this, eventName + "_ready", success);
	}

	private Camera.Parameters parameters() {
		return camera.getParameters();
	}

	public void StartPreview() {
		camera.startPreview();
	}

	public void StopPreview() {
		if (camera != null)
			camera.stopPreview();
	}

	/** Releases the camera; stopping or releasing it again does nothing. */
	public void Release() {
		if (camera != null)
			camera.release();
		camera = null;
	}

	/** Takes a picture; <event>_picturetaken(jpeg) follows on the main thread, as the camera's callbacks do. */
	public void TakePicture() {
		camera.takePicture(null, null, (data, cam) -> BA.handler.post(() -> ba.raiseEvent(ACL.this, eventName + "_picturetaken", (Object) data)));
	}

	public void PictureSize(int width, int height) {
		Camera.Parameters p = parameters();
		p.setPictureSize(width, height);
		camera.setParameters(p);
	}

	public void setQuality(int quality) {
		Camera.Parameters p = parameters();
		p.setJpegQuality(quality);
		camera.setParameters(p);
	}

	private List<Camera.Size> sizes() {
		List<Camera.Size> s = parameters().getSupportedPictureSizes();
		return s == null ? new ArrayList<Camera.Size>() : s;
	}

	/** The number of picture sizes the camera offers. */
	public int getSupportedPictureSize() {
		return sizes().size();
	}

	public int getSupportedPictureSizeWidth(int index) {
		return sizes().get(index).width;
	}

	public int getSupportedPictureSizeHeight(int index) {
		return sizes().get(index).height;
	}

	public List<String> getSupportedFocusMode() {
		return parameters().getSupportedFocusModes();
	}

	public List<String> getSupportedFlashMode() {
		return parameters().getSupportedFlashModes();
	}

	/** The mode by name in any case, for example "AUTO" or "MACRO". */
	public void setFocusMode(String mode) {
		Camera.Parameters p = parameters();
		p.setFocusMode(mode.toLowerCase(BA.cul));
		camera.setParameters(p);
	}

	public String getCurrentFocusMode() {
		return parameters().getFocusMode();
	}

	private void flash(String mode) {
		Camera.Parameters p = parameters();
		p.setFlashMode(mode);
		camera.setParameters(p);
	}

	public void FlashTorch() {
		flash(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void FlashOn() {
		flash(Camera.Parameters.FLASH_MODE_ON);
	}

	public void FlashOff() {
		flash(Camera.Parameters.FLASH_MODE_OFF);
	}

	public void OriLandscape() {
		camera.setDisplayOrientation(0);
	}

	public void OriPortrait() {
		camera.setDisplayOrientation(90);
	}

	public boolean isZoomSupported() {
		return camera != null && parameters().isZoomSupported();
	}

	public void setZoomIn() {
		zoom(1);
	}

	public void setZoomOut() {
		zoom(-1);
	}

	private void zoom(int step) {
		Camera.Parameters p = parameters();
		p.setZoom(Math.max(0, Math.min(p.getMaxZoom(), p.getZoom() + step)));
		camera.setParameters(p);
	}
}
