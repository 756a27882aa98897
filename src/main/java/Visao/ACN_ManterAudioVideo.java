/*
 * Managed side of the audio and video screen (visao.ACN_ManterAudioVideo): lists the files of the
 * AudioVideo folder with an icon by kind; the photo, video and audio buttons start the capture
 * intents, and OnActivityResult copies what a capture returns into the folder. The context menu of
 * a file selects it (the screen ends with RESULT_OK and its path in the "arquivo" extra) or
 * deletes it. The other callbacks are the base's.
 */
package Visao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.flex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import mono.android.Runtime;

/**
 * Request codes 1 to 3 let OnActivityResult pick the file name pattern; menu ids 1 and 2 are told
 * apart from other menu items, which go to the base.
 */
public class ACN_ManterAudioVideo {
	static final int PEDIDO_FOTO = 1;
	static final int PEDIDO_VIDEO = 2;
	static final int PEDIDO_AUDIO = 3;
	static final int MENU_SELECIONAR = 1;
	static final int MENU_EXCLUIR = 2;

	private final visao.ACN_ManterAudioVideo activity;
	/**
	 * The app's external files folder plus AudioVideo; listing, saving captures and deleting all
	 * work on files within it.
	 */
	private File pasta;
	private ListView lista;

	public ACN_ManterAudioVideo(visao.ACN_ManterAudioVideo activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle bundle) {
		Runtime.base(activity, bundle);
		activity.setContentView(R.layout.lan_acn_manteraudiovideo);
		pasta = new File(activity.getExternalFilesDir(null), "AudioVideo");
		// Created on each start if absent, so listFiles has a folder to read.
		pasta.mkdirs();
		lista = activity.findViewById(R.id.acn_manter_audio_video_lsv_files);
		// The empty view is shown in place of the list when the folder has no files.
		lista.setEmptyView(activity.findViewById(R.id.acn_manter_audio_video_txv_lista_vazia));
		// Registering the list makes a long press on a row open the menu built in
		// OnCreateContextMenu.
		activity.registerForContextMenu(lista);
		activity.findViewById(R.id.acn_manter_audio_video_btn_foto).setOnClickListener(
				v -> Capturar(MediaStore.ACTION_IMAGE_CAPTURE, PEDIDO_FOTO));
		activity.findViewById(R.id.acn_manter_audio_video_btn_video).setOnClickListener(
				v -> Capturar(MediaStore.ACTION_VIDEO_CAPTURE, PEDIDO_VIDEO));
		activity.findViewById(R.id.acn_manter_audio_video_btn_audio).setOnClickListener(
				v -> Capturar(MediaStore.Audio.Media.RECORD_SOUND_ACTION, PEDIDO_AUDIO));
		Listar();
	}

	// A device may have no app for the capture asked for
	private void Capturar(String acao, int pedido) {
		try {
			// The request code comes back in OnActivityResult and there chooses the file name
			// pattern.
			activity.startActivityForResult(new Intent(acao), pedido);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Não há aplicativo para a captura.", Toast.LENGTH_SHORT).show();
		}
	}

	private void Listar() {
		File[] arquivos = pasta.listFiles();
		// File compares by path, so files in one folder sort by name: names such as foto_ followed
		// by the yyyyMMdd_HHmmss stamp group by kind, then run in time order.
		Arrays.sort(arquivos);
		lista.setAdapter(new ArrayAdapter<File>(activity, R.layout.lan_acn_manteraudiovideo_arquivo, arquivos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one and inflates a new one otherwise.
				View linha = convertView != null ? convertView
						: activity.getLayoutInflater().inflate(R.layout.lan_acn_manteraudiovideo_arquivo, parent, false);
				// The icon depends on the extension: .jpg shows image, .mp4 shows video, and
				// anything else, e.g. audio_x.3gp, shows sound.
				String nome = getItem(position).getName();
				((TextView) linha.findViewById(R.id.ACN_ManterAudioVideo_Arquivo_txvNomeArquivo)).setText(nome);
				((ImageView) linha.findViewById(R.id.ACN_ManterAudioVideo_Arquivo_imvFoto)).setImageResource(
						nome.endsWith(".jpg") ? R.drawable.png_tipoarq_imagem
								: nome.endsWith(".mp4") ? R.drawable.png_tipoarq_video : R.drawable.png_tipoarq_som);
				return linha;
			}
		});
	}

	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		// The base handles the result first; saving follows only for a successful capture.
		Runtime.base(activity, requestCode, resultCode, data);
		// Cancelled captures and results with no intent save nothing and leave the list as it is.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// Any request code other than 1 or 2 is taken as audio and gets the .3gp name.
		String tipo = requestCode == PEDIDO_FOTO ? "foto_%s.jpg" : requestCode == PEDIDO_VIDEO ? "video_%s.mp4" : "audio_%s.3gp";
		// The pattern is filled with the local time to the second, e.g. a photo at 14:05:09
		// becomes foto_<yyyyMMdd>_140509.jpg; two captures of one kind in the same second get the
		// same name.
		File arquivo = new File(pasta, String.format(tipo, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())));
		try {
			// A returned content Uri is copied byte for byte through the content resolver,
			// replacing any file of the same name.
			if (data.getData() != null) {
				try (InputStream conteudo = activity.getContentResolver().openInputStream(data.getData())) {
					Files.copy(conteudo, arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} else if (data.getParcelableExtra("data") instanceof Bitmap) {
				// A camera asked for no output file returns only a small picture
				try (OutputStream saida = new FileOutputStream(arquivo)) {
					((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, saida);
				}
			} else {
				// With neither a Uri nor a bitmap nothing was written, so the list is not rebuilt.
				return;
			}
		} catch (IOException e) {
			// The error text is shown, and the listing below still runs.
			Toast.makeText(activity, "Erro: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Rebuilding the adapter shows the new file in its sorted place.
		Listar();
	}

	public void OnCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Both items act on the row that was long-pressed; OnContextItemSelected reads its
		// position from the menu info.
		menu.add(Menu.NONE, MENU_SELECIONAR, Menu.NONE, R.string.strn_selecionar);
		menu.add(Menu.NONE, MENU_EXCLUIR, Menu.NONE, R.string.strn_btn_excluir);
	}

	public boolean OnContextItemSelected(MenuItem item) {
		// Ids from other menus go to the base, so their items keep working.
		if (item.getItemId() != MENU_SELECIONAR && item.getItemId() != MENU_EXCLUIR) {
			return (Boolean) Runtime.base(activity, item);
		}
		// The position of the pressed row maps to the File held by the current adapter.
		File arquivo = (File) lista.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		if (item.getItemId() == MENU_SELECIONAR) {
			// ACN_Mensagem reads this extra as an attachment path.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("arquivo", arquivo.getPath()));
			activity.finish();
		} else {
			// Relisting after the delete drops the row from the list.
			arquivo.delete();
			Listar();
		}
		return true;
	}
}
