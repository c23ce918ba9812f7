/*
 * Drives camera2 end to end under Robolectric, with a shadow camera that offers chosen parameters
 * and returns a flat-coloured JPEG. Each test starts from mainReady, taps Camera on main, starts
 * camera2 and hands its preview a surface. It then snaps, taps buttons or sends keys, and checks
 * the saved photo, the mail intent or the camera parameters. plainCamera clears the offered
 * parameters before each test, and DeviceCamera.last points at the camera whose parameters were
 * read last, which is how assertions see its settings. Helpers such as tap, start, started, idle
 * and texts come from RallyTest.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

@Config(shadows = CameraTest.DeviceCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class CameraTest extends RallyTest {
	/**
	 * Every fake picture is this one colour, so any pixel far from it must have been drawn by
	 * camera2, such as the stamp.
	 */
	static final int SCENE = Color.rgb(20, 30, 90);

	/** The phone's camera: Robolectric's, offering what a test adds, and giving a real JPEG of the picture size. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * Extra Camera.Parameters text made of key=value pairs joined by semicolons; the empty
		 * string adds nothing.
		 */
		static String offers;
		static DeviceCamera last;
		private boolean offered;

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters p = super.getParameters();
			// Merged only on a camera's first read and placed after the defaults, so the offers
			// apply once per opened camera.
			if (!offered && !offers.isEmpty())
				p.unflatten(p.flatten() + ";" + offers);
			offered = true;
			last = this;
			return p;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// The JPEG has the picture size camera2 set, so a size chosen by camera2 is visible in
			// the saved file.
			Camera.Size size = getParameters().getPictureSize();
			Bitmap scene = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			scene.eraseColor(SCENE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			scene.compress(Bitmap.CompressFormat.JPEG, 95, out);
			// Only the JPEG callback is called, with a null camera; shutter and raw are never
			// used.
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	@Before
	public void plainCamera() {
		DeviceCamera.offers = "";
	}

	/** main with the bonuses, a fix at Alpha and the rally data, showing the Route tab. */
	static main mainReady() {
		main m = mainWithPoints();
		// Rally number 42, a mail address and subject order 1 give the expected subject Alpha -
		// 42.
		main._pointsdb.ExecNonQuery("update tblRallyData set RallyNumber='42', EmailTo='scores@rally.example', EMSubject='1'");
		m._tabhost.setCurrentTab(1);
		return m;
	}

	static camera2 openCamera(main m) {
		tap(m.getWindow().getDecorView(), "Camera");
		return showPreview(start(camera2.class, started(m, "camera2")));
	}

	/** The phone's part: it creates the surface of the preview that camera2 shows. */
	static camera2 showPreview(camera2 c) {
		SurfaceView preview = (SurfaceView) c._pnlpreview.getObject().getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		idle(10);
		return c;
	}

	static File snap(camera2 c) {
		c._btnsnap.getObject().performClick();
		idle(50);
		// Exactly one photo named by digits only must appear after a snap.
		File[] photos = appDir().listFiles((d, n) -> n.matches("\\d+\\.jpg"));
		assertEquals(1, photos.length);
		return photos[0];
	}

	static boolean differs(int a, int b) {
		// Sum of channel differences above 90; SCENE (20,30,90) against white gives 235+225+165 =
		// 625 and differs, while against (30,40,100) it gives 30 and does not, which tolerates
		// JPEG noise.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 90;
	}

	@Test
	public void cameraTabOpensCamera2AndMainStaysOnItsTab() {
		main m = mainReady();
		openCamera(m);
		assertEquals(1, m._tabhost.getCurrentTab());
		assertTrue(DeviceCamera.last.isPreviewing());
	}

	@Test
	public void snapSavesTheTurnedStampedPhotoAndAcceptMailsIt() throws Exception {
		camera2 c = openCamera(mainReady());
		File photo = snap(c);
		byte[] jpeg = java.nio.file.Files.readAllBytes(photo.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(240, saved.getWidth());
		assertEquals(320, saved.getHeight());
		assertTrue(!differs(SCENE, saved.getPixel(10, 10)));
		boolean stamped = false;
		// On the 240x320 photo this scans x from 160 to 219 and y from 245 to 304, a 60 by 60 box
		// near the lower right corner.
		for (int x = saved.getWidth() - 80; x < saved.getWidth() - 20; x++)
			for (int y = saved.getHeight() - 75; y < saved.getHeight() - 15; y++)
				stamped |= differs(SCENE, saved.getPixel(x, y));
		assertTrue("stamp in the lower right corner", stamped);
		assertTrue(texts(c.getWindow().getDecorView()).containsAll(java.util.List.of("Accept", "Retake")));

		tap(c.getWindow().getDecorView(), "Accept");
		Intent mail = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Alpha - 42", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] {"scores@rally.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mail attaches the saved file itself, as a file URI.
		assertEquals(Uri.parse("file://" + photo.getPath()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(c.isFinishing());
	}

	@Test
	public void subjectOrderPutsNameOrNumberFirstOrTheNumberAlone() throws Exception {
		camera2 c = openCamera(mainReady());
		snap(c);
		// EMSubject 1 puts the bonus name first, 2 puts the number first, and 0 leaves the number
		// alone.
		String[][] orders = {{"1", "Alpha - 42"}, {"2", "42 - Alpha"}, {"0", "42"}};
		for (String[] order : orders) {
			main._pointsdb.ExecNonQuery("update tblRallyData set EMSubject='" + order[0] + "'");
			// Calling the Accept handler directly resends the same photo under each subject order
			// without retaking it.
			camera2._btnok_click();
			assertEquals(order[1], shadowOf(c).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}

	@Test
	public void retakeBringsThePreviewBack() {
		camera2 c = openCamera(mainReady());
		snap(c);
		// The camera is already released once a picture is taken, so Retake must open it again.
		assertTrue(DeviceCamera.last.isReleased());
		tap(c.getWindow().getDecorView(), "Retake");
		showPreview(c);
		assertTrue(DeviceCamera.last.isPreviewing());
		assertTrue(c._btnsnap.getObject().isShown());
	}

	@Test
	public void turningThePhoneReleasesThePreviewAndKeepsTheAcceptPanelOfACapture() {
		main m = mainReady();
		tap(m.getWindow().getDecorView(), "Camera");
		ActivityController<camera2> turned = Robolectric.buildActivity(camera2.class, started(m, "camera2")).setup();
		idle(50);
		showPreview(turned.get());
		DeviceCamera first = DeviceCamera.last;
		// Changing the orientation qualifier and recreating the activity mimics turning the phone;
		// the first camera must then be released.
		RuntimeEnvironment.setQualifiers("+land");
		turned.recreate();
		idle(50);
		assertTrue(first.isReleased());
		// A photo taken in landscape must survive the turn back, with Accept still attaching it.
		File photo = snap(showPreview(turned.get()));
		RuntimeEnvironment.setQualifiers("+port");
		turned.recreate();
		idle(50);
		camera2 c = turned.get();
		assertTrue(texts(c.getWindow().getDecorView()).containsAll(java.util.List.of("Accept", "Retake")));
		tap(c.getWindow().getDecorView(), "Accept");
		assertEquals(Uri.parse("file://" + photo.getPath()), shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void volumeKeysZoom() {
		DeviceCamera.offers = "zoom-supported=true;max-zoom=5;zoom=0";
		camera2 c = openCamera(mainReady());
		c.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		c.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Two volume-up presses from zoom 0 give 2, and one volume-down then gives 1, within the
		// offered maximum of 5.
		assertEquals(2, DeviceCamera.last.getParameters().getZoom());
		c.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(1, DeviceCamera.last.getParameters().getZoom());
	}

	@Test
	public void torchAndMacroButtonsSwitchTheModesOffered() {
		DeviceCamera.offers = "focus-mode-values=auto,macro;flash-mode-values=off,on,auto,torch";
		camera2 c = openCamera(mainReady());
		c._tiptorch.getObject().performClick();
		assertEquals("torch", DeviceCamera.last.getParameters().getFlashMode());
		c._tiptorch.getObject().performClick();
		assertEquals("off", DeviceCamera.last.getParameters().getFlashMode());
		// The macro button is shown here because macro focus is offered.
		assertTrue(c._imgmacro.getObject().isShown());
		c._imgmacro.getObject().performClick();
		assertEquals("macro", DeviceCamera.last.getParameters().getFocusMode());
		c._imgmacro.getObject().performClick();
		assertEquals("auto", DeviceCamera.last.getParameters().getFocusMode());
	}

	@Test
	public void torchFallsBackToFlashOnAndWithoutEitherStaysOff() {
		DeviceCamera.offers = "flash-mode-values=off,on;flash-mode=off";
		camera2 c = openCamera(mainReady());
		c._tiptorch.getObject().performClick();
		assertEquals("on", DeviceCamera.last.getParameters().getFlashMode());
		DeviceCamera.offers = "flash-mode-values=off,auto;flash-mode=off";
		// A second camera2 opened from the same main reads the new offers, since they are merged
		// per camera.
		c = openCamera(main.mostCurrent);
		c._tiptorch.getObject().performClick();
		assertEquals("off", DeviceCamera.last.getParameters().getFlashMode());
		// With neither torch nor on offered, the torch flag also stays 0.
		assertEquals(0, camera2._torchon);
	}

	@Test
	public void pictureSizeIsTheFirstThatFits800x480ElseTheLowest() {
		// Sizes are tried in offered order: 1600x1200 and 1280x960 exceed 800x480, so 800x480 is
		// chosen even though 640x480 also fits. In the second list none fits, so the lowest,
		// 1024x768, is used.
		DeviceCamera.offers = "picture-size-values=1600x1200,1280x960,800x480,640x480";
		openCamera(mainReady());
		assertEquals(800, DeviceCamera.last.getParameters().getPictureSize().width);
		assertEquals(480, DeviceCamera.last.getParameters().getPictureSize().height);
		DeviceCamera.offers = "picture-size-values=1280x960,1600x1200,1024x768";
		openCamera(main.mostCurrent);
		assertEquals(1024, DeviceCamera.last.getParameters().getPictureSize().width);
	}
}
