/*
 * Checks file decryption end to end. One test encrypts two temporary files and presses the
 * window's decrypt button while a helper thread selects those files in the open dialog. It then
 * expects the plaintext in place, the ciphertext kept in a renamed copy, and two success messages.
 * The other test expects decrypting unencrypted bytes to raise IOException.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncriptarTest {
	static final String FRASE = "nunca sin mi permiso";

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test(timeout = 30000)
	public void desencriptaLosArchivosElegidos() throws Exception {
		Cipher cifrador = new DES(FRASE).cifrador(Cipher.ENCRYPT_MODE);
		byte[][] planos = { "primer archivo".getBytes(), "segundo archivo, algo mas largo".getBytes() };
		File[] archivos = new File[planos.length];
		byte[][] cifrados = new byte[planos.length][];
		for (int i = 0; i < planos.length; i++) {
			archivos[i] = carpeta.newFile("archivo" + i + ".txt");
			cifrados[i] = cifrador.doFinal(planos[i]);
			Files.write(archivos[i].toPath(), cifrados[i]);
		}

		Encriptar ventana = new Encriptar();
		// Runs beside doClick, polling every 50 ms until a dialog is showing, then selects and
		// approves the files on the event thread.
		new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFiles(archivos);
							chooser.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
		ventana.desencriptar_archivo.doClick();

		for (int i = 0; i < planos.length; i++) {
			assertArrayEquals(planos[i], Files.readAllBytes(archivos[i].toPath()));
			String nombre = archivos[i].getName();
			// Expects exactly one sibling named like archivo0.txt_ followed by digits.
			File[] renombrados = carpeta.getRoot().listFiles((d, n) -> n.matches(nombre + "_\\d+"));
			assertEquals(1, renombrados.length);
			assertArrayEquals(cifrados[i], Files.readAllBytes(renombrados[0].toPath()));
		}
		// Counts messages as split parts minus one: 'a OK b OK c' gives three parts, so 2.
		assertEquals(2, ventana.texto_encriptado.getText().split("DesEncriptando con exito").length - 1);
		ventana.dispose();
	}

	@Test(expected = IOException.class)
	public void unArchivoSinCifrarDaError() throws Exception {
		// Eleven plain bytes are not a whole DES block, so finishing decryption fails and the
		// stream reports it as IOException.
		InputStream in = new Crypto(FRASE).decrypt(new ByteArrayInputStream("texto plano".getBytes()));
		while (in.read(new byte[1024]) != -1) {
		}
	}
}
