/*
 * Builds DES ciphers from a pass phrase, deriving the key through the password-based MD5 scheme.
 */
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

// cifrado DES con clave derivada de la frase (PBEWithMD5AndDES)
class DES {
	static final String ALGORITMO = "PBEWithMD5AndDES";
	static final byte[] SAL = { 0x4e, 0x65, 0x6d, 0x6f, 0x32, 0x30, 0x31, 0x32 };
	char[] clave;

	DES(String clave) {
		this.clave = clave.toCharArray();
	}

	Cipher cifrador(int modo) throws Exception {
		Cipher cifrador = Cipher.getInstance(ALGORITMO);
		// The fixed salt and 20 iterations make any two ciphers built from the same phrase match
		// across modes.
		cifrador.init(modo, SecretKeyFactory.getInstance(ALGORITMO)
				.generateSecret(new PBEKeySpec(clave)),
				new PBEParameterSpec(SAL, 20));
		return cifrador;
	}
}
