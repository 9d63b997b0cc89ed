package com.renlafen.apppersonal804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ElraRen.UploadDownloadPicsAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerDataModel;
import ZalroDor.PostModel;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import crop.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import server.PrsyServer.Item;

// J12-J16: media into a corner, the owner 804 logged in (the token file as LoginUserAsyncTask writes it, the
// singleton as GetInstalledPrsyApplications sets it); camera, gallery, recorder, cutter and viewers answered here.
@RunWith(RobolectricTestRunner.class)
public class CornerMediaTest {

	final List<ActivityController<PersonalCornerzActivity>> opened = new ArrayList<>();
	final File sd = Environment.getExternalStorageDirectory();
	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void up() {
		AppHost.start();
		ReadWriteTokenFile token = new ReadWriteTokenFile(app);
		token.WriteToken("t0k." + Utils.getAppId(app) + "." + app.getPackageName());
		AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();
		sing.userId = token.ReadTokenId();
		sing.isLogin = true;
		sing.isAdmin = Utils.IsAdmin(sing.userId, app);
	}

	@After
	public void down() {
		for (ActivityController<PersonalCornerzActivity> c : opened)
			c.pause().stop().destroy();
		AppHost.stop();
	}

	PersonalCornerzActivity open(String id, String name) {
		ActivityController<PersonalCornerzActivity> c = Robolectric.buildActivity(PersonalCornerzActivity.class,
				Utils.getIntent(app, name, id, "", "804", "#48B2F4", "", PersonalCornerzActivity.class)).setup();
		opened.add(c);
		AppHost.waitFor(() -> c.get().cornercontentlist.getAdapter() != null);
		return c.get();
	}

	// taps a tool of the grid, then (option != 0) that option of the dialog it shows; the intent the app started for a result
	static IntentForResult tool(PersonalCornerzActivity a, int position, int option) {
		((AdapterView<?>) a.findViewById(R.id.bottom_menu_grid)).performItemClick(null, position, 0);
		return pick(a, option);
	}

	static IntentForResult pick(Activity a, int option) {
		if (option != 0)
			ShadowDialog.getLatestDialog().findViewById(option).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static void answer(Activity a, IntentForResult r, Intent data) {
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
	}

	// the app's crop screen, built from the intent the app started: done, and its result handed back
	static void crop(Activity a) {
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, r.intent).setup().get();
		crop.findViewById(R.id.cropedonebtn).performClick();
		shadowOf(a).receiveResult(r.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	static byte[] jpeg(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	File file(String path, byte[] bytes) throws IOException {
		return write(new File(sd, path), bytes);
	}

	static File write(File f, byte[] bytes) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		return f;
	}

	File big(String path, long kb) throws IOException {
		File f = file(path, new byte[0]);
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(kb * 1024);
		}
		return f;
	}

	static byte[] get(String url) throws IOException {
		return new URL(url).openStream().readAllBytes();
	}

	static Bitmap image(String url) throws IOException {
		byte[] b = get(url);
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	static Item uploaded(Predicate<Item> match) {
		Item[] found = new Item[1];
		AppHost.waitFor(() -> (found[0] = AppHost.server.items.stream().filter(match).findFirst().orElse(null)) != null);
		return found[0];
	}

	static Item uploaded(String corner, String type, String text) {
		return uploaded(i -> i.corner_id.equals(corner) && i.type.equals(type) && i.text.equals(text));
	}

	// the corner list's row of that item, once the poll has brought it
	static View row(PersonalCornerzActivity a, Item item) {
		int[] at = new int[1];
		AppHost.waitFor(() -> {
			List<CornerDataModel> list = AppPersonalSingaleton.getInstance().cornerDataList;
			for (at[0] = list.size() - 1; at[0] >= 0 && !list.get(at[0]).post_id.equals(item.post_id); at[0]--)
				;
			return at[0] >= 0;
		});
		ListView l = a.cornercontentlist;
		return l.getAdapter().getView(at[0], null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Bitmap shown(View v, int id) {
		ImageView image = v.findViewById(id);
		AppHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	static void name(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.access_dialog_password)).setText(name);
		d.findViewById(R.id.donebutton).performClick();
	}

	@Test
	public void j12_picture() throws IOException {
		PersonalCornerzActivity a = open("13", "Work Corner");
		Uri gallery = Uri.parse("content://media/external/images/media/7");
		byte[] photo = jpeg(60, 40);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(gallery, () -> new ByteArrayInputStream(photo));
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		IntentForResult r = tool(a, 1, R.id.optionone); // a fresh install: the camera writes into the folder the app made
		assertEquals(Constants.PICK_FROM_CAMERA, r.requestCode);
		Uri output = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), jpeg(30, 50));
		a = opened.get(0).recreate().get(); // recreated while the camera is open
		answer(a, r, null);
		crop(a);
		Item fromCamera = uploaded("13", Constants.UPLOADPIC_CMD, Constants.UPLOADPIC_CMD);
		Bitmap camera = image(fromCamera.url);
		assertEquals(30, camera.getWidth());
		assertEquals(30, camera.getHeight());

		r = tool(a, 1, R.id.optiontwo);
		assertEquals(Constants.PICK_FROM_FILE, r.requestCode);
		answer(a, r, new Intent().setData(gallery));
		crop(a);
		Item fromGallery = uploaded(i -> i.type.equals(Constants.UPLOADPIC_CMD) && !i.post_id.equals(fromCamera.post_id));
		Bitmap square = image(fromGallery.url);
		assertEquals(40, square.getWidth());
		assertEquals(40, square.getHeight());

		Item notCome = new Item();
		notCome.post_id = "61"; notCome.corner_id = "13"; notCome.type = Constants.UPLOADPIC_CMD; notCome.user_id = "805";
		notCome.timestamp = String.valueOf(Long.parseLong(fromGallery.timestamp) + 1); notCome.url = AppHost.server.url() + "files/61.jpg";
		AppHost.server.items.add(notCome);
		assertFalse(row(a, notCome).findViewById(R.id.imagecont).performLongClick()); // no picture yet: nothing to copy
		View row = row(a, fromGallery);
		assertEquals(40, shown(row, R.id.imagecont).getWidth());
		row.findViewById(R.id.imagecont).performLongClick();
		String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied.startsWith(new File(sd, "Ap3ImagesThumb").getPath()));
		byte[] thumb = Files.readAllBytes(new File(copied).toPath());
		assertEquals(40, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getHeight());

		PersonalCornerzActivity music = open("11", "Music Corner");
		View paste = music.findViewById(R.id.pastebtn);
		assertEquals(View.VISIBLE, paste.getVisibility());
		paste.performClick();
		Item pasted = uploaded(i -> i.corner_id.equals("11") && i.type.equals(Constants.UPLOADPIC_CMD));
		assertEquals(40, image(pasted.url).getWidth());

		PostModel post = new PostModel(); // the task built from a post's picture
		post.setPostURI(Uri.fromFile(file("Pictures/tree.jpg", jpeg(20, 20))).toString());
		new UploadDownloadPicsAsyncTask(music, post, "11").execute();
		assertEquals(20, image(uploaded(i -> i.type.equals(Constants.UPLOADPIC_CMD) && i.corner_id.equals("11") && !i.post_id.equals(pasted.post_id)).url).getWidth());
		answer(a, tool(a, 1, R.id.optiontwo), new Intent().setData(gallery));
		StartTest.offline();
		crop(a);
		AppHost.loadingClosedOffline();
	}

	@Test
	public void j13_video() throws IOException {
		PersonalCornerzActivity a = open("13", "Work Corner");
		File clip = file("DCIM/Camera/clip.mp4", new byte[2048]);
		Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 5000000L, frame);
		IntentForResult r = tool(a, 2, R.id.optionone);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, r.intent.getAction());
		answer(a, r, new Intent().setData(Uri.fromFile(clip)));
		Item video = uploaded("13", Constants.UPLOADVID_CMD, Constants.UPLOADVID_CMD);
		assertEquals(2048, get(video.url).length);
		assertEquals(32, image(video.thumbnail).getWidth());
		View row = row(a, video);
		assertEquals(18, shown(row, R.id.videothumbcont).getHeight());
		row.findViewById(R.id.videothumbcont).performClick();
		assertEquals(Uri.parse(video.url), shadowOf(a).getNextStartedActivity().getData());

		File large = big("Movies/long.mp4", 4916);
		r = tool(a, 2, R.id.optiontwo);
		assertEquals(Constants.PICK_VIDEO_FROM_FILE, r.requestCode);
		answer(a, r, new Intent().setData(Uri.fromFile(large)));
		AppHost.waitFor(() -> Constants.FILE_SIZE_LIMIT_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, AppHost.server.items.stream().filter(i -> i.corner_id.equals("13")).count());
		StartTest.offline();
		answer(a, tool(a, 2, R.id.optiontwo), new Intent().setData(Uri.fromFile(clip)));
		AppHost.loadingClosedOffline();
	}

	@Test
	public void j14_audio() throws IOException {
		PersonalCornerzActivity a = open("13", "Work Corner");
		File song = file("Music/song.mp3", new byte[3000]);
		IntentForResult r = tool(a, 3, R.id.optiontwo);
		assertEquals(Constants.PICK_AUDIO_FROM_FILE, r.requestCode);
		answer(a, r, new Intent().setData(Uri.fromFile(song)));
		name("  ");
		assertEquals("File name should not be empty", ShadowToast.getTextOfLatestToast());
		name("Evening Song");
		Item audio = uploaded("13", Constants.UPLOADAUDIO_CMD, Constants.UPLOADAUDIO_CMD);
		assertEquals("Evening Song", audio.caption);
		assertEquals(3000, get(audio.url).length);
		assertEquals("Evening Song", text(row(a, audio), R.id.audiolbl));

		File recording = big("Recordings/rec.amr", 4501);
		r = tool(a, 3, R.id.optionone);
		assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, r.intent.getAction());
		answer(a, r, new Intent().setData(Uri.fromFile(recording)));
		IntentForResult cutter = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Constants.CUT_AUDIO, cutter.requestCode);
		assertEquals("com.apppersonal.AudioCutterActivity", cutter.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(recording), cutter.intent.getData());
		answer(a, cutter, new Intent().setData(Uri.fromFile(file("Recordings/rec_cut.amr", new byte[500]))));
		name("Short Take");
		assertEquals(500, get(uploaded(i -> i.caption.equals("Short Take")).url).length);

		r = tool(a, 3, R.id.optiontwo);
		answer(a, r, new Intent().setData(Uri.fromFile(song)));
		StartTest.offline();
		name("Offline Song");
		AppHost.loadingClosedOffline();
	}

	// tool 4: the PostActivity the app started
	PostActivity post(PersonalCornerzActivity a) {
		IntentForResult r = tool(a, 4, 0);
		assertEquals(Constants.POST, r.requestCode);
		return Robolectric.buildActivity(PostActivity.class, r.intent).setup().get();
	}

	// posts, and hands PostActivity's result back to the corner
	static void send(PersonalCornerzActivity a, PostActivity p, String caption) {
		if (caption != null)
			((EditText) p.findViewById(R.id.postcaption)).setText(caption);
		p.findViewById(R.id.pot_post).performClick();
		assertTrue(p.isFinishing());
		shadowOf(a).receiveResult(new Intent(a, PostActivity.class), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	// the media store's part: the scan the system runs on a camera's file output gives the camera that file's uri
	public static class MediaScan extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void j15_post() throws IOException {
		PersonalCornerzActivity a = open("13", "Work Corner");
		PostActivity p = post(a);
		send(a, p, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());

		p = post(a);
		p.findViewById(R.id.post_image).performClick();
		IntentForResult r = pick(p, R.id.optiontwo);
		assertEquals(Constants.PICK_FROM_FILE, r.requestCode);
		answer(p, r, new Intent().setData(Uri.fromFile(file("Pictures/beach.jpg", jpeg(80, 50)))));
		crop(p);
		send(a, p, "Sunny beach");
		Item photo = uploaded("13", "UPLOADPOST", Constants.UPLOADPOSTPIC_CMD);
		assertEquals("Sunny beach", photo.caption);
		assertEquals(50, image(photo.url).getWidth());

		p = post(a);
		File clip = file("Movies/party.mp4", new byte[1024]);
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 5000000L, Bitmap.createBitmap(48, 27, Bitmap.Config.ARGB_8888));
		p.findViewById(R.id.post_video).performClick();
		r = pick(p, R.id.optiontwo);
		assertEquals(Constants.PICK_VIDEO_FROM_FILE, r.requestCode);
		answer(p, r, new Intent().setData(Uri.fromFile(clip)));
		send(a, p, "Party time");
		Item video = uploaded("13", "UPLOADPOST", Constants.UPLOADPOSTVIDEO_CMD);
		assertEquals("Party time", video.caption);
		assertEquals(1024, get(video.url).length);
		assertEquals(48, image(video.thumbnail).getWidth());
		assertEquals(2, AppHost.server.items.stream().filter(i -> i.corner_id.equals("13")).count());
		assertEquals("Party time", text(row(a, video), R.id.post_video_caption_post));

		// a camera photo on a fresh install, the post screen recreated while the camera is open
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		ActivityController<PostActivity> pc = Robolectric.buildActivity(PostActivity.class, tool(a, 4, 0).intent).setup();
		pc.get().findViewById(R.id.post_image).performClick();
		r = pick(pc.get(), R.id.optionone);
		assertEquals(Constants.PICK_FROM_CAMERA, r.requestCode);
		Files.write(new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), jpeg(30, 50));
		p = pc.recreate().get();
		answer(p, r, null);
		crop(p);
		send(a, p, "Snapshot");
		assertEquals(30, image(uploaded(i -> i.caption.equals("Snapshot")).url).getWidth());

		p = post(a);
		p.findViewById(R.id.post_image).performClick();
		answer(p, pick(p, R.id.optiontwo), new Intent().setData(Uri.fromFile(new File(sd, "Pictures/beach.jpg"))));
		crop(p);
		StartTest.offline();
		send(a, p, "Offline beach");
		AppHost.loadingClosedOffline();
	}

	@Test
	public void j16_attachment() throws IOException {
		byte[] pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();
		File report = file("Documents/report.pdf", pdf);
		file("Documents/notes.txt", "notes".getBytes());
		file("Download/letter.docx", new byte[10]);
		file("Download/song.mp3", new byte[10]);
		Item minutes = new Item();
		minutes.post_id = "60"; minutes.corner_id = "13"; minutes.type = Constants.UPLOADATTACHMENT_CMD; minutes.user_id = "805";
		minutes.timestamp = "1718000000"; minutes.url = AppHost.server.url() + "files/minutes.odt";
		AppHost.server.items.add(minutes);
		File odt = file("Ap3Attachments/minutes.odt", new byte[10]);
		PersonalCornerzActivity a = open("13", "Work Corner");
		row(a, minutes).findViewById(R.id.openimg).performClick();
		assertEquals(Uri.fromFile(odt), shadowOf(a).getNextStartedActivity().getData());
		IntentForResult r = tool(a, 5, 0);
		assertEquals(Constants.ATTACHMENT, r.requestCode);
		FilesActivity files = Robolectric.buildActivity(FilesActivity.class, r.intent).setup().get();
		ListView list = files.findViewById(R.id.userscornerslist);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), R.id.username));
		names.sort(null);
		assertEquals(List.of("letter", "notes", "report"), names);
		int at = 0;
		while (!files.files.get(at).equals(report))
			at++;
		list.performItemClick(null, at, at);
		assertTrue(files.isFinishing());
		shadowOf(a).receiveResult(r.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		name("Quarterly Report");
		Item attachment = uploaded("13", Constants.UPLOADATTACHMENT_CMD, Constants.UPLOADATTACHMENT_CMD);
		assertEquals("Quarterly Report", attachment.caption);

		View row = row(a, attachment);
		assertEquals("Quarterly Report", text(row, R.id.filelbl));
		File local = new File(sd, "Ap3Attachments" + attachment.url.substring(attachment.url.lastIndexOf("/")));
		AppHost.waitFor(local::exists);
		assertEquals(new String(pdf), new String(Files.readAllBytes(local.toPath())));
		row.findViewById(R.id.openimg).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(local), open.getData());
		assertEquals("application/pdf", open.getType());

		r = tool(a, 5, 0);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(files).getResultIntent());
		StartTest.offline();
		name("Offline Report");
		AppHost.loadingClosedOffline();
	}
}
