/*
 * Tests of the audio and video screen through the real wrapper: a returned capture is copied into
 * the folder and listed, select returns its path, delete removes it; a cancelled capture adds
 * nothing.
 */
package visao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.flex.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ACN_ManterAudioVideoTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets a freshly set-up
	 * screen.
	 */
	private final ACN_ManterAudioVideo screen = Robolectric.buildActivity(ACN_ManterAudioVideo.class).setup().get();

	private ListView files() {
		// Runs the tasks queued on the main looper, so a list refresh posted there appears before
		// the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.findViewById(R.id.acn_manter_audio_video_lsv_files);
	}

	// Presses a capture button and answers its request with resultCode and data
	private void capture(int button, String action, int resultCode, Intent data) {
		// The click must start a request for a result with the expected action. That same intent
		// is then answered, which reaches the screen's onActivityResult.
		screen.findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		shadowOf(screen).receiveResult(started.intent, resultCode, data);
	}

	@Test
	public void copiesACaptureListsSelectsAndDeletesIt() throws Exception {
		Uri video = Uri.parse("content://media/external/video/media/5");
		byte[] bytes = {1, 2, 3, 4};
		// The registered stream supplies the four bytes that the screen copies from the returned
		// URI.
		shadowOf(screen.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(bytes));
		capture(R.id.acn_manter_audio_video_btn_video, MediaStore.ACTION_VIDEO_CAPTURE, Activity.RESULT_OK, new Intent().setData(video));
		ListView files = files();
		assertEquals(1, files.getCount());
		File file = (File) files.getItemAtPosition(0);
		assertEquals(new File(screen.getExternalFilesDir(null), "AudioVideo"), file.getParentFile());
		// The file name is "video_", then 8 digits, an underscore, 6 digits and ".mp4".
		assertTrue(file.getName(), file.getName().matches("video_\\d{8}_\\d{6}\\.mp4"));
		assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
		assertEquals(R.drawable.png_tipoarq_video, shadowOf(((android.widget.ImageView) files.getChildAt(0)
				.findViewById(R.id.ACN_ManterAudioVideo_Arquivo_imvFoto)).getDrawable()).getCreatedFromResId());
		assertEquals(file.getName(), ((TextView) files.getChildAt(0).findViewById(R.id.ACN_ManterAudioVideo_Arquivo_txvNomeArquivo)).getText());

		// A long click opens the item dialog; item 1 deletes both the file and its row.
		files.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(file.exists());
		assertEquals(0, files().getCount());

		Uri audio = Uri.parse("content://media/external/audio/media/6");
		shadowOf(screen.getContentResolver()).registerInputStream(audio, new ByteArrayInputStream(bytes));
		capture(R.id.acn_manter_audio_video_btn_audio, MediaStore.Audio.Media.RECORD_SOUND_ACTION, Activity.RESULT_OK, new Intent().setData(audio));
		files().getChildAt(0).performLongClick();
		// Item 0 selects the file: the screen finishes with RESULT_OK and puts the file path in
		// the "arquivo" extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The list still shows the audio file after finishing, so its path can be compared with
		// the extra.
		assertEquals(((File) files().getItemAtPosition(0)).getPath(), shadowOf(screen).getResultIntent().getStringExtra("arquivo"));
	}

	@Test
	public void aCancelledCaptureAddsNothing() {
		// A device without a sound recorder app answers the audio button with a Toast
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		screen.findViewById(R.id.acn_manter_audio_video_btn_audio).performClick();
		assertEquals("Não há aplicativo para a captura.", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// A cancelled photo capture returns no data, and no file is added.
		capture(R.id.acn_manter_audio_video_btn_foto, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);
		assertEquals(0, files().getCount());
		// The empty-list text is visible when there are no files.
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.acn_manter_audio_video_txv_lista_vazia).getVisibility());
	}
}
