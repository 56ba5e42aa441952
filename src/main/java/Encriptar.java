/*
 * Shows a Swing window whose button decrypts files the user picks. Each chosen file is renamed
 * with a random numeric suffix, and the decrypted bytes are written to a new file at the original
 * path. Progress is appended to a text area. The first exception stops the batch and is shown in a
 * dialog, after the current file's rename is undone.
 */
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class Encriptar extends JFrame implements ActionListener {
	DES clase_encript = new DES("nemo");
	JLabel etiqueta = new JLabel("  << by nemo [oct/2012] >>");
	JTextArea texto_desencriptado = new JTextArea(" ");
	JScrollPane scroll_desencript = new JScrollPane(texto_desencriptado,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JTextArea texto_encriptado = new JTextArea(" ");
	JScrollPane scroll_encript = new JScrollPane(texto_encriptado,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JButton desencriptar_archivo = new JButton("Desencriptar Archivos");

	Encriptar() {
		// Zero rows and one column stack the three added components vertically at equal heights.
		setLayout(new GridLayout(0, 1));
		this.add(scroll_encript);
		this.add(desencriptar_archivo);
		this.add(etiqueta);

		desencriptar_archivo.addActionListener(this);
		// Closing the window ends the whole JVM.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				System.exit(0);
			}
		});

		this.setTitle("DesEncriptador de archivos IT Txartela");
		Image icon = new ImageIcon(this.getClass().getResource("icon.png"))
				.getImage();
		this.setIconImage(icon);
		this.setSize(500, 350);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == desencriptar_archivo) {
			try {

				// This starts a separate thread that only calls validate() on this frame.
				Runnable runnable = new ValidateThread();
				Thread thread = new Thread(runnable);
				thread.start();

				texto_encriptado.setText("");
				// One Crypto instance decrypts every file in this batch.
				Crypto crypto = new Crypto("nunca sin mi permiso");

				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(true);
				int choosen = chooser.showOpenDialog(this);
				if (choosen == JFileChooser.APPROVE_OPTION) {

					File fenc[] = chooser.getSelectedFiles();

					for (int i = 0; i < fenc.length; i++) {

						Date fecha = new Date();
						texto_encriptado.append("Fecha: " + fecha.toString()
								+ "\n");
						texto_encriptado.append("Procesando: "
								+ fenc[i].getName() + "\n");

						// The suffix ranges from 1 to 10000: a random value of 0.42315 gives
						// 4231.5 + 1, which truncates to 4232, so report.txt becomes
						// report.txt_4232.
						int alea = (int) (Math.random() * 10000 + 1);

						File fenca = new File(fenc[i] + "_" + alea); // archivo
																		// renombrado
						File fdec = fenc[i]; // archivo original

						// el original se renombra y el descifrado se escribe con su nombre
						if (!fenc[i].renameTo(fenca))
							throw new IOException("No se pudo renombrar " + fdec);
						texto_encriptado.append("Archivo encriptado: " + fenca
								+ "\n");
						texto_encriptado.append("Archivo desencriptado: "
								+ fdec + "\n");

						// Append mode only matters if something already exists at the original
						// path, which normally is free after the rename.
						try (FileInputStream inFile = new FileInputStream(fenca);
								InputStream in = crypto.decrypt(inFile);
								FileOutputStream outFile = new FileOutputStream(fdec,
										true)) {
							texto_encriptado.append("DesEncriptando...\n");
							int len;
							byte[] buf = new byte[1024];
							// The loop ends when read returns -1 at end of stream.
							while ((len = in.read(buf)) > 0) {
								outFile.write(buf, 0, len);
							}
							texto_encriptado.append("DesEncriptando con exito\n");
						} catch (Exception e) {
							// si falla, se borra lo escrito y el original recupera su nombre
							fdec.delete();
							fenca.renameTo(fdec);
							// Rethrowing skips the remaining files, while files finished earlier
							// keep their new state.
							throw e;
						}
						
						fenca = null;
						fdec = null;
					}
					// Returning here leaves the outer catch unused on success.
					return;
				}

			} catch (Exception e) {
				JOptionPane
						.showMessageDialog(this, "Error: " + e.getMessage());
			}
		}
	}

	class ValidateThread implements Runnable {
		public void run() {

			Encriptar.this.validate();
		}
	}

	public static void main(String[] args) {
		new Encriptar();
	}
}
