// Stand-in for the B4A runtime's RandomAccessFile (not the vendor's code): objects stored encrypted
// with AES under a key derived from the password, so they read back only with that password.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;
	public long CurrentPosition;

	public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
		CurrentPosition = 0;
	}

	private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return c;
	}

	/** Writes [length][salt][iv][sealed object] at position; CurrentPosition moves past it. */
	public void WriteEncryptedObject(Object value, String password, long position) throws IOException, GeneralSecurityException {
		// This stub stores the object with Java serialization, which takes any Serializable value
		// and throws on any other. The B4A library instead writes its own format for lists, maps,
		// arrays, strings, primitive and user types.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		byte[] salt = new byte[16], iv = new byte[12];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		random.nextBytes(iv);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(bytes.toByteArray());
		file.seek(position);
		file.writeInt(sealed.length);
		file.write(salt);
		file.write(iv);
		file.write(sealed);
		file.setLength(file.getFilePointer());
		CurrentPosition = file.getFilePointer();
	}

	/** Reads back an object written with the same password; another password fails. */
	public Object ReadEncryptedObject(String password, long position) throws IOException, GeneralSecurityException, ClassNotFoundException {
		file.seek(position);
		byte[] sealed = new byte[file.readInt()], salt = new byte[16], iv = new byte[12];
		file.readFully(salt);
		file.readFully(iv);
		file.readFully(sealed);
		CurrentPosition = file.getFilePointer();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(sealed)))) {
			return in.readObject();
		}
	}

	public void Close() throws IOException {
		file.close();
	}
}
