/*
 * Wraps an input stream so that reading it decrypts the bytes with a key derived from a pass
 * phrase.
 */
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

class Crypto {
	DES des;

	Crypto(String clave) {
		des = new DES(clave);
	}

	InputStream decrypt(InputStream in) throws Exception {
		return new CipherInputStream(in, des.cifrador(Cipher.DECRYPT_MODE));
	}
}
